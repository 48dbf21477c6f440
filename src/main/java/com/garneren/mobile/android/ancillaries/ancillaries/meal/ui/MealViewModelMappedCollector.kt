package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies the selected-pairs filter to each list before passing it to the wrapped collector.
 */
class MealViewModelMappedCollector(
    private val collector: FlowCollector<List<MealProductData>>,
    private val viewModel: MealViewModel
) : FlowCollector<List<MealProductData>> {
    /**
     * selectedPairs is read again on every emission, so each list reflects the selection at the
     * time it is emitted.
     */
    override suspend fun emit(value: List<MealProductData>) {

        // Keeps only products with an offer whose id is not yet among the selected pairs
        val ids = value.filter { productData ->

            productData.selectedOffer != null && !viewModel.selectedPairs.map { it.second }.contains(productData.selectedOffer!!.id)
        }
        // An empty list is still emitted when every product is dropped.
        collector.emit(ids)
    }
}
