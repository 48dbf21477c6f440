/*
 * Registers the lounge feature with Koin: two tracker singletons and a view model definition.
 * Every other dependency is resolved from modules loaded elsewhere, so this module only works
 * alongside them. The view model receives AncillariesInput as a definition parameter, so the
 * caller must supply it when requesting the view model (for example through parametersOf). Each
 * view model instance gets the shared tracker singletons.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.di

import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.LoungeViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get call resolves lazily when a definition is first created. A missing binding therefore
 * fails at that moment, not when the module loads.
 */
val loungeModule = module {
    // region EVENT TRACKING
    single {
        // single keeps one instance per Koin container, so every LoungeViewModel shares this
        // tracker.
        LoungeEventTracking(
            firebaseRepository = get<IFirebaseRepository>(),
            ancillariesCommonEventParamUseCase = get<AncillariesCommonEventParamUseCase>()
        )
    }

    // This tracker needs only the Firebase repository, unlike LoungeEventTracking, which also
    // takes the common param use case.
    single {
        LoungeGTMEventTracking(firebaseRepository = get<IFirebaseRepository>())
    }
    // endregion EVENT TRACKING

    // region VIEWMODEL
    viewModel { (input: AncillariesInput) ->
        LoungeViewModel(
            input = input,
            ancillariesActionCallback = get<IAncillariesActionCallback>(),
            ancillariesPurchaseRepository = get<IAncillariesPurchaseRepository>(),
            reservationRepository = get<IReservationRepository>(),
            featureRepository = get<IFeatureRepository>(),
            optimizelyRepository = get<IOptimizelyRepository>(),
            getStopoverUseCase = get<IGetStopoverUseCase>(),
            ancillariesCommonEventParamUseCase = get<AncillariesCommonEventParamUseCase>(),
            loungePurchaseEventTracking = get<LoungeEventTracking>(),
            loungeGTMEventTracking = get<LoungeGTMEventTracking>(),
            firebaseRepository = get<IFirebaseRepository>(),
            dispatcher = get<DispatcherProvider>()
        )
    }
    // endregion VIEWMODEL
}
