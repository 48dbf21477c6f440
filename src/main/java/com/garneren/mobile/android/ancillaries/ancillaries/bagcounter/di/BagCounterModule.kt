/*
 * Registers Koin wiring for the bag counter screen: one module, built once, whose factory makes a
 * BagCounterViewModel from a caller-supplied AncillariesInput plus collaborators resolved from the
 * graph.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.di

import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui.BagCounterViewModel
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.core.module.Module
import org.koin.dsl.module

private val bagCounterModule: Module = module {
    defineBagCounterModule()
}

/**
 * Define our bagcounter module, description of its components
 */
private fun Module.defineBagCounterModule() {
    // Each resolution builds a new view model, and the caller must pass the input as a parameter
    // or resolution fails.
    factory { (input: AncillariesInput) ->
        BagCounterViewModel(
            input = input,
            ancillariesActionCallback = get(),
            ancillaryPurchaseRepository = get(),
            configRepository = get(),
            reservationRepository = get(),
            optimizelyRepository = get(),
            ancillariesCommonEventParamUseCase = get(),
            firebaseRepository = get(),
            dispatcher = get()
        )
    }
}

/**
 * Get the concrete bag counter module
 */
fun getBagCounterModule() = bagCounterModule
