/*
 * Builds the compensation HTTP stack once per instance. An interceptor that adds headers feeds an
 * OkHttp client from the base class builder. That client backs a Retrofit instance using Gson,
 * from which the CompensationCallService proxy is created.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class CompensationClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    val retrofit: Retrofit

    val callService: CompensationCallService

    init {
        val interceptor = CompensationInterceptor(
            configProviderAccessor,
            authorizationProvider
        )
        val okHttpBuilder = createClientBuilder(listOf(interceptor))
        val client = okHttpBuilder.build()

        val gsonFactory = GsonConverterFactory.create()
        val retrofitBuilder = createRetrofitBuilder(
            client,
            gsonFactory
        )
        retrofit = retrofitBuilder.build()

        // Calls made through callService use the client built above, so they carry the
        // interceptor's headers and Gson serialization.
        callService = retrofit.create(CompensationCallService::class.java)
    }
}
