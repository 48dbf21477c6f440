/*
 * Registers with Koin the bag purchase view model and its two event trackers; the trackers are
 * shared single instances that the view model receives by type lookup along with its other
 * dependencies.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.di

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseGTMEventTracking
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin dependency module for bag purchase.
 */
val bagPurchaseModule: Module = module {
    // Built lazily on first request and then reused; its two dependencies must be bound in another
    // loaded module, or resolution fails at that point.
    single {
        BagPurchaseEventTracking(
            firebaseRepository = get(),
            commonEventParamUseCase = get()
        )
    }

    // Separate singleton from the tracker above, so each can be resolved on its own.
    single {
        BagPurchaseGTMEventTracking(
            firebaseRepository = get()
        )
    }

    // The flow input is not in the graph, so callers must pass it as a parameter when requesting
    // this view model; every other argument is resolved by type.
    viewModel { (flowInputModel: AncillariesInput) ->
        BagPurchaseViewModel(
            input = flowInputModel,
            ancillariesActionCallback = get(),
            ancillaryPurchaseRepository = get(),
            brokerRepository = get(),
            bagPurchaseEventTracking = get(),
            bagPurchaseGtmEventTracking = get(),
            contextRepository = get(),
            featureRepository = get(),
            optimizelyRepository = get(),
            ancillariesCommonEventParamUseCase = get(),
            firebaseRepository = get(),
            dispatcher = get(),
            stringProvider = get()
        )
    }
}
