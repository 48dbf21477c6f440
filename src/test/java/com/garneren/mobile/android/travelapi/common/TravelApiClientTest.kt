/*
 * Tests the token retry in TravelApiInterceptor through a real OkHttp client built by
 * TravelApiClient. A StubServer route records each authorization header it receives. It answers
 * 200 only for the token "fresh", and otherwise 401 with a gateway error code. The provider always
 * hands out "expired" as its access token, and gives back a chosen token when asked to refresh.
 * The recorded headers show whether a retry happened and with which token.
 */
package com.garneren.mobile.android.travelapi.common

import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.common.tools.TravelApiInterceptor
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubResponse
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class TravelApiClientTest {

    /**
     * Not started here: each test adds its route first, and startGateway then starts the server.
     */
    private val server = StubServer()
    /**
     * Each request's authorization header, in arrival order. The list is shared by all calls
     * within a test, which is why the second test clears it between calls.
     */
    private val tokens = mutableListOf<String>()

    @After
    fun stop() = server.close()

    /** The API gateway's answer: a token error unless the token is "fresh". */
    private fun startGateway(errorCode: String) {
        server.route("GET", "/profile") { request ->
            tokens += request.headers["authorization"].orEmpty()
            if (request.headers["authorization"] == "fresh") server.ok(mapOf("name" to "Jansen"))
            else StubResponse(401, headers = mapOf("X-Mashery-Error-Code" to errorCode))
        }
        server.start()
    }

    private fun call(refreshed: String): Int {
        val authorization = object : ITravelApiAuthorizationProvider {
            override fun getAccessToken() = "expired"
            override fun getRefreshToken() = "refresh"
            override fun refreshAccessToken(authorizationInError: String) = refreshed
        }
        // An empty object expression subclasses TravelApiClient to reach createClientBuilder, and
        // the only interceptor added is the one under test.
        val client = object : TravelApiClient(TestConfig(server.baseUrl)) {}
            .createClientBuilder(listOf(TravelApiInterceptor(authorization))).build()
        // use closes the response once its status code has been read.
        return client.newCall(Request.Builder().url(server.baseUrl + "profile").build()).execute().use { it.code }
    }

    @Test
    fun aTokenErrorIsRetriedOnceWithTheRefreshedToken() {
        // With this error code, and a refresh that yields a new token, exactly one retry is sent,
        // and it carries the new token.
        startGateway("ERR_403_DEVELOPER_INACTIVE")
        assertEquals(200, call(refreshed = "fresh"))
        assertEquals(listOf("expired", "fresh"), tokens)
    }

    @Test
    fun otherErrorsAndUnchangedTokensAreNotRetried() {
        // A different error code gets no retry, even though a refresh would have given "fresh".
        startGateway("ERR_500_INTERNAL")
        assertEquals(401, call(refreshed = "fresh"))
        tokens.clear()
        // When the refresh returns the same token, no second request goes out: only one header is
        // recorded after clearing.
        assertEquals(401, call(refreshed = "expired"))
        assertEquals(listOf("expired"), tokens)
    }
}

/**
 * Returns a URL, key, secret, timeouts, user agent and locale. Every other optional setting is
 * null.
 */
private class TestConfig(private val baseUrl: String) : ITravelApiConfigProvider {
    override fun getApiKey() = "key"
    override fun getApiSecret() = "secret"
    override fun getTimeoutMillis() = 5_000L
    override fun getWriteTimeoutMillis() = 5_000L
    override fun getInterceptors() = null
    override fun getNetworkInterceptors() = null
    override fun getBaseUrl() = baseUrl
    override fun getLogger() = null
    override fun getSslConfig() = null
    override fun getHostnameVerifier() = null
    override fun getUserAgent() = "test"
    override fun getLocale() = java.util.Locale.UK
}
