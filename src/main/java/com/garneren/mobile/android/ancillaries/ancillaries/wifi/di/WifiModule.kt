/*
 * Registers the wifi purchase dependencies with Koin. Both tracking classes are registered as
 * singletons. The view model is built from an AncillariesInput passed as a parameter, and every
 * other dependency is resolved from the graph.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.di

import com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.WifiPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.WifiPurchaseGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.WifiPurchaseViewModel
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The view model resolves both trackers by type with get(), so removing either single definition
 * makes the view model's creation fail when Koin resolves it.
 */
internal val module = module {
    // Analytics
    single {
        // A single definition keeps one instance per Koin context, so every view model shares the
        // same tracker objects.
        WifiPurchaseEventTracking(
            firebaseRepository = get(),
            ancillariesCommonEventParamUseCase = get()
        )
    }
    single {
        WifiPurchaseGTMEventTracking(
            firebaseRepository = get()
        )
    }

    // ViewModel definition
    viewModel { (ancillariesInput: AncillariesInput) ->
        WifiPurchaseViewModel(
            input = ancillariesInput,
            ancillariesActionCallback = get(),
            ancillaryPurchaseRepository = get(),
            optimizelyRepository = get(),
            dispatcher = get(),
            wifiPurchaseEventTracking = get(),
            wifiPurchaseGtmEventTracking = get(),
            firebaseRepository = get(),
            ancillariesCommonEventParamUseCase = get()
        )
    }
}
