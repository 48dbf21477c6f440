package com.garneren.mobile.android.travelapi.inspire.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service REST requis pour la gestion de la connexion http
 */
class InspireClient(
    configProviderAccessor: ITravelApiConfigProvider, authorizationProvider: ITravelApiAuthorizationProvider
    ) : TravelApiClient(configProviderAccessor) {

    // Interceptors
    private val authorizationInterceptors = listOf(InspireInterceptor(configProviderAccessor, authorizationProvider))

    // Client
    private val client =  createClientBuilder(authorizationInterceptors).build()

    // Converters
    private val jsonConverterFactory = GsonConverterFactory.create()

    // Service
    val service : InspireService = createRetrofitBuilder(client, jsonConverterFactory).build().create(
        InspireService::class.java)
}
