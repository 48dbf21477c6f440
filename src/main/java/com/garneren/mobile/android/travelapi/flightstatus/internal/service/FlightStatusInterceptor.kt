/*
 * Rebuilds each flight status request with a versioned HAL JSON Accept header and an
 * Accept-Language header taken from the configured locale's language code, such as "en".
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class FlightStatusInterceptor(
    private val configProvider: ITravelApiConfigProvider,
    travelApiAuthorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(travelApiAuthorizationProvider) {

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // addHeader appends rather than replaces, so any Accept header already on the request
        // stays alongside this one.
        requestBuilder
            .addHeader("Accept", "application/hal+json;version=com.afkl.operationalflight.v4")
            .addHeader("Accept-Language", configProvider.getLocale().language)
        return requestBuilder.build()
    }
}
