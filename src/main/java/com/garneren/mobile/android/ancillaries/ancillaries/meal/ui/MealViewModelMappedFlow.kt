/*
 * Each collection of this flow sends every list from the wrapped flow through
 * MealViewModelMappedCollector, which keeps only products that have a selected offer whose id is
 * not among the view model's selected pairs.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MealViewModelMappedFlow(
    private val flow: Flow<List<MealProductData>>,
    private val viewModel: MealViewModel
) : Flow<List<MealProductData>> {
    override suspend fun collect(collector: FlowCollector<List<MealProductData>>) {
        flow.collect(MealViewModelMappedCollector(collector, viewModel))
    }
}
