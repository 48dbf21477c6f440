/*
 * Builds the Retrofit stack for the customer endpoints: an OkHttp client whose interceptor list
 * holds one CustomerInterceptor, a Gson converter, and a Retrofit instance that generates the
 * CustomerService proxy. All of it is wired once in the constructor, so both properties are set
 * before the object is used.
 */
package com.garneren.mobile.android.travelapi.customer.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class CustomerClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    val retrofit: Retrofit

    val customerService: CustomerService

    /**
     * Init block to create interceptor, okHttpClient and converterFactory which will be used to create retrofit
     */
    init {
        // The client builder comes from the base class; passing CustomerInterceptor here means
        // every call made through this client gets the customer headers.
        val okHttpClient = createClientBuilder(
            listOf(
                CustomerInterceptor(configProviderAccessor, authorizationProvider)
            )
        ).build()
        val converterFactory = GsonConverterFactory.create()

        retrofit = createRetrofitBuilder(
            client = okHttpClient,
            defaultFactory = converterFactory
        ).build()

        customerService = retrofit.create(CustomerService::class.java)
    }

}
