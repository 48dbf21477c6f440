/*
 * Configures the networking for a GraphQL client. createGraphQLApiBuilder returns an
 * OkHttpClient.Builder with timeouts, interceptors and optional TLS settings taken from the config
 * provider. createApolloClientBuilder takes a built OkHttpClient, which can come from that
 * builder, and points Apollo at a server URL fixed at construction. Apollo also gets a memory
 * cache chained to an SQL-backed normalized cache.
 */
package com.garneren.mobile.android.apolloclient.service

import android.content.Context
import com.garneren.mobile.android.apolloclient.R
import com.garneren.mobile.android.apolloclient.extension.CustomApolloCacheKeyGenerator
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.cache.normalized.api.MemoryCacheFactory
import com.apollographql.apollo.cache.normalized.configureApolloClientBuilder
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory
import com.apollographql.apollo.network.okHttpClient
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient

abstract class ApolloMobileApiClient(
    applicationContext: Context,
    private val configProviderAccessor: ITravelApiConfigProvider,
    isGraphqlLocalServerEnabled: Boolean = false
) {

    /**
     * Computed once in the constructor, so later changes to the provider's domain do not reach
     * builders created afterwards.
     */
    private val graphQLDomain =
        if (isGraphqlLocalServerEnabled) {
            applicationContext.getString(R.string.apollo_mobile_localhost_domain)
        } else {
            // A domain value D becomes D followed by /mobile/graphql/, so D should not end with a
            // slash.
            configProviderAccessor.apiBaseUrlDomain + GRAPHQL_API_ENDPOINT
        }

    /**
     * Lookups try the memory cache first, capped at 10 * 1024 * 1024 = 10,485,760 bytes, and fall
     * back to the SQL store. CustomApolloCacheKeyGenerator decides the normalized record keys. The
     * builder is returned unbuilt so callers can add more options.
     */
    fun createApolloClientBuilder(
        applicationContext: Context,
        client: OkHttpClient
    ): ApolloClient.Builder =
        ApolloClient.Builder()
            .serverUrl(graphQLDomain)
            .configureApolloClientBuilder(
                MemoryCacheFactory(10 * 1024 * 1024).chain(
                    SqlNormalizedCacheFactory(
                        applicationContext,
                        APOLLO_DB_NAME
                    )
                ),
                CustomApolloCacheKeyGenerator()
            )
            .okHttpClient(client)

    fun createGraphQLApiBuilder(
        interceptors: List<Interceptor> = listOf()
    ): OkHttpClient.Builder {
        // Both timeouts are read as milliseconds. The read timeout keeps OkHttp's default.
        return OkHttpClient.Builder()
            .connectTimeout(configProviderAccessor.requestTimeOut, TimeUnit.MILLISECONDS)
            .writeTimeout(configProviderAccessor.requestWriteTimeOut, TimeUnit.MILLISECONDS)
            .apply {
                // Caller interceptors are added before the provider's, so they run first on each
                // request. A null provider list adds nothing.
                interceptors.forEach { addInterceptor(it) }
                configProviderAccessor.customInterceptors?.forEach { addInterceptor(it) }
                configProviderAccessor.customNetworkInterceptors?.forEach {
                    addNetworkInterceptor(it)
                }

                // The pair's elements are cast to SSLSocketFactory and X509TrustManager, so values
                // of other types throw ClassCastException. A null pair keeps OkHttp's default TLS
                // setup.
                configProviderAccessor.sslFactory?.let { sslFactory ->
                    sslSocketFactory(
                        sslFactory.first as SSLSocketFactory,
                        sslFactory.second as X509TrustManager
                    )
                }

                configProviderAccessor.hostnameVerifier?.let { hostnameVerifier ->
                    hostnameVerifier(hostnameVerifier)
                }
            }
    }
}

private const val APOLLO_DB_NAME = "trinity_garneren.db"

private const val GRAPHQL_API_ENDPOINT = "/mobile/graphql/"
