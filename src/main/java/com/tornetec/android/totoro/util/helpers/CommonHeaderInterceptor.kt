/*
 * Stamps every request that passes through with the User-Agent and Opex-Correlation-Id fixed at
 * construction; header() overwrites any value already set, so each call carries the same
 * correlation id.
 */
package com.tornetec.android.totoro.util.helpers

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds common headers to all requests.
 */
class CommonHeaderInterceptor(private val userAgent: String, private val opexCorrelationId: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        val newRequest = originalRequest
            .newBuilder()
            .header("User-Agent", userAgent)
            .header("Opex-Correlation-Id", opexCorrelationId)
            .build()

        return chain.proceed(newRequest)
    }
}
