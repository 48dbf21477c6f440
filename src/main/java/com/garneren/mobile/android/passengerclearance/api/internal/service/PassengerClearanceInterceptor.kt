/*
 * Overrides the createRequest hook of TravelApiInterceptor, which also receives the authorization
 * provider. The override adds the Accept, Accept-Language and travel headers to the request
 * builder, then builds the request. Config values are read on each call, so a changed locale
 * affects the next request.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

class PassengerClearanceInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(
    authorizationProvider
) {

    /**
     * {@inheritDoc}
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        // addHeader appends, so an Accept value already on the builder is sent alongside this one.
        requestBuilder.addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE)
        // Only the language code is sent, so a French-France locale becomes "fr" with no region.
        val language = configProviderAccessor.getLocale().language
        requestBuilder.addHeader(ACCEPT_LANGUAGE_HEADER_KEY, language)
        requestBuilder.addHeader(AFKL_TRAVEL_COUNTRY_HEADER_KEY, configProviderAccessor.getUserAgent())
        requestBuilder.addHeader(AFKL_TRAVEL_HOST_HEADER_KEY, configProviderAccessor.getApiSecret())
        return requestBuilder.build()
    }

    companion object {

        private const val ACCEPT_HEADER_KEY = "Accept"
        private const val ACCEPT_HEADER_VALUE = "application/hal+json"
        private const val AFKL_TRAVEL_COUNTRY_HEADER_KEY = "AFKL-TRAVEL-Country"
        private const val AFKL_TRAVEL_HOST_HEADER_KEY = "AFKL-TRAVEL-Host"
        private const val ACCEPT_LANGUAGE_HEADER_KEY = "Accept-Language"
    }
}
