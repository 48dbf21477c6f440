/*
 * Koin module that wires up the clearance screens. It defines two view models, which are created
 * per owner through viewModel, and four analytics helpers, which are registered as singletons.
 * ClearanceViewModel gets its repositories, trackers and utilities from the container and also
 * needs a Bundle that the caller passes as a definition parameter. The checklist trackers defined
 * here are themselves injected into ClearanceViewModel. Every other type is looked up with get, so
 * creation fails unless the container holds a definition for it.
 */
package com.tornetec.android.totoro.clearance.di

import android.os.Bundle
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.common.util.provider.SystemFeatureProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.clearance.IClearanceRepository
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.tornetec.android.totoro.clearance.analytics.ChecklistEventTracking
import com.tornetec.android.totoro.clearance.analytics.ChecklistGTMEventTracking
import com.tornetec.android.totoro.clearance.analytics.usecase.ChecklistEventParamUseCase
import com.tornetec.android.totoro.clearance.analytics.usecase.ChecklistGTMUseCase
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.error.DefinitionParameterException
import org.koin.dsl.module
import org.koin.ext.getFullName

/**
 * Koin module providing the clearance view models and the checklist analytics.
 */
val clearanceModule: Module = module {
    // The Bundle is looked up by type with getOrNull. If the caller leaves it out, for example by
    // calling viewModel<ClearanceViewModel>() without parametersOf(bundle), creation throws
    // DefinitionParameterException naming android.os.Bundle instead of passing null. The arguments
    // must follow the constructor's parameter order.
    viewModel<ClearanceViewModel> { parameters ->
        ClearanceViewModel(
            get<IClearanceRepository>(),
            get<IFeatureRepository>(),
            get<CustomerComponent>(),
            parameters.getOrNull<Bundle>()
                ?: throw DefinitionParameterException("No value found for type '${Bundle::class.getFullName()}'"),
            get<ISessionRepository>(),
            get<ChecklistEventTracking>(),
            get<ChecklistGTMEventTracking>(),
            get<ScanEventTracking>(),
            get<ScanGTMEventTracking>(),
            get<SystemFeatureProvider>(),
            get<StringProvider>(),
            get<AppDateFormatter>(),
            get<DispatcherProvider>()
        )
    }
    // Takes no parameters. Only the platform property of the config repository is passed, and it
    // is read once when the view model is built.
    viewModel<ClearanceValueSetViewModel> {
        ClearanceValueSetViewModel(
            get<CustomerComponent>(),
            get<AppDateFormatter>(),
            get<IApplicationConfigRepository>().platform
        )
    }

    // A single ChecklistEventTracking is built on first request and shared by every
    // ClearanceViewModel. It needs ChecklistEventParamUseCase, which is declared further down;
    // that works because Koin resolves definitions when they are requested, not in the order they
    // are declared.
    single<ChecklistEventTracking> {
        ChecklistEventTracking(
            get<IFirebaseRepository>(),
            get<ChecklistEventParamUseCase>()
        )
    }
    // GTM tracking needs only the Firebase repository.
    single<ChecklistGTMEventTracking> { ChecklistGTMEventTracking(get<IFirebaseRepository>()) }
    single<ChecklistGTMUseCase> { ChecklistGTMUseCase() }
    // Stateless constructor call, so sharing one instance has no ordering requirement.
    single<ChecklistEventParamUseCase> { ChecklistEventParamUseCase() }
}
