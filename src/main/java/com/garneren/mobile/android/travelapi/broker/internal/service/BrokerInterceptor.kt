package com.garneren.mobile.android.travelapi.broker.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request

/**
 * Implementation of [TravelApiInterceptor] to add required headers for Broker API Calls
 *
 * @property configProvider this used to retrieve the API secret
 */
internal class BrokerInterceptor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiInterceptor(authorizationProvider) {

    private val configProvider: ITravelApiConfigProvider = configProviderAccessor

    override fun createRequest(
        oldRequest: Request,
        requestBuilder: Request.Builder
    ): Request {
        // The API secret is read from the config provider on each request, so a changed value
        // applies to the next call.
        requestBuilder.addHeader("AFKL-TRAVEL-Host", configProvider.getApiSecret())
        // The JSON content type matches the Gson converter set up in BrokerClient.
        requestBuilder.addHeader("content-type", "application/json")
        return requestBuilder.build()
    }
}
