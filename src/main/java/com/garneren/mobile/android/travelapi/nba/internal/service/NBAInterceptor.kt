/*
 * Adds the HTTP headers that every NBA API request carries. It overrides the createRequest hook of
 * TravelApiInterceptor, which hands it a request builder. Header values come from the config
 * provider, which is read on each request, and from the API consumer and optional test case given
 * to the constructor.
 */
package com.garneren.mobile.android.travelapi.nba.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

internal class NBAInterceptor(
    private val configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val apiConsumer: String,
    private val testCase: String?
) : TravelApiInterceptor(authorizationProvider) {

    override fun createRequest(oldRequest: Request, requestBuilder: Request.Builder): Request {
        requestBuilder.addHeader("Accept", "application/json")
        requestBuilder.addHeader("Accept-Language", configProviderAccessor.getLocale().language)
        requestBuilder.addHeader("afkl-travel-market", configProviderAccessor.getUserAgent())
        requestBuilder.addHeader("x_api_consumer", apiConsumer)
        // When testCase is null, the nba-test-case header is left out entirely.
        testCase?.let {
            requestBuilder.addHeader("nba-test-case", it)
        }
        // addHeader appends rather than replaces, so a header already set on the builder keeps its
        // earlier value too.
        requestBuilder.addHeader("AFKL-TRAVEL-Host", configProviderAccessor.getApiSecret())
        return requestBuilder.build()
    }

    companion object
}
