package com.tornetec.android.totoro.mytrips.tripdetail

import kotlinx.coroutines.flow.FlowCollector

class DisplayedProductsCollector<T>(private val viewModel: TripDetailViewModel) :
    FlowCollector<List<T>> {

    /**
     * Each list, including an empty one, is forwarded unchanged to trackDisplayedProducts.
     */
    override suspend fun emit(value: List<T>) {
        emitDisplayedProducts(value)
    }

    private fun emitDisplayedProducts(displayedProducts: List<T>) {
        viewModel.getTripDetailEventTracking().trackDisplayedProducts(displayedProducts)
    }
}
