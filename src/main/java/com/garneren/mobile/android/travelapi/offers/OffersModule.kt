/*
 * Registers one Koin singleton OffersService, built from injected config and authorization
 * providers plus a consumer version name passed in at resolution.
 */
package com.garneren.mobile.android.travelapi.offers

import com.garneren.mobile.android.travelapi.offers.internal.service.OffersService
import org.koin.core.module.Module
import org.koin.dsl.module

private fun Module.declareOffersServices() {
    // The first resolution must pass the version name as a parameter; later resolutions reuse the
    // cached instance.
    single { params ->
        OffersService(
            travelApiConfigProvider = get(),
            travelAuthorizationProvider = get(),
            consumerVersionName = params.get()
        )
    }
}

internal val offersModule = module {
    declareOffersServices()
}
