/*
 * Two-argument callback that passes an alert type and a boolean flag unchanged to the view model's
 * trackAlertAction; invoke is its only entry point.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

class TrackAlertHandler(private val model: TripDetailViewModel) :
    (ConnectionItem.Alert.AlertType, Boolean) -> Unit {

    override fun invoke(alertType: ConnectionItem.Alert.AlertType, updated: Boolean) {
        model.trackAlertAction(alertType, updated)
    }

}
