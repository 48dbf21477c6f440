package com.garneren.mobile.android.travelapi

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import android.content.Context
import com.garneren.mobile.android.travelapi.login.LoginComponent
import java.util.Locale
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** The app's sign-in (LoginComponent) against the stand-in server, as the repository module builds it. */
fun stubSignIn(context: Context, server: StubServer, config: ITravelApiConfigProvider = StubTravelConfig(server.baseUrl)) =
    LoginComponent(context, "app-key", "app-secret", "", config)

/** The Authorization provider the app hands to every API component: the sign-in's. */
fun stubAuthorization(context: Context, server: StubServer): ITravelApiAuthorizationProvider =
    stubSignIn(context, server).authorizationProvider

/** Signs [email] in on the stand-in sign-in page and returns the authorization code it hands back. */
fun stubAuthorizationCode(server: StubServer, email: String): String {
    val request = Request.Builder()
        .url(server.baseUrl + "travel/cid/authorize?client_id=app&redirect_uri=app%3A%2F%2Flogin&login_hint=$email")
        .build()
    return OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { response ->
        response.header("Location").orEmpty().substringAfter("code=")
    }
}
