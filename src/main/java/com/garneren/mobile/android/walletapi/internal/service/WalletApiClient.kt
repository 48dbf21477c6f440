/*
 * Builds the Retrofit service for the wallet endpoints on top of the shared travel API client. At
 * construction it wraps one WalletApiInterceptor in a list, builds the OkHttp client from that
 * list, pairs the client with a Gson converter, and creates walletApi from the resulting Retrofit
 * instance, which is what callers use.
 */
package com.garneren.mobile.android.walletapi.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.google.gson.Gson

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class WalletApiClient(
    configProviderAccessor : ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient (configProviderAccessor){

    private val retrofit: Retrofit
    val walletApi: WalletApi

    init {
        val listInterceptor = listOf(
            WalletApiInterceptor(configProviderAccessor, authorizationProvider)
        )

        val okHttpClient =
            createClientBuilder(listInterceptor)
                .build()

        val converterFactory =
            GsonConverterFactory.create(Gson())

        retrofit =
            createRetrofitBuilder(
                okHttpClient,
                converterFactory
            )
                .build()
        // Retrofit generates the WalletApi implementation here, so this must come after the
        // Retrofit build above.
        walletApi = retrofit.create(WalletApi::class.java)
    }
}
