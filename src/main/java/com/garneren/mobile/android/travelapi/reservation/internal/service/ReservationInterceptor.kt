/*
 * Adds reservation headers to each outgoing request, using values from the config provider. The
 * class overrides createRequest from TravelApiInterceptor, which is constructed with the
 * authorization provider. The override sets headers on the supplied builder and returns the built
 * request. Config values are read on every invocation, so a locale change is reflected in the next
 * request.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.service

import com.garneren.mobile.android.common.util.extension.jsonObjectStringOf
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Reservation API interceptor
 */
internal class ReservationInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
) : TravelApiInterceptor(authorizationProvider) {

    /**
     * header() replaces any value already on the builder under the same name rather than adding a
     * second one.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        requestBuilder.header(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE)
        // Only the language part of the locale is sent, so a fr_FR locale gives fr.
        requestBuilder.header(ACCEPT_LANGUAGE_HEADER_KEY, configProviderAccessor.getLocale().language)
        requestBuilder.header(AFKL_TRAVEL_COUNTRY_HEADER_KEY, configProviderAccessor.getUserAgent())
        requestBuilder.header(AFKL_TRAVEL_HOST_HEADER_KEY, configProviderAccessor.getApiSecret())
        requestBuilder.header(
            EXPERIMENTATION_IDS_KEY,
            jsonObjectStringOf(DEVICE_ID, configProviderAccessor.getApiKey())
        )
        // OkHttp requests are immutable, so this returns a new Request and leaves the original
        // unchanged.
        return requestBuilder.build()
    }

    companion object {
        /** The request language */
        private const val ACCEPT_LANGUAGE_HEADER_KEY = "Accept-Language"

        /** The request country */
        private const val AFKL_TRAVEL_COUNTRY_HEADER_KEY = "AFKL-TRAVEL-Country"

        /** The request host */
        private const val AFKL_TRAVEL_HOST_HEADER_KEY = "AFKL-TRAVEL-Host"

        /** The identifier for the device information */
        private const val DEVICE_ID = "deviceId"

        /** The header identifier for the experimentation ids */
        private const val EXPERIMENTATION_IDS_KEY = "afkl-travel-experimentationids"

        private const val ACCEPT_HEADER_KEY = "Accept"
        /**
         * A HAL JSON media type whose profile parameter names the v3 reservation resource.
         */
        private const val ACCEPT_HEADER_VALUE = "application/hal+json;profile=com.garneren.reservation.v3"
    }
}
