/*
 * Adds the order component headers to each request handled through TravelApiInterceptor.
 * createRequest receives the original request and a builder, sets the headers on the builder and
 * returns the built request. Values come from the config provider, the consumer version given to
 * the constructor and DeviceOsInfoProvider.
 */
package com.garneren.mobile.android.travelapi.order.internal.service

import com.garneren.mobile.android.common.util.extension.toJson
import com.garneren.mobile.android.common.util.helper.DeviceOsInfoProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Interceptor adding the order component headers to requests
 */
class OrderComponentInterceptor(
    private val travelApiConfigProvider: ITravelApiConfigProvider,
    travelApiAuthorizationProvider: ITravelApiAuthorizationProvider,
    private val apiConsumerVersion: String
): TravelApiInterceptor(travelApiAuthorizationProvider) {
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // Set only when the incoming request has no AFKL-Travel-Country header, so a value already
        // on the request is kept; otherwise getUserAgent() fills it.
        if (oldRequest.headers("AFKL-Travel-Country").isEmpty()) {
            requestBuilder.header("AFKL-Travel-Country", travelApiConfigProvider.getUserAgent())
        }
        // header() replaces any existing value, so unlike the conditional above these headers
        // always take the interceptor's value.
        requestBuilder.header("AFKL-TRAVEL-Host", travelApiConfigProvider.getApiSecret())
        requestBuilder.header("x_api_consumer", apiConsumerVersion)
        // Built from the locale as language-country; for example, "nl" and "NL" give "nl-NL", and
        // an empty country leaves "nl-".
        requestBuilder.header("Accept-Language", "${travelApiConfigProvider.getLocale().language}-${travelApiConfigProvider.getLocale().country}")
        requestBuilder.header("afkl-travel-experimentationids", "deviceId".toJson(travelApiConfigProvider.getApiKey()))
        requestBuilder.header("x-operating-system", DeviceOsInfoProvider.getOsInfo())

        return requestBuilder.build()
    }
}
