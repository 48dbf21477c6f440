/*
 * Registers the Koin definitions for the Conciergerie feature: one shared
 * ConciergerieEventTracking built from the Firebase repository, and a view model built from an
 * AncillariesInput plus seven resolved dependencies, that tracker among them. Whoever requests the
 * view model must pass the input as the first definition parameter, or the destructuring lambda
 * cannot build it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.di

import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.ConciergerieViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.analytics.ConciergerieEventTracking
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val conciergerieModule: Module = module {
    registerDefinitions()
}

/**
 * Adds every definition to the receiver Module, so the public module block above only has to call
 * it.
 */
private fun Module.registerDefinitions() {
    // single means each resolution returns the same tracker instance, so every view model created
    // here reports through one shared tracker.
    single {
        ConciergerieEventTracking(
            get<IFirebaseRepository>()
        )
    }

    // The ancillaries input is passed as the first definition parameter
    viewModel { (input: AncillariesInput) ->
        ConciergerieViewModel(
            input,
            get<IAncillariesActionCallback>(),
            get<IAncillariesPurchaseRepository>(),
            get<IOptimizelyRepository>(),
            get<AncillariesCommonEventParamUseCase>(),
            get<IFirebaseRepository>(),
            get<ConciergerieEventTracking>(),
            get<DispatcherProvider>()
        )
    }
}
