package com.garneren.mobile.android.travelapi

import android.util.Pair
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.IComponentLogger
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import stubserver.StubServer

/**
 * The stand-in server (one for the test run, started on first use), and the settings the travel
 * API components read to reach it (base URL from the server), registered in Koin with the
 * component's own module.
 */
class StubTravelApi(vararg componentModules: Module) : AutoCloseable {

    val server: StubServer get() = shared

    val config = object : ITravelApiConfigProvider {
        override fun getApiKey() = "test-key"
        override fun getApiSecret() = "test-secret"
        override fun getTimeoutMillis() = 10_000L
        override fun getWriteTimeoutMillis() = 10_000L
        override fun getInterceptors(): List<Interceptor>? = null
        override fun getNetworkInterceptors(): List<Interceptor>? = null
        override fun getBaseUrl() = server.baseUrl
        override fun getLogger(): IComponentLogger? = null
        override fun getSslConfig(): Pair<SSLSocketFactory, X509TrustManager>? = null
        override fun getHostnameVerifier(): HostnameVerifier? = null
        override fun getUserAgent() = "NL"
        override fun getLocale(): Locale = Locale("nl", "NL")
    }

    val authorization = object : ITravelApiAuthorizationProvider {
        override fun getAccessToken() = "Bearer test"
        override fun getRefreshToken(): String? = null
        override fun refreshAccessToken(authorizationInError: String) = "Bearer test"
    }

    /** Errors the components report; a test may look at them. */
    val reported = mutableListOf<String>()

    val dynatrace = object : IDynatraceRepository {
        override fun reportException(errorName: String, e: Exception) { reported += "$errorName: ${e.message}" }
        override fun reportErrorCode(errorName: String, errorCode: Int) { reported += "$errorName: $errorCode" }
    }

    init {
        stopKoin()
        startKoin {
            modules(componentModules.toList() + module {
                single<ITravelApiConfigProvider> { config }
                single<ITravelApiAuthorizationProvider> { authorization }
            })
        }
    }

    override fun close() {
        stopKoin()
    }

    private companion object {
        // Components that are set up once per process (OrderComponent) keep the base URL they
        // were first given, so every test talks to the same server.
        val shared: StubServer by lazy { StubServer().start() }
    }
}
