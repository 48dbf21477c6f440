package com.garneren.mobile.android.travelapi.disruptioncertificate.internal.service

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.disruptioncertificate.internal.model.DisruptionCertificateResponseDto
import com.garneren.mobile.android.travelapi.disruptioncertificate.model.DisruptionCertificateApiException
import retrofit2.converter.gson.GsonConverterFactory

/**
 * DisruptionCertificate API service
 *
 * @property travelApiConfigProvider [ITravelApiConfigProvider] The configuration provider used for API calls.
 */
internal class DisruptionCertificateApiService(private val travelApiConfigProvider: ITravelApiConfigProvider,
                                               private val travelAuthorizationProvider: ITravelApiAuthorizationProvider) : TravelApiClient(travelApiConfigProvider) {

    /**
     * The client is built once per service instance. Every call through it passes the Disruption
     * Certificate interceptor, so each request carries the Accept-Language header set there.
     */
    private val api: DisruptionCertificateApi = with(createClientBuilder(listOf(DisruptionCertificateComponentInterceptor(travelApiConfigProvider, travelAuthorizationProvider))).retryOnConnectionFailure(false).build()) {
        createRetrofitBuilder(client = this, GsonConverterFactory.create())
            .build().create(DisruptionCertificateApi::class.java)
    }

    /**
     * Fetches the disruption certificate for a specific flight leg.
     *
     * @param airlineCode The airline code.
     * @param flightNumber The flight number.
     * @param flightScheduleDate The flight schedule date.
     * @param departureAirport The departure airport.
     * @param arrivalAirport The arrival airport.
     * @param consumerHost The consumer host.
     *
     * @return A [DisruptionCertificateResponseDto] containing the disruption certificate information.
     */
    internal suspend fun fetchDisruptionCertificate(airlineCode: String,
                                                    flightNumber: String,
                                                    flightScheduleDate: String,
                                                    departureAirport: String,
                                                    arrivalAirport: String,
                                                    consumerHost: String): DisruptionCertificateResponseDto {
        // A successful call with no body returns an empty DTO rather than null.
        // DisruptionCertificateResponseDto must keep a no-argument constructor, or the reflective
        // call throws NoSuchMethodException.
        return api.getDisruptionCertificate(airlineCode, flightNumber, flightScheduleDate, departureAirport, arrivalAirport, consumerHost)
            .also {
                // Any non-2xx status throws before the body is read. The exception carries the
                // HTTP code and the raw error body, which is null when none was sent.
                if (!it.isSuccessful) throw DisruptionCertificateApiException(it.code(), it.errorBody()?.string())
            }.body() ?: DisruptionCertificateResponseDto::class.java.getDeclaredConstructor().newInstance()
    }

    /**
     * Returns the list of HTTP headers for an authenticated request.
     *
     * @return A list of header key-value pairs including the `Authorization` token.
     */
    fun buildHeaders(): List<Pair<String, String>> =
        listOf(
            "Authorization" to travelAuthorizationProvider.getAccessToken(),
            "Content-Type" to "application/pdf",
            "Accept-Language" to "${travelApiConfigProvider.getLocale().language}-${travelApiConfigProvider.getLocale().country}"
        )
}
