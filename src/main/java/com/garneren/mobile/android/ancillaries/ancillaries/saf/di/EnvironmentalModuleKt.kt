/*
 * Builds one Koin module for the environmental SAF feature and hands it out through
 * getEnvironmentalModule. It registers two analytics trackers as singletons and a factory for
 * EnvironmentViewModel. The factory resolves every collaborator from the Koin graph, including
 * both trackers, and takes an AncillariesInput as a definition parameter. Callers must therefore
 * pass that parameter when requesting the view model.
 */
@file:JvmName("EnvironmentalModuleKt")

package com.garneren.mobile.android.ancillaries.ancillaries.saf.di

import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.EnvironmentalSafEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.EnvironmentalSafGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.EnvironmentViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once in a private top-level val, so every call to getEnvironmentalModule returns the same
 * Module instance.
 */
private val environmentalModule = module { defineModule() }

/**
 * Declared as a Module extension so the single and factory calls run on the module DSL receiver.
 */
private fun Module.defineModule() {
    // As a single, one tracker instance is shared by every view model the factory below creates.
    single {
        EnvironmentalSafEventTracking(
            get<IFirebaseRepository>(),
            get<AncillariesCommonEventParamUseCase>(),
        )
    }
    // Needs only the Firebase repository, and is likewise shared as a singleton.
    single {
        EnvironmentalSafGTMEventTracking(
            get<IFirebaseRepository>(),
        )
    }
    // The ancillaries input is passed as the first definition parameter
    factory { (ancillariesInput: AncillariesInput) ->
        EnvironmentViewModel(
            input = ancillariesInput,
            ancillariesActionCallback = get<IAncillariesActionCallback>(),
            ancillaryPurchaseRepository = get<IAncillariesPurchaseRepository>(),
            featureRepository = get<IFeatureRepository>(),
            optimizelyRepository = get<IOptimizelyRepository>(),
            environmentalSafEventTracking = get<EnvironmentalSafEventTracking>(),
            environmentalSafGtmEventTracking = get<EnvironmentalSafGTMEventTracking>(),
            firebaseRepository = get<IFirebaseRepository>(),
            ancillariesCommonEventParamUseCase = get<AncillariesCommonEventParamUseCase>(),
            dispatcher = get<DispatcherProvider>(),
        )
    }
}

/**
 * Koin module hosting environmental SAF dependencies.
 */
fun getEnvironmentalModule(): Module = environmentalModule
