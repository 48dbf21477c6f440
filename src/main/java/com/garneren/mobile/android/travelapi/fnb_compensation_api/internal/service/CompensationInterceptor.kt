/*
 * Adds compensation-specific headers to outgoing requests in the createRequest hook of
 * TravelApiInterceptor. The language and the other header values are read from the config provider
 * each time this runs, so a changed locale applies to the next request.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

class CompensationInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {

        // addHeader appends rather than replaces, so a header already present on the request is
        // sent twice with both values.
        requestBuilder.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE)

        // Only the language part of the configured locale is sent, for example fr rather than
        // fr-FR.
        val locale = configProviderAccessor.getLocale().language
        requestBuilder.addHeader(ACCEPT_LANGUAGE_HEADER_KEY, locale)

        requestBuilder.addHeader(AFKL_TRAVEL_COUNTRY_HEADER_KEY, configProviderAccessor.getUserAgent())

        requestBuilder.addHeader(
            AFKL_TRAVEL_HOST_HEADER_KEY,
            configProviderAccessor.getApiSecret()
        )

        return requestBuilder.build()
    }

    companion object {
        private const val ACCEPT_HEADER_KEY = "Accept"
        private const val ACCEPT_LANGUAGE_HEADER_KEY = "Accept-Language"
        private const val AFKL_TRAVEL_COUNTRY_HEADER_KEY = "AFKL-TRAVEL-Country"
        private const val AFKL_TRAVEL_HOST_HEADER_KEY = "AFKL-TRAVEL-Host"
        private const val ACCEPT_HEADER_VALUE = "application/json;profile=com.garneren.checkingroups.v2"
    }
}
