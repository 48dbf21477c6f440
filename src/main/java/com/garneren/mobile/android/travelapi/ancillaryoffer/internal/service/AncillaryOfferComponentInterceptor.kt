package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Class implementing okHttp interceptor for the Ancillary component.
 *
 * @property configProvider the configuration provider
 */
internal class AncillaryOfferComponentInterceptor(
    private val configProvider: ITravelApiConfigProvider,
    travelApiAuthorizationProvider: ITravelApiAuthorizationProvider,
    private val apiConsumerVersion: String
) : TravelApiInterceptor(travelApiAuthorizationProvider) {

    /**
     * Adds the component headers to every outgoing request. Accept-Language is built from the
     * configured locale: language "en" and country "GB" give "en-GB".
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // A caller-supplied AFKL-Travel-Country is kept, and the header is only filled from config
        // when it is absent.
        if (oldRequest.headers("AFKL-Travel-Country").isEmpty()) {
            requestBuilder.header("AFKL-Travel-Country", configProvider.getUserAgent())
        }
        requestBuilder.header("AFKL-TRAVEL-Host", configProvider.getApiSecret())
        requestBuilder.header("x_api_consumer", apiConsumerVersion)
        requestBuilder.header("country", configProvider.getUserAgent())
        requestBuilder.header(
            "Accept-Language",
            "${configProvider.getLocale().language}-${configProvider.getLocale().country}"
        )

        // We pass the header only if it was not done in the API declaration, so that the declared one is taken into account
        if (oldRequest.headers("Accept").isEmpty()) {
            requestBuilder.header("Accept", "application/json")
        }

        return requestBuilder.build()
    }
}
