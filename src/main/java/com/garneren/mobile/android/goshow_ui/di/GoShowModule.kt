/*
 * Koin module for the go-show feature: three event-tracking singletons share one Firebase
 * repository and one trip-params use case, which in turn depends on a cabin-class-name use case. A
 * view model factory combines these trackers with check-in, reservation, string and dispatcher
 * dependencies.
 */
package com.garneren.mobile.android.goshow_ui.di

import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.GetCabinClassNameUseCase
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.goshow_ui.analytics.FlightDetailEventTracking
import com.garneren.mobile.android.goshow_ui.analytics.FlightOptionScreenEventTracking
import com.garneren.mobile.android.goshow_ui.analytics.GetCheckinTripParamsUseCase
import com.garneren.mobile.android.goshow_ui.analytics.GoShowBottomSheetEventTracking
import com.garneren.mobile.android.goshow_ui.viewmodel.GoShowViewModel
import org.koin.dsl.module

val goShowModule = module {
    // A single definition keeps one instance for the whole Koin container, so every screen that
    // asks for this tracker gets the same object.
    single<FlightDetailEventTracking> { _ ->
        FlightDetailEventTracking(
            get<IFirebaseRepository>(),
            get<GetCheckinTripParamsUseCase>()
        )
    }
    single<FlightOptionScreenEventTracking> { _ ->
        FlightOptionScreenEventTracking(
            get<IFirebaseRepository>(),
            get<GetCheckinTripParamsUseCase>()
        )
    }
    single<GetCabinClassNameUseCase> { _ ->
        GetCabinClassNameUseCase()
    }
    // This is declared after its users at 18 and 24. That is fine because Koin resolves get() when
    // an instance is first built, not when the module is declared.
    single<GetCheckinTripParamsUseCase> { _ ->
        GetCheckinTripParamsUseCase(
            get<GetCabinClassNameUseCase>()
        )
    }
    single<GoShowBottomSheetEventTracking> { _ ->
        GoShowBottomSheetEventTracking(
            get<IFirebaseRepository>(),
            get<GetCheckinTripParamsUseCase>()
        )
    }
    // A factory builds a new view model on each request. Callers must supply the PNR as the first
    // definition parameter, for example parametersOf(pnr), or the destructuring fails at creation.
    factory<GoShowViewModel> { (pnr: String) ->
        GoShowViewModel(
            pnr,
            get<StringProvider>(),
            get<ICheckinFeatureRepository>(),
            get<IReservationRepository>(),
            get<FlightOptionScreenEventTracking>(),
            get<FlightDetailEventTracking>(),
            get<GoShowBottomSheetEventTracking>(),
            get<DispatcherProvider>()
        )
    }
}
