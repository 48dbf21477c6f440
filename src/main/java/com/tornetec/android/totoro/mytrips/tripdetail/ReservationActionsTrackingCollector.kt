/*
 * Receives lists of reservation actions and hands each whole list, unchanged, to the view model's
 * event tracking as connection impressions; nothing is passed on downstream.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.FlowCollector

class ReservationActionsTrackingCollector(
    private val model: TripDetailViewModel
) : FlowCollector<List<ConnectionItem.ReservationActions>> {

    override suspend fun emit(value: List<ConnectionItem.ReservationActions>) {
        value.submitProducts()
    }

    private fun List<ConnectionItem.ReservationActions>.submitProducts() {
        model.getTripDetailEventTracking().trackConnectionImpressions(this)
    }

}
