package com.garneren.mobile.android.travelapi.common

import android.util.Pair
import com.garneren.mobile.android.travelapi.common.tools.IComponentLogger
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor

/**
 * All timeouts are in milliseconds. Returning null for interceptors, SSL config or hostname
 * verifier leaves the client's defaults in place.
 */
interface ITravelApiConfigProvider {

    fun getApiKey(): String

    fun getApiSecret(): String

    /**
     * This value feeds two client timeouts, unlike the write timeout.
     */
    fun getTimeoutMillis(): Long

    fun getWriteTimeoutMillis(): Long

    fun getInterceptors(): List<Interceptor>?

    fun getNetworkInterceptors(): List<Interceptor>?

    fun getBaseUrl(): String

    fun getLogger(): IComponentLogger?

    fun getSslConfig(): Pair<SSLSocketFactory, X509TrustManager>?

    fun getHostnameVerifier(): HostnameVerifier?

    fun getUserAgent(): String

    fun getLocale(): Locale

    /** The airline host ("AF" or "KL") whose web domains and content the API serves. */
    fun getApiHost(): String = "KL"

    /** The market (country code) the content is asked for. */
    fun getMarket(): String = getLocale().country
}
