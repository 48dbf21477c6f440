/*
 * Assembles the HTTP stack for bag tracking: an OkHttp client built with BagTrackingInterceptor, a
 * Gson converter, and from these a Retrofit instance whose BagTrackingService proxy is exposed as
 * service.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class BagTrackingClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
): TravelApiClient(configProviderAccessor) {

    val retrofit: Retrofit

    /**
     * The init block must stay above the service property, because Kotlin runs initializers in
     * declaration order and service reads retrofit, which is only assigned here.
     */
    init {
        val bagTrackingInterceptor = BagTrackingInterceptor(configProviderAccessor, authorizationProvider)
        val okHttpClient = createClientBuilder(listOf(bagTrackingInterceptor)).build()

        val gsonFactory = GsonConverterFactory.create()

        retrofit = createRetrofitBuilder(okHttpClient, gsonFactory).build()
    }

    /**
     * The required interface for making basic calls
     */
    val service: BagTrackingService = retrofit.create(BagTrackingService::class.java)

}
