/*
 * Supplies a ReservationComponent built against a given base URL, together with the three
 * collaborators it takes: settings, tokens and an error recorder. TripTestConfig fixes every value
 * except the base URL and the user agent, TripTestAuthorization returns constant tokens, and
 * TripTestDynatrace collects reported error names in a list a test can read.
 */
package com.garneren.mobile.android.travelapi

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.reservation.ReservationComponent
import java.util.Locale

/** The settings the trip components read: the base URL points at the started stand-in server; [userAgent] names the market (the inspire component reads it). */
class TripTestConfig(private val baseUrl: String, private val userAgent: String = "test") : ITravelApiConfigProvider {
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
    override fun getUserAgent() = userAgent
    /**
     * The locale is Locale.UK whatever userAgent is passed, so the market and the language can
     * differ within a test.
     */
    override fun getLocale(): Locale = Locale.UK
}

/**
 * Returns fixed tokens, and a refresh yields the same access token, so a request retried after an
 * authorization error carries an unchanged value.
 */
class TripTestAuthorization : ITravelApiAuthorizationProvider {
    override fun getAccessToken() = "token"
    override fun getRefreshToken() = "refresh"
    override fun refreshAccessToken(authorizationInError: String) = "token"
}

class TripTestDynatrace : IDynatraceRepository {
    /**
     * Only the error name is kept for both exceptions and error codes, so a test can check which
     * errors occurred but not their messages or codes.
     */
    val reported = mutableListOf<String>()
    override fun reportException(errorName: String, e: Exception) { reported += errorName }
    override fun reportErrorCode(errorName: String, errorCode: Int) { reported += errorName }
}

/** A ReservationComponent built with the arguments its Koin module passes (RespositoryModule.createReservationComponent). */
fun tripReservationComponent(baseUrl: String) = ReservationComponent(
    ApplicationProvider.getApplicationContext(),
    TripTestConfig(baseUrl),
    TripTestAuthorization(),
    TripTestDynatrace(),
    FlexEnvironmentInterceptor(null),
)
