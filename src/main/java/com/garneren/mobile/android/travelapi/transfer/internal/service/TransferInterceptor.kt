/*
 * Adds a fixed set of headers to each outgoing travel API request. The base interceptor receives
 * the authorization provider and calls createRequest with a request builder. This override appends
 * a JSON Accept header, the device language and two custom travel headers, all read from the
 * config provider, and then builds the request.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class TransferInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(
    authorizationProvider = authorizationProvider,
) {
    /**
     * oldRequest is not read here; every header goes onto the supplied builder. OkHttp's addHeader
     * appends rather than replaces, so any same-named header already on the builder is kept
     * alongside the new one.
     */
    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        requestBuilder.apply {
            addHeader(ACCEPT_HEADER_KEY, ACCEPT_HEADER_VALUE)
            addHeader(
                ACCEPT_LANGUAGE_HEADER_KEY,
                configProviderAccessor.getLocale().language
            )
            addHeader(
                AFKL_TRAVEL_COUNTRY_HEADER_KEY,
                configProviderAccessor.getUserAgent()
            )
            addHeader(
                AFKL_TRAVEL_HOST_HEADER_KEY,
                configProviderAccessor.getApiSecret()
            )
        }
        // The builder is built only after all four headers are added, so the returned request
        // carries every one of them.
        return requestBuilder.build()
    }

    private companion object {
        private const val AFKL_TRAVEL_COUNTRY_HEADER_KEY =
            "AFKL-TRAVEL-Country"
        private const val AFKL_TRAVEL_HOST_HEADER_KEY =
            "AFKL-TRAVEL-Host"
        private const val ACCEPT_LANGUAGE_HEADER_KEY = "Accept-Language"
        private const val ACCEPT_HEADER_KEY = "Accept"
        private const val ACCEPT_HEADER_VALUE = "application/json"
    }
}
