/*
 * Boolean callback forwarding its value to the view model's trackRefresh, the same call
 * ToggleChangedHandler makes; it keeps no state between calls.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel

class ToggleRefreshHandler(
    private val model: TripDetailViewModel,
) : (Boolean) -> Unit {
    override fun invoke(updated: Boolean) {
        onToggleChanged(updated)
    }

    fun onToggleChanged(updated: Boolean) {
        model.trackRefresh(updated)
    }
}
