/*
 * Builds the AI assistant API once, at construction. It creates an OkHttp client carrying
 * AiAssistantInterceptor, then a Retrofit instance using Gson, then the service proxy.
 */
package com.garneren.mobile.android.travelapi.aiassistant.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.converter.gson.GsonConverterFactory

internal class AiAssistantClient(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
) : TravelApiClient(travelApiConfigProvider) {

    /**
     * Assigned once in init, so it is ready as soon as the constructor returns.
     */
    val service: AiAssistantService

    /**
     * The OkHttp client is built first because the Retrofit builder takes it, so every call made
     * through service passes the interceptor.
     */
    init {
        //Generate OkHttpClient
        val tempClient = createClientBuilder(
            listOf(
                AiAssistantInterceptor(travelApiConfigProvider, authorizationProvider),
            )
        ).build()

        //Generate JSON converter
        val jsonConverterFactory = GsonConverterFactory.create()

        //Generate retrofit instance
        val retrofit = createRetrofitBuilder(tempClient, jsonConverterFactory).build()

        //Generate AI assistant service
        service = retrofit.create(AiAssistantService::class.java)
    }

}
