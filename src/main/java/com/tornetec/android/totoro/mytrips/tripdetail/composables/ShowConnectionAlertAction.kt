/*
 * Zero-argument callback that hands its connection item to the view model's alert handler.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

class ShowConnectionAlertAction(
    private val model: TripDetailViewModel,
    private val item: ConnectionItem,
) : () -> Unit {
    override fun invoke() {
        showConnectionAlert()
    }

    fun showConnectionAlert() {
        // The item must be a ConnectionItem.Alert; any other subtype throws ClassCastException.
        model.onAlertClicked((item as ConnectionItem.Alert))
    }
}
