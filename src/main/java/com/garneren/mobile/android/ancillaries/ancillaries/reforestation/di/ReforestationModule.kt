/*
 * Registers the reforestation feature's Koin bindings: the two event trackers as singletons and
 * the view model as a factory that takes a caller-supplied AncillariesInput. Every other
 * constructor argument is resolved with get() from the enclosing scope, so each of those types
 * must be bound in some loaded module, or resolution fails when the bean is first created.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.di

import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui.ReforestationViewModel
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

internal val reforestationModule = module { defineBeans() }

private fun Module.defineBeans() {
    // Each tracker is created once, on first resolution, and then shared by every injection point.
    single { provideReforestationEventTracking() }
    single { provideReforestationGTMEventTracking() }
    // The input is taken positionally as the first definition parameter
    factory { (input: AncillariesInput) -> provideReforestationViewModel(input = input) }
}

private fun Scope.provideReforestationEventTracking(): ReforestationEventTracking {
    return ReforestationEventTracking(
        firebaseRepository = get(),
        ancillariesCommonEventParamUseCase = get()
    )
}

private fun Scope.provideReforestationGTMEventTracking(): ReforestationGTMEventTracking {
    return ReforestationGTMEventTracking(
        firebaseRepository = get()
    )
}

private fun Scope.provideReforestationViewModel(
    input: AncillariesInput,
): ReforestationViewModel {
    // Because this runs per factory request, each caller gets a new view model tied to the input
    // it passed, while the trackers it receives are the shared singletons.
    return ReforestationViewModel(
        input = input,
        ancillariesActionCallback = get(),
        ancillariesPurchaseRepository = get(),
        optimizelyRepository = get(),
        ancillariesCommonEventParamUseCase = get(),
        reforestationEventTracking = get(),
        reforestationGtmEventTracking = get(),
        firebaseRepository = get(),
        dispatcher = get()
    )
}
