/*
 * Exposes a Retrofit proxy for the endpoints declared in FlyingBlueService, built on an OkHttp
 * client from the shared TravelApiClient helpers. The client carries one FlyingBlueInterceptor, so
 * every request it sends gets that interceptor's headers, and responses are turned into objects
 * with Gson.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.converter.gson.GsonConverterFactory

internal class FlyingBlueClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    /**
     * Built eagerly when the client is constructed, so the config provider must already be usable
     * at that point.
     */
    val service: FlyingBlueService =
        createClientBuilder(listOf(FlyingBlueInterceptor(configProviderAccessor, authorizationProvider)))
            .build()
            .let {
                createRetrofitBuilder(
                    it,
                    GsonConverterFactory.create()
                ).build().create(FlyingBlueService::class.java)
            }

}
