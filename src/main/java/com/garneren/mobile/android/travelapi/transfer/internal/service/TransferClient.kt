/*
 * Builds the Retrofit stack for transfer calls: an HTTP client from the base class with a
 * TransferInterceptor added, a Gson converter, and the service created from that Retrofit
 * instance. The Retrofit instance is kept as a property so that error bodies can be decoded with
 * the same converter.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class TransferClient internal constructor(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    val retrofit: Retrofit
    val callService: TransferCallService

    init {
        val okHttpClient = createClientBuilder(listOf(TransferInterceptor(configProviderAccessor, authorizationProvider))).build()
        val converterFactory = GsonConverterFactory.create()

        retrofit = createRetrofitBuilder(okHttpClient, converterFactory).build()
        callService = retrofit.create(TransferCallService::class.java)
    }
}
