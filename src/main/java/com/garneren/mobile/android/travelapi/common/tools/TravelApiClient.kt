/*
 * Builds OkHttp and Retrofit builders from an ITravelApiConfigProvider. A subclass first calls
 * createClientBuilder, adds anything else it needs and builds the client, then passes that client
 * to createRetrofitBuilder, which binds it to the configured base URL and converter. Both methods
 * return builders, so the caller can still change settings before calling build.
 */
package com.garneren.mobile.android.travelapi.common.tools

import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Base API Client for creating an OkHttp client according to its configuration
 */
abstract class TravelApiClient(private val configProviderAccessor: ITravelApiConfigProvider) {

    fun createClientBuilder(interceptors: List<Interceptor> = emptyList<Interceptor>()): OkHttpClient.Builder {
        // Read and connect share getTimeoutMillis, while writes use their own timeout.
        var okHttpClientBuilder = OkHttpClient.Builder()
            .readTimeout(configProviderAccessor.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            .connectTimeout(configProviderAccessor.getTimeoutMillis(), TimeUnit.MILLISECONDS)
            .writeTimeout(configProviderAccessor.getWriteTimeoutMillis(), TimeUnit.MILLISECONDS)
        // The caller's interceptors are added before the configured ones, and OkHttp runs
        // application interceptors in the order they were added.
        interceptors.forEach { interceptor ->
            okHttpClientBuilder.addInterceptor(interceptor)
        }

        // Customize the HTTP client with interceptors
        configProviderAccessor.getInterceptors()?.forEach { interceptor ->
            okHttpClientBuilder.addInterceptor(interceptor)
        }
        // Network interceptors run only for calls that reach the network, after the application
        // interceptors.
        configProviderAccessor.getNetworkInterceptors()?.forEach { interceptor ->
            okHttpClientBuilder.addNetworkInterceptor(interceptor)
        }

        //Customize the SSL Config if needed
        val sslConfig = configProviderAccessor.getSslConfig()
        // Without an SSL config, OkHttp keeps its default socket factory and trust manager.
        if (sslConfig != null) {
            val sslSocketFactory: SSLSocketFactory = sslConfig.first
            val trustManager: X509TrustManager = sslConfig.second
            okHttpClientBuilder = okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager)
        }
        val hostnameVerifier = configProviderAccessor.getHostnameVerifier()
        // Without a verifier, OkHttp keeps its default hostname check.
        if (hostnameVerifier != null) {
            okHttpClientBuilder = okHttpClientBuilder.hostnameVerifier(hostnameVerifier)
        }
        return okHttpClientBuilder
    }

    /**
     * The client must be built before this call, so its settings are fixed here.
     */
    fun createRetrofitBuilder(client: OkHttpClient, defaultFactory: Converter.Factory): Retrofit.Builder {
        return Retrofit.Builder()
            .baseUrl(configProviderAccessor.getBaseUrl())
            .addConverterFactory(defaultFactory)
            .client(client)
    }
}
