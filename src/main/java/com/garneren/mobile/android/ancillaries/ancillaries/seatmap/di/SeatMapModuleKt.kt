/*
 * Declares the Koin module for the seat map. The two event trackers and SeatmapManager are
 * singletons, so every view model resolved here shares one instance of each. The three view models
 * are created per owner and take a runtime parameter. Each get() resolves a dependency by type, so
 * every requested type must be defined in this module or another loaded one.
 */
@file:JvmName("SeatMapModuleKt")

package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.di

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit.ConfirmExitSeatViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val seatMapModule = module {
    single {
        SeatMapEventTracking(
            firebaseRepository = get(),
            ancillariesCommonEventParamUseCase = get()
        )
    }
    single {
        SeatMapGTMEventTracking(
            firebaseRepository = get(),
        )
    }
    single {
        SeatmapManager()
    }

    // The AncillariesInput is destructured from the parameters given at injection, for example
    // parametersOf(input), and a missing or mistyped parameter fails when the view model is
    // resolved.
    viewModel { (ancillariesInput: AncillariesInput) ->
        SeatMapViewModel(
            ancillariesInput = ancillariesInput,
            actionCallbackRepository = get(),
            ancillariesPurchaseRepository = get(),
            seatMapEventTracking = get(),
            featureRepository = get(),
            optimizelyRepository = get(),
            commonUseCase = get(),
            firebaseRepository = get(),
            waitingLiveData = get(),
            dispatcherProvider = get(),
        )
    }

    // This view model takes both the analytics and the GTM tracker, and these are the same
    // singleton instances that the other view models receive.
    viewModel { (ancillariesInput: AncillariesInput) ->
        SeatMapSkinViewModel(
            input = ancillariesInput,
            ancillariesActionCallback = get(),
            ancillariesPurchaseRepository = get(),
            ancillaryOfferRepository = get(),
            seatMapEventTracking = get(),
            seatmapGtmEventTracking = get(),
            featureRepository = get(),
            optimizelyRepository = get(),
            seatmapManager = get(),
            inspireRepository = get(),
            ancillariesCommonEventParamUseCase = get(),
            firebaseRepository = get(),
            dispatcher = get(),
            stringProvider = get()
        )
    }

    // The flow is passed by position together with one resolved dependency, so this call depends
    // on the constructor's parameter order.
    viewModel { (flow: AnalyticsCheckoutFlow) ->
        ConfirmExitSeatViewModel(flow, get())
    }
}
