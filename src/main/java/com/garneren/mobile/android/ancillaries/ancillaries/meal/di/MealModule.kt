/*
 * Declares the Koin module for the meal screen: both trackers as singletons, plus MealViewModel,
 * whose other dependencies Koin resolves by type from the container.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.di

import com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.MealEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.MealGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.MealViewModel
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val mealModule: Module = module {

    // single keeps one instance per Koin container, so the view model and any other consumer share
    // the same tracker.
    single {
        MealEventTracking(
            firebaseRepository = get(),
            ancillariesCommonEventParamUseCase = get()
        )
    }
    single {
        MealGTMEventTracking(
            firebaseRepository = get()
        )
    }

    // The AncillariesInput must be passed as a parameter when the view model is requested, and
    // every other argument must be declared in a loaded module or creation fails.
    viewModel { (ancillariesInput: AncillariesInput) ->
        MealViewModel(
            input = ancillariesInput,
            ancillariesActionCallback = get(),
            ancillariesPurchaseRepository = get(),
            optimizelyRepository = get(),
            inspireRepository = get(),
            waitingLiveData = get(),
            mealEventTracking = get(),
            mealGtmEventTracking = get(),
            firebaseRepository = get(),
            ancillariesCommonEventParamUseCase = get(),
            dispatcher = get()
        )
    }

}

/**
 * Exposes the private module so the app can load it.
 */
fun getMealModule(): Module {
    return mealModule
}
