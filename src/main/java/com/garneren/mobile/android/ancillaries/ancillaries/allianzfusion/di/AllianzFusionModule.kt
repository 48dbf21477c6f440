/*
 * Koin definitions for the insurance feature: one shared event tracking instance, plus a view
 * model built for each request from a caller-supplied AncillariesInput. Every other view model
 * dependency is resolved with get() from the same Koin scope when the view model is created, so
 * the tracking singleton is injected into every view model instance. Each get() fails at
 * resolution time unless a definition for that type is loaded into Koin alongside
 * allianzFusionModule.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.di

import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.analytics.AllianzFusionEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

private fun Module.defineModule() {
    // single means every consumer, including each created view model, receives the same
    // AllianzFusionEventTracking instance.
    single { eventTracking() }
    // The lambda destructures the first injection parameter as AncillariesInput, so callers must
    // pass the input, e.g. via parametersOf(input), when requesting the view model.
    viewModel { (data: AncillariesInput) -> viewModel(data) }
}

/**
 * apiDomain reads platform from the configuration repository once, at construction; later config
 * changes do not reach an existing view model.
 */
private fun Scope.viewModel(data: AncillariesInput) = AllianzFusionViewModel(
    input = data,
    ancillariesActionCallback = get<IAncillariesActionCallback>(),
    ancillariesPurchaseRepository = get<IAncillariesPurchaseRepository>(),
    dispatcher = get<DispatcherProvider>(),
    optimizelyRepository = get<IOptimizelyRepository>(),
    customerComponent = get<CustomerComponent>(),
    contextRepository = get<IContextRepository>(),
    ancillariesCommonEventParamUseCase = get<AncillariesCommonEventParamUseCase>(),
    apiDomain = get<IApplicationConfigRepository>().platform,
    allianzFusionEventTracking = get<AllianzFusionEventTracking>(),
    firebaseRepository = get<IFirebaseRepository>()
)

/**
 * Both get() calls infer the requested type from the AllianzFusionEventTracking constructor
 * parameter types.
 */
private fun Scope.eventTracking() =
    AllianzFusionEventTracking(
        firebaseRepository = get(),
        ancillariesCommonEventParamUseCase = get()
    )

val allianzFusionModule = module {
    defineModule()
}
