/*
 * Registers the insurance analytics helpers and the two insurance view models in Koin. The two
 * helpers are singletons, and each view model is created with an AncillariesInput supplied by its
 * caller. Every other constructor argument is resolved by type from the Koin graph.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.di

import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics.InsuranceEventParamUseCase
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics.InsuranceEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.InsuranceViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val insuranceModule = module {
    single {
        InsuranceEventParamUseCase()
    }
    single {
        InsuranceEventTracking(get(), get(), get())
    }
    // The input is a runtime parameter, so the caller must pass it when obtaining the view model;
    // the remaining arguments are resolved in constructor order.
    viewModel { (input: AncillariesInput) ->
        InsuranceViewModel(
            input,
            get<IAncillariesActionCallback>(),
            get(),
            get(),
            get<IOptimizelyRepository>(),
            get(),
            get(),
            get()
        )
    }
    // The final argument is a domain string read from the configuration repository once, when the
    // view model is created.
    viewModel { (input: AncillariesInput) ->
        AllianzFusionViewModel(
            input,
            get<IAncillariesActionCallback>(),
            get(),
            get(),
            get<IOptimizelyRepository>(),
            get(),
            get(),
            get(),
            get<IApplicationConfigRepository>().getSynoFenApiDomain(),
        )
    }

}
