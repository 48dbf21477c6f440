/*
 * Builds one Retrofit proxy for BaggageCountApi per instance, using Gson and an OkHttp client with
 * 500 ms connect, read and write timeouts plus an optional interceptor; getApi returns that same
 * proxy.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Helper Class made to create proper Retrofit object with needed interceptor for the Bag count log
 */
class Service(baseUrl: String, interceptor: Interceptor?) {

    private val api: BaggageCountApi

    init {
        val httpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(500, TimeUnit.MILLISECONDS)
            .readTimeout(500, TimeUnit.MILLISECONDS)
            .writeTimeout(500, TimeUnit.MILLISECONDS)
        interceptor?.run {
            httpClientBuilder.addInterceptor(interceptor)
        }

        // A baseUrl not ending in "/" makes Retrofit throw here, and the "pharos" path resolves
        // against it.
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientBuilder.build())
            .build()
            .create(BaggageCountApi::class.java)
    }

    fun getApi() = api

}
