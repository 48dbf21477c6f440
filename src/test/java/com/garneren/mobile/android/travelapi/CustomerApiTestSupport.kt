package com.garneren.mobile.android.travelapi

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.gson.JsonParser
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stubserver.StubServer

/** The app's travel API settings, pointed at the started stand-in server. */
class StubTravelConfig(
    private val baseUrl: String,
    private val locale: Locale = Locale("nl", "NL"),
) : ITravelApiConfigProvider {
    override fun getApiKey() = "key"
    override fun getApiSecret() = "KL"
    override fun getTimeoutMillis() = 5_000L
    override fun getWriteTimeoutMillis() = 5_000L
    override fun getInterceptors() = null
    override fun getNetworkInterceptors() = null
    override fun getBaseUrl() = baseUrl
    override fun getLogger() = null
    override fun getSslConfig() = null
    override fun getHostnameVerifier() = null
    override fun getUserAgent() = locale.country
    override fun getLocale() = locale
}

/** An application token from the stand-in server's sign-in (client credentials grant). */
class StubClientToken(private val server: StubServer) : ITravelApiAuthorizationProvider {
    private val token by lazy {
        val request = Request.Builder()
            .url(server.baseUrl + "travel/cid/token?client_id=test-app")
            .header("Authorization", "secret")
            .post("""{"grant_type":"client_credentials"}""".toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            JsonParser.parseString(response.body.string()).asJsonObject.get("access_token").asString
        }
    }
    override fun getAccessToken() = token
    override fun getRefreshToken(): String? = null
    override fun refreshAccessToken(refreshToken: String) = token
}
