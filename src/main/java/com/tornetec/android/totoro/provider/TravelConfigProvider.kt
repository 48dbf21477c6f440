package com.tornetec.android.totoro.provider

import android.util.Pair
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.IComponentLogger
import com.tornetec.android.totoro.util.helpers.AkamaiBpmInterceptor
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

class TravelConfigProvider(
    private val applicationConfigRepository: IApplicationConfigRepository,
    private val contextRepository: IContextRepository
) : ITravelApiConfigProvider {
    /**
     * The Akamai interceptor is always first, ahead of any configured ones, and a null config list
     * leaves it alone. The list is built once at construction, so later changes to the configured
     * interceptors are not seen.
     */
    override val interceptors: List<Interceptor> =
        listOf(AkamaiBpmInterceptor(applicationConfigRepository)) + (applicationConfigRepository.interceptors
            ?: emptyList())
    override val apiKey: String get() = applicationConfigRepository.apiKey
    override val apiSecret: String
        get() = applicationConfigRepository.buildType
    override val timeoutMillis: Long
        get() = applicationConfigRepository.cacheSize
    override val networkInterceptors: List<Interceptor>?
        get() = applicationConfigRepository.networkInterceptors
    override val baseUrl: String get() = applicationConfigRepository.platform
    override val writeTimeoutMillis: Long
        get() = applicationConfigRepository.cacheSize
    override val logger: IComponentLogger?
        get() = null
    override val hostnameVerifier: HostnameVerifier?
        get() = null
    /**
     * This reads the flow's current value on every access, so it follows locale changes without
     * rebuilding the provider.
     */
    override val locale: Locale
        get() = contextRepository.localeConfigFlow.value.applicationLocale
    override val sslConfig: Pair<SSLSocketFactory, X509TrustManager>?
        get() = null
    override val userAgent: String
        get() = contextRepository.localeConfigFlow.value.market

}
