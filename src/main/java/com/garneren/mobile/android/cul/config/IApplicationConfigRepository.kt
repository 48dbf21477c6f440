package com.garneren.mobile.android.cul.config

import android.app.Application
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Interceptor
import okhttp3.Request

/**
 * Interface defining the application configuration.
 */
interface IApplicationConfigRepository {
    /**
     * Receives the Application instance. No other member takes a context of its own.
     */
    fun initialize(application: Application)
    fun setLocale(locale: String)
    fun refreshConfig()

    /**
     * Unlike serverUrl, the result depends on the caller's isCustomEndpointEnabled flag.
     * customEndpoint is null when none is configured.
     */
    fun getServerUrl(isCustomEndpointEnabled: Boolean): String

    /**
     * Decides per OkHttp Request, so the answer can depend on that request's URL or headers.
     */
    fun shouldAttachHeaders(request: Request): Boolean

    // ---------------------------------------------------------------------------------------------
    // Flows (Live State)
    // ---------------------------------------------------------------------------------------------
    /**
     * Unified state of connectivity.
     */
    val onlineState: StateFlow<Boolean>

    // ---------------------------------------------------------------------------------------------
    // Status Flags (Static Build/Env Info)
    // ---------------------------------------------------------------------------------------------
    /**
     * Returns [true] if the current build is a debug build.
     */
    val isDebug: Boolean

    /**
     * Returns [true] if the current build is a production build.
     */
    val isProduction: Boolean

    /**
     * Returns [true] if staging is enabled.
     */
    val isStagingEnabled: Boolean

    /**
     * Returns [true] if logging is enabled.
     */
    val isLoggingEnabled: Boolean

    // ---------------------------------------------------------------------------------------------
    // Locale & Identity
    // ---------------------------------------------------------------------------------------------
    /**
     * The resolved Brand name.
     */
    val brandName: String

    /**
     * The current language tag.
     */
    val language: String

    /**
     * The current market code.
     */
    val marketCode: String

    // ---------------------------------------------------------------------------------------------
    // Server & Environment Config
    // ---------------------------------------------------------------------------------------------
    /**
     * The environment name.
     */
    val environment: String

    /**
     * The Server URL.
     */
    val serverUrl: String

    /**
     * A unique identifier for the current app session.
     */
    val sessionId: String

    /**
     * The custom endpoint URL if configured by the user.
     */
    val customEndpoint: String?

    /**
     * The Access Token.
     */
    val accessToken: String?

    /**
     * The Authorization Interceptor.
     */
    val authInterceptor: Interceptor?

    /**
     * The URL for fetching remote configuration data.
     */
    val remoteConfigUrl: String

    /**
     * The list of network interceptors.
     */
    val networkInterceptors: List<Interceptor>?

    /**
     * The list of interceptors.
     */
    val interceptors: List<Interceptor>?

    /**
     * The brand code.
     */
    val brandCode: String

    /**
     * The channel.
     */
    val channel: String

    /**
     * The Build Type.
     */
    val buildType: String

    /**
     * The API key.
     */
    val apiKey: String

    /**
     * The currency code.
     */
    val currencyCode: String

    /**
     * The API version.
     */
    val apiVersion: String

    /**
     * The API's platform.
     */
    val platform: String

    /**
     * The cache size.
     */
    val cacheSize: Long

    /**
     * The API's tenant ID.
     */
    val tenantId: String

    // ---------------------------------------------------------------------------------------------
    // App Metadata
    // ---------------------------------------------------------------------------------------------
    /**
     * The friendly version string (e.g., "1.2.3").
     */
    val version: String

    /**
     * The build identifier (e.g., "12345").
     */
    val buildNumber: String

    /**
     * The composite User-Agent string.
     */
    val userAgent: String

}
