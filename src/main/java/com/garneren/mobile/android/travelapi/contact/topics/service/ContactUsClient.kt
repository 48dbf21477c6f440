/*
 * Sets up the same OkHttp-to-Retrofit chain as the banner client, but with a ContactInterceptor.
 * It keeps the built Retrofit instance public next to the ContactUsService created from it.
 * Everything runs once in init, so both properties are set when the constructor returns.
 */
package com.garneren.mobile.android.travelapi.contact.topics.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.contact.internal.service.ContactInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ContactUsClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    val retrofit: Retrofit
    val contactUsService: ContactUsService

    init {
        val clientBuilderWithInterceptors = createClientBuilder(listOf(
            ContactInterceptor(
                configProviderAccessor = configProviderAccessor,
                authorizationProvider = authorizationProvider
            )
        ))
        val okHttpClient: OkHttpClient = clientBuilderWithInterceptors.build()
        val gsonConverterFactory = GsonConverterFactory.create()
        // Exposed so that more interfaces can be created from it, sharing this OkHttp client and
        // converter.
        retrofit = createRetrofitBuilder(okHttpClient, gsonConverterFactory).build()
        contactUsService = retrofit.create(ContactUsService::class.java)
    }
}
