/*
 * Builds one Koin module for the ancillaries feature. It pulls in the per-ancillary feature
 * modules and registers the shared purchase repository, the hub and bundle analytics trackers and
 * the summary and bundle view models. The singles give one shared instance per Koin context. The
 * factories build a new object on every resolution, and the view model factories take an
 * AncillariesInput passed as a parameter at resolution time. Each get() is resolved by type only
 * when its definition is first instantiated, so every dependency must be declared somewhere once
 * the module is loaded.
 */
package com.garneren.mobile.android.ancillaries.di

import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.di.allianzFusionModule
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.di.getBagCounterModule
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.di.bagPurchaseModule
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.di.getBagPurchaseModule as getBagPurchaseVariationBModule
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.di.ChangePassModule
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.di.conciergerieModule
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.di.loungeModule
import com.garneren.mobile.android.ancillaries.ancillaries.meal.di.getMealModule
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.di.reforestationModule
import com.garneren.mobile.android.ancillaries.ancillaries.saf.di.getEnvironmentalModule
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.di.seatMapModule
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.di.module as wifiModule
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleEventTracking
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleGTMEventTracking
import com.garneren.mobile.android.ancillaries.bundles.ui.BundleViewModel
import com.garneren.mobile.android.ancillaries.repository.AncillariesPurchaseRepository
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubEventParamUseCase
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubEventTracking
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubGTMEventTracking
import com.garneren.mobile.android.ancillaries.summarypage.ui.SummaryPageViewModel
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The Ancillaries Module to use in order to initiate easily by injection all the necessary
 * dependencies to the repositories and utils needs for an easy integration of the
 * ancillaries library
 *
 * Usage in the application where you want to inject the ancillaries library :
 * loadKoinModules(
 *  getAncillariesModule()
 * )
 *
 */
val ancillariesModule = module {
    // The DSL lambda's receiver is the Module under construction, so handing it to configureModule
    // fills this same module. Because ancillariesModule is a val, this runs once, when the value
    // is first initialised.
    configureModule(this)
}

/**
 * Configure module - include raw classes and interfaces
 */
private fun configureModule(module: Module) {
    // run makes the module the receiver so the includes, single and factory calls below register
    // on it without a prefix.
    module.run {
        // Some entries are module values and others come from getter calls. All of them are
        // evaluated once here, because this function runs only during the val's initialisation.
        includes(
            listOf(
                seatMapModule,
                bagPurchaseModule,
                getBagPurchaseVariationBModule(),
                allianzFusionModule,
                getEnvironmentalModule(),
                wifiModule,
                loungeModule,
                getMealModule(),
                reforestationModule,
                ChangePassModule,
                getBagCounterModule(),
                conciergerieModule
            )
        )
        // The explicit type argument registers the instance under the interface type. Code that
        // asks for IAncillariesPurchaseRepository receives this one shared
        // AncillariesPurchaseRepository.
        single<IAncillariesPurchaseRepository> {
            // The three get() calls are resolved by the constructor's parameter types the first
            // time the repository is requested, not when the module is loaded.
            AncillariesPurchaseRepository(
                get(),
                get(),
                get()
            )
        }

        // Common event use case
        single {
            // Being a single, every consumer of HubEventParamUseCase in the same Koin context
            // shares one instance.
            HubEventParamUseCase()
        }

        // The waiting state the summary, seat map, meal and bundle view models take (one each)
        factory {
            // A factory rather than a single, so each request for WaitingLiveData yields a fresh
            // object and no two consumers share waiting state.
            WaitingLiveData()
        }

        // Hub events
        single {
            // Its three dependencies are looked up by type when the tracker is first needed. After
            // that the same tracker instance is handed to every consumer.
            HubEventTracking(
                get(),
                get(),
                get()
            )
        }

        single {
            // This tracker needs one dependency, resolved by type on first use.
            HubGTMEventTracking(
                get()
            )
        }

        // Bundle events
        single {
            // This is the bundle counterpart to the hub tracking above, also kept as one shared
            // instance.
            BundleEventTracking(
                get()
            )
        }

        single {
            // It takes a single dependency, resolved by type when the tracker is first requested.
            BundleGTMEventTracking(
                get()
            )
        }

        // summary page view model
        factory { (input: AncillariesInput) ->
            SummaryPageViewModel(
                input,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        // bundle view model
        factory { (input: AncillariesInput) ->
            BundleViewModel(
                input,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}

/**
 * This returns the same module object on every call rather than building a new one, so repeated
 * loads register identical definitions.
 */
@JvmName("provideAncillariesModule") // the value's getter already takes getAncillariesModule on the JVM
fun getAncillariesModule() = ancillariesModule
