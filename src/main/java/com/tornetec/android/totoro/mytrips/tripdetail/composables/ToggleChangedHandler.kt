/*
 * Boolean callback that passes the new toggle state straight to the view model's trackRefresh; it
 * holds no state of its own.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel

class ToggleChangedHandler(
    private val model: TripDetailViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        onToggleChanged(isOn)
    }

    fun onToggleChanged(isOn: Boolean) {
        model.trackRefresh(isOn)
    }
}
