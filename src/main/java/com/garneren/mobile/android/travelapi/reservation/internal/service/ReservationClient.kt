/*
 * Builds the HTTP stack for the reservation API once, at construction. It makes an OkHttp client
 * with two interceptors, then a Retrofit instance with Gson, then the generated
 * ReservationCallService. Both properties are set in init and never reassigned, so every call made
 * through one ReservationClient shares one OkHttp client and its connection pool.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.service

import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Reservation client.
 */
internal class ReservationClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    flexEnvironmentInterceptor: FlexEnvironmentInterceptor
) : TravelApiClient(configProviderAccessor) {

    val retrofit: Retrofit

    val callService: ReservationCallService

    init {
        // The interceptors are handed to createClientBuilder in this list order.
        val interceptors = mutableListOf<Interceptor>()

        interceptors.add(flexEnvironmentInterceptor)
        // ReservationInterceptor adds the reservation headers to each request.
        interceptors.add(ReservationInterceptor(configProviderAccessor, authorizationProvider))

        // Create OkHttpClient
        val client = createClientBuilder(interceptors).build()

        // Gson converts JSON bodies to and from the DTO types used by the call service.
        val gsonConverterFactory = GsonConverterFactory.create()
        retrofit = createRetrofitBuilder(client, gsonConverterFactory).build()
        // create builds a runtime implementation of the interface from its annotations.
        callService = retrofit.create(ReservationCallService::class.java)
    }
}
