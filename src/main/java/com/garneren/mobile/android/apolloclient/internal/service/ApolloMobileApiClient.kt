/*
 * Base class that assembles the networking stack for GraphQL clients. createOkHttpClientBuilder
 * sets timeouts, interceptors and TLS from the config provider. createApolloClientBuilder points
 * Apollo at the resolved server URL, can add a memory-then-SQLite normalized cache, and attaches
 * the given OkHttpClient. Callers build the OkHttp client first and pass it in. Both methods
 * return builders, so more settings can be added before building.
 */
package com.garneren.mobile.android.apolloclient.internal.service

import android.content.Context
import com.garneren.mobile.android.apolloclient.R
import com.garneren.mobile.android.apolloclient.internal.extension.CustomApolloCacheKeyGenerator
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.cache.normalized.api.MemoryCacheFactory
import com.apollographql.apollo.cache.normalized.normalizedCache
import com.apollographql.apollo.cache.normalized.sql.SqlNormalizedCacheFactory
import com.apollographql.apollo.network.okHttpClient
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

abstract class ApolloMobileApiClient(
    applicationContext: Context,
    configProviderAccessor: ITravelApiConfigProvider,
    useResourceUrl: Boolean
) {
    private val configProvider: ITravelApiConfigProvider = configProviderAccessor
    /**
     * Resolved once at construction: either the apollo_graphql_url string resource, or the
     * provider's base URL with /mobile/graphql/ appended.
     */
    private val baseUrl: String = if (useResourceUrl) {
        applicationContext.getString(R.string.apollo_graphql_url)
    } else {
        "${configProviderAccessor.getBaseUrl()}/mobile/graphql/"
    }

    /**
     * Create the [ApolloClient.Builder] to use multiple Apollo service in multiples graph
     */
    fun createApolloClientBuilder(
        applicationContext: Context,
        client: OkHttpClient,
        useCache: Boolean = true,
    ): ApolloClient.Builder {
        val builder = ApolloClient.Builder()
            .serverUrl(baseUrl)

        // With useCache, lookups go first to an in-memory cache of 10 * 1024 * 1024 = 10,485,760
        // bytes, chained before a SQLite file in the app's cache directory; records are keyed by
        // CustomApolloCacheKeyGenerator.
        if (useCache) {
            builder.normalizedCache(
                normalizedCacheFactory = MemoryCacheFactory(maxSizeBytes = 10 * 1024 * 1024)
                    .chain(
                        SqlNormalizedCacheFactory(
                            "jdbc:sqlite:" + java.io.File(applicationContext.cacheDir, "trinity_example.db").path
                        )
                    ), cacheKeyGenerator = CustomApolloCacheKeyGenerator()
            )
        }

        // The supplied client carries Apollo's HTTP traffic, so timeouts and interceptors come
        // from however that client was configured.
        return builder.okHttpClient(client)
    }

    /**
     * Create the [OkHttpClient.Builder] to use multiple service
     */
    fun createOkHttpClientBuilder(interceptors: List<Interceptor>): OkHttpClient.Builder {
        val okHttpClientBuilder =
            OkHttpClient.Builder().apply {
                // Both timeouts are read from the provider in milliseconds; no connect timeout is
                // set here, so OkHttp's default applies.
                readTimeout(configProvider.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                writeTimeout(
                    configProvider.getWriteTimeoutMillis(),
                    TimeUnit.MILLISECONDS
                )
            }

        // OkHttp runs application interceptors in insertion order, so the caller's list runs
        // before the provider's.
        interceptors.forEach {
            okHttpClientBuilder.addInterceptor(it)
        }

        configProvider.getInterceptors()?.forEach {
            okHttpClientBuilder.addInterceptor(it)
        }

        // Network interceptors run after the application interceptors, closer to the connection,
        // and see each network request, redirects included.
        configProvider.getNetworkInterceptors()?.forEach {
            okHttpClientBuilder.addNetworkInterceptor(it)
        }

        // When this is null, OkHttp's default TLS setup stays; otherwise the pair supplies the
        // socket factory and its trust manager.
        configProvider.getSslConfig()?.let {
            okHttpClientBuilder.sslSocketFactory(it.first, it.second)
        }

        configProvider.getHostnameVerifier()?.let {
            okHttpClientBuilder.hostnameVerifier(it)
        }

        return okHttpClientBuilder
    }

}
