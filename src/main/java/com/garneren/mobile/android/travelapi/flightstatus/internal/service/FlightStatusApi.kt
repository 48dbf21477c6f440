/*
 * Declares the Retrofit contract for flight status: a search by time range and optional filters
 * that returns one page of results, and a lookup of a single flight by identifier. Both calls
 * return raw Response objects, so non-2xx replies come back to the caller instead of being thrown.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.service

import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FSOperationalFlightDto
import com.garneren.mobile.android.travelapi.flightstatus.internal.model.FlightStatusResultDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface FlightStatusApi {
    /**
     * Every parameter is non-null, so Retrofit sends each one, and unused filters arrive as empty
     * values rather than being left out.
     */
    @GET("/travel/flightstatus/v4/flights/")
    suspend fun getFlightStatus(
        @Query("startRange") timeStart: String,
        @Query("endRange") timeEnd: String,
        @Query("origin") originAirportCode: String,
        @Query("departureCity") originCityCode: String,
        @Query("destination") destinationAirportCode: String,
        @Query("arrivalCity") destinationCityCode: String,
        @Query("carrierCode") airline: String,
        @Query("movementType") movementType: String,
        @Query("timeOriginType") timeRangeType: String,
        @Query("timeType") timeType: String,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int,
        @Query("flightNumber") flightNumber: String
    ): Response<FlightStatusResultDto>

    @GET("/travel/flightstatus/v4/flights/{flightId}")
    suspend fun getFlightStatusForFlightId(
        @Path("flightId") flightId: String
    ): Response<FSOperationalFlightDto>
}
