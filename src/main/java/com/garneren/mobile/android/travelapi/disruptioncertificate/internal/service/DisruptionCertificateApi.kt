package com.garneren.mobile.android.travelapi.disruptioncertificate.internal.service

import com.garneren.mobile.android.travelapi.disruptioncertificate.internal.model.DisruptionCertificateResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * API service to retrieve disruption certificates for a given flight leg.
 */
internal interface DisruptionCertificateApi {

    /**
     * Retrieves the disruption certificate for a specific flight leg.
     *
     * @param airlineCode The airline code.
     * @param flightNumber The flight number.
     * @param flightScheduleDate The flight schedule date.
     * @param departureAirport The departure airport.
     * @param arrivalAirport The arrival airport.
     * @param consumerHost The consumer host.
     *
     * @return A [Response] containing a [DisruptionCertificateResponseDto] with the disruption certificate information.
     */
    @Headers("Content-Type:application/json")
    @GET("/travel/v1/disruption-certificate-generator/")
    suspend fun getDisruptionCertificate(
        @Query("airlineCode") airlineCode: String,
        @Query("flightNumber") flightNumber: String,
        @Query("flightScheduleDate") flightScheduleDate: String,
        @Query("departureAirport") departureAirport: String,
        @Query("arrivalAirport") arrivalAirport: String,
        @Query("consumerHost") consumerHost: String
    ): Response<DisruptionCertificateResponseDto>
}
