/*
 * Registers the follow-my-bag screens with Koin: three view models, plus the event-tracking
 * objects they depend on. The view models are built fresh for each request. The trackers and the
 * FMB parameter use case are single instances, so every view model that asks for one gets the same
 * object. All definitions are added through the local function below, which the module body calls
 * on itself at its end.
 */
package com.garneren.mobile.android.followmybag_ui.di

import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.followmybag_ui.analytics.BaggageIssuesEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.FMBEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.FMBGTMEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.RecoveryBagEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.RecoveryBagGTMEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.usecase.BaggageIssuesEventParamUseCase
import com.garneren.mobile.android.followmybag_ui.analytics.usecase.FMBEventParamUseCase
import com.garneren.mobile.android.followmybag_ui.viewmodel.BagRecoveryViewModel
import com.garneren.mobile.android.followmybag_ui.viewmodel.BaggageIssuesViewModel
import com.garneren.mobile.android.followmybag_ui.viewmodel.FMBViewModel
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * FMBModule describes all the needed component to launch FollowMyBag
 */
val fmbModule = module {

    // Uses with(module) so each definition is registered on whichever module is passed in. The
    // only caller passes the module being built.
    fun registerDefinitions(module: Module) = with(module) {

        // The two leading String arguments are passed in as Koin parameters
        viewModel { (firstArgument: String, secondArgument: String) ->
            FMBViewModel(
                firstArgument,
                secondArgument,
                get<StringProvider>(),
                get<AppDateFormatter>(),
                get<IReservationRepository>(),
                get<IBagTrackingRepository>(),
                get<IFlightStatusRepository>(),
                get<FMBEventTracking>(),
                get<FMBGTMEventTracking>(),
                get<DispatcherProvider>()
            )
        }

        // Takes no Koin parameters. The platform value is read from the config repository once,
        // when the view model is created, so the view model holds that value rather than the
        // repository.
        viewModel {
            BagRecoveryViewModel(
                get<ISessionRepository>(),
                get<AppDateFormatter>(),
                get<IBagTrackingRepository>(),
                get<IBrokerRepository>(),
                get<DispatcherProvider>(),
                get<IApplicationConfigRepository>().platform,
                get<CustomerComponent>(),
                get<RecoveryBagEventTracking>(),
                get<RecoveryBagGTMEventTracking>(),
                get<BuildConfigFieldsProvider>()
            )
        }

        // Needs FMBEventParamUseCase, which is registered further down. Koin resolves get() only
        // when the instance is first created, so the order of definitions in this block does not
        // matter.
        single {
            FMBEventTracking(
                get<IFirebaseRepository>(),
                get<FMBEventParamUseCase>(),
            )
        }

        // This one instance is shared by FMBViewModel and BaggageIssuesViewModel.
        single {
            FMBGTMEventTracking(
                get<IFirebaseRepository>(),
            )
        }

        single {
            FMBEventParamUseCase()
        }

        // The baggage issues screen (follow my bag and the trip detail) takes its links from the
        // market and language of the context repository.
        viewModel {
            BaggageIssuesViewModel(
                get<IContextRepository>(),
                get<BaggageIssuesEventTracking>(),
                get<FMBGTMEventTracking>(),
            )
        }

        // BaggageIssuesEventParamUseCase is constructed directly rather than fetched with get().
        // It is therefore private to this tracker and cannot be replaced through Koin.
        single {
            BaggageIssuesEventTracking(
                get<IFirebaseRepository>(),
                BaggageIssuesEventParamUseCase(),
            )
        }

        // Single instance. It is injected into BagRecoveryViewModel, along with the GTM tracker
        // below.
        single {
            RecoveryBagEventTracking(
                get<IFirebaseRepository>(),
            )
        }
        single {
            RecoveryBagGTMEventTracking(
                get<IFirebaseRepository>(),
            )
        }
    }

    // Without this call the module would contain no definitions.
    registerDefinitions(this)
}
