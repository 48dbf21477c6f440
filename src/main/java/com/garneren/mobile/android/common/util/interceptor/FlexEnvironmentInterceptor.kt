package com.garneren.mobile.android.common.util.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that adds an X-Backend header with the given backend environment, when it is not blank.
 */
class FlexEnvironmentInterceptor(private val backend: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // A null or blank backend leaves the request untouched; otherwise the trimmed value
        // replaces any X-Backend header already on it.
        val request = backend?.let {
            if (it.isNotBlank()) chain.request().newBuilder()
                .header(X_BACKEND_KEY, it.trim())
                .build()
            else chain.request()
        } ?: chain.request()
        return chain.proceed(request)
    }
}
