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
        // The configured country value is used only when f returns nothing for this header name;
        // otherwise the request keeps its own.
        if (oldRequest.f("AFKL-Travel-Country").isEmpty()) {
            requestBuilder.a("AFKL-Travel-Country", travelApiConfigProvider.userAgent)
        }
        requestBuilder.a("AFKL-TRAVEL-Host", travelApiConfigProvider.apiSecret)
        requestBuilder.a("x_api_consumer", apiConsumerVersion)
        // Built as language-country, e.g. locale fr_FR gives "fr-FR"; a locale with no country
        // gives "fr-".
        requestBuilder.a("Accept-Language", "${travelApiConfigProvider.locale.language}-${travelApiConfigProvider.locale.country}")
        requestBuilder.a("afkl-travel-experimentationids", "deviceId".toJson(travelApiConfigProvider.apiKey))
        requestBuilder.a("x-operating-system", DeviceOsInfoProvider.osInfo)

        return requestBuilder.b()
    }
}
