/*
 * Test settings for the travel API. The config points clients at the given base URL and records
 * each request path in paths through an application interceptor. StubAuthorization always hands
 * out the same token.
 */
package com.garneren.mobile.android.checkin_api

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import java.util.Locale
import okhttp3.Interceptor

/** API settings pointing at the stand-in server; [country] is the travel country header. */
class StubApiConfig(private val baseUrl: String, var country: String = "NL") : ITravelApiConfigProvider {
    /**
     * Shared by every interceptor that getInterceptors creates. Paths are added in the order the
     * requests pass through.
     */
    val paths = mutableListOf<String>()
    override fun getApiKey() = "key"
    override fun getApiSecret() = "host"
    override fun getTimeoutMillis() = 5_000L
    override fun getWriteTimeoutMillis() = 5_000L
    /**
     * encodedPath leaves out the query, so a request to /a?x=1 is recorded as /a.
     */
    override fun getInterceptors(): List<Interceptor> = listOf(Interceptor { chain ->
        paths += chain.request().url.encodedPath
        chain.proceed(chain.request())
    })
    override fun getNetworkInterceptors() = null
    override fun getBaseUrl() = baseUrl
    override fun getLogger() = null
    override fun getSslConfig() = null
    override fun getHostnameVerifier() = null
    /**
     * The user agent is the mutable country field.
     */
    override fun getUserAgent() = country
    override fun getLocale(): Locale = Locale.UK
}

object StubAuthorization : ITravelApiAuthorizationProvider {
    override fun getAccessToken() = "token"
    override fun getRefreshToken() = null
    /**
     * Every refresh returns the same token, whatever authorization failed.
     */
    override fun refreshAccessToken(authorizationInError: String) = "token"
}
