package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData

/**
 * Helper class to handle suspended emission of data.
 */
class MealProductsCollector(private val viewModel: MealViewModel) {
    /**
     * Emits the list unchanged; callers need a coroutine since emitting can suspend.
     */
    suspend operator fun invoke(mealProductData: List<MealProductData>) {
        viewModel.getMealProducts().emit(mealProductData)
    }
}
