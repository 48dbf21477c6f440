/*
 * Assembles the NBA HTTP stack: an HTTP client from the inherited builder with one NBAInterceptor,
 * a Retrofit instance using a Gson converter, and the NBAService proxy that NBACallable calls.
 */
package com.garneren.mobile.android.travelapi.nba.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NBAClient internal constructor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    apiConsumer: String,
    testCaseId: String?,
) :
    TravelApiClient(
        configProviderAccessor,
    ) {
    /**
     * NBA API [Retrofit] client.
     */
    private val retrofit: Retrofit

    /**
     * NBA API service instance.
     */
    internal val service: NBAService

    /**
     * Steps run in dependency order, client then Retrofit then service, and each val is assigned
     * exactly once here.
     */
    init {
        // The interceptor receives config, authorization, consumer name and the optional test case
        // id, so every request through this client passes through it.
        val client = createClientBuilder(
            listOf(
                NBAInterceptor(
                    configProviderAccessor,
                    authorizationProvider,
                    apiConsumer,
                    testCaseId,
                ),
            ),
        ).build()

        val gson = GsonConverterFactory.create()
        retrofit = createRetrofitBuilder(client, gson).build()

        service = retrofit.create(NBAService::class.java)
    }
}
