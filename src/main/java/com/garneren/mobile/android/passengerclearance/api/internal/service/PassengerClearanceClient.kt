/*
 * Builds the Retrofit service used for passenger clearance calls. It takes the HTTP client from
 * the TravelApiClient builder with one PassengerClearanceInterceptor added, then wraps it in
 * Retrofit with Gson conversion.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client managing the passenger clearances retrofit API
 */
internal class PassengerClearanceClient(
    apiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
) : TravelApiClient(apiConfigProvider) {

    /**
     * Created once at construction, so every call made through this service uses the providers
     * passed in here, and Gson maps each response body to the DTO type.
     */
    val service: PassengerClearanceApi = createRetrofitBuilder(
        createClientBuilder(
            listOf(
                PassengerClearanceInterceptor(
                    apiConfigProvider,
                    authorizationProvider
                )
            )
        ).build(), GsonConverterFactory.create()
    ).build().create(PassengerClearanceApi::class.java)
}
