package com.garneren.mobile.android.travelapi.cid.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the API key and the language to the token calls, which carry their own Authorization header.
 */
internal class CidInterceptor(private val configProvider: ITravelApiConfigProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("api_key", configProvider.getApiKey())
                .header("Accept-Language", configProvider.getLocale().language)
                .build()
        )
}
