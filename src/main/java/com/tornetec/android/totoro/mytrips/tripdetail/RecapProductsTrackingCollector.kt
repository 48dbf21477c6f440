/*
 * Receives lists of connection recaps and passes each whole list, unchanged, to the view model's
 * event tracking as connection impressions; nothing is emitted further downstream.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.FlowCollector

class RecapProductsTrackingCollector(
    private val model: TripDetailViewModel
) : FlowCollector<List<ConnectionItem.ConnectionRecap>> {

    override suspend fun emit(value: List<ConnectionItem.ConnectionRecap>) {
        value.submitProducts()
    }

    private fun List<ConnectionItem.ConnectionRecap>.submitProducts() {
        model.getTripDetailEventTracking().trackConnectionImpressions(this)
    }

}
