/*
 * Builds a Retrofit implementation of ContactUsService whose HTTP calls pass through a
 * ContactUsBannerInterceptor. The constructor runs the whole chain once. The inherited
 * createClientBuilder receives the one-item interceptor list, and the OkHttp client is built from
 * it. The inherited createRetrofitBuilder then pairs that client with a Gson converter before the
 * service is created.
 */
package com.garneren.mobile.android.travelapi.contact.topics.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.contact.internal.service.ContactUsBannerInterceptor
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory

class ContactUsBannerClient(
    configProviderAccessor: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider
) : TravelApiClient(configProviderAccessor) {

    /**
     * Assigned once in init, so it is ready as soon as construction returns.
     */
    val contactUsService: ContactUsService

    init {
        val clientBuilderWithInterceptors = createClientBuilder(
            listOf(
                ContactUsBannerInterceptor(
                    configProviderAccessor = configProviderAccessor,
                    authorizationProvider = authorizationProvider
                )
            )
        )
        val okHttpClient: OkHttpClient = clientBuilderWithInterceptors.build()
        // Gson maps the JSON bodies onto the DTO types the service methods declare.
        val gsonConverterFactory = GsonConverterFactory.create()
        this.contactUsService = createRetrofitBuilder(
            okHttpClient,
            gsonConverterFactory
        ).build().create(ContactUsService::class.java)
    }
}
