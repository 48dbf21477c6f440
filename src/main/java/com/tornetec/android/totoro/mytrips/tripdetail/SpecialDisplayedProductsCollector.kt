/*
 * Feeds each list emitted into it to the view model's impression tracking.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import kotlinx.coroutines.flow.FlowCollector

class SpecialDisplayedProductsCollector<T>(private val viewModel: TripDetailViewModel) :
    FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {
        emitDisplayedProducts(value)
    }

    private fun emitDisplayedProducts(displayedProducts: List<T>) {
        // T is erased at run time, so this cast is unchecked and passes the list on unchanged.
        viewModel.getTripDetailEventTracking().trackConnectionImpressions(displayedProducts as List<ConnectionItem>)
    }
}
