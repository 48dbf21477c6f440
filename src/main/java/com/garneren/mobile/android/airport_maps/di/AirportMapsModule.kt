/*
 * Defines the Koin module for airport maps. Event tracking, the screen-name use case and screen
 * tracking are registered as shared singletons, and the view model as a factory. Each get() is
 * resolved when the bean is first created, so every dependency type must be registered in some
 * loaded module by then.
 */
package com.garneren.mobile.android.airport_maps.di

import com.garneren.mobile.android.airport_maps.analytics.AirportMapsEventTracking
import com.garneren.mobile.android.airport_maps.analytics.AirportMapsScreenGTMEventTracking
import com.garneren.mobile.android.airport_maps.analytics.usecase.AirportMapsScreenGTMEventParamUseCase
import com.garneren.mobile.android.airport_maps.viewmodel.AirportMapsViewModel
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Created once when the file loads, so getAirportMapsModule returns this same instance on every
 * call.
 */
private val module = module {
    defineBeans()
}

private fun Module.defineBeans() {
    single { provideEventTracking() }
    single { provideScreenParamUseCase() }
    single { provideScreenEventTracking() }
    // As a factory, this gives a fresh AirportMapsViewModel on each injection, while the single
    // beans above are shared across all injections.
    factory { provideViewModel() }
}

private fun Scope.provideEventTracking(): AirportMapsEventTracking =
    AirportMapsEventTracking(
        get()
    )

private fun Scope.provideScreenParamUseCase(): AirportMapsScreenGTMEventParamUseCase =
    AirportMapsScreenGTMEventParamUseCase()

private fun Scope.provideScreenEventTracking(): AirportMapsScreenGTMEventTracking =
    AirportMapsScreenGTMEventTracking(
        get(),
        get()
    )

private fun Scope.provideViewModel(): AirportMapsViewModel =
    AirportMapsViewModel(
        get(),
        get()
    )

/**
 * Entry point
 */
fun getAirportMapsModule(): Module = module
