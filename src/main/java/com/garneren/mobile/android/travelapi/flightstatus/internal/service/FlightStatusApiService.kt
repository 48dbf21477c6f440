/*
 * Fetches flight status data over HTTP and turns it into FlightStatus entities. The constructor
 * builds an OkHttp client with FlightStatusInterceptor, then a Gson-backed Retrofit instance, and
 * creates the API implementation once. Each public method makes one call and converts the body
 * with the factory functions. On any failure it reports a TravelApiException to Dynatrace before
 * throwing it.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.service

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.common.tools.TravelApiClient
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.internal.factory.toFlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.internal.factory.toFlightStatusList
import retrofit2.converter.gson.GsonConverterFactory

internal class FlightStatusApiService(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelAuthorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository
) : TravelApiClient(travelApiConfigProvider) {

    /**
     * Both public methods go through this single instance, so the interceptor and the Gson
     * converter apply to every call.
     */
    private val flightStatusApi: FlightStatusApi

    init {
        val client = createClientBuilder(
            listOf(
                FlightStatusInterceptor(
                    travelApiConfigProvider,
                    travelAuthorizationProvider
                )
            )
        )
        // With OkHttp's own retries turned off, a dropped connection fails the call at once
        // instead of being silently attempted again.
        val retrofitBuilder = createRetrofitBuilder(client.retryOnConnectionFailure(false).build(), GsonConverterFactory.create())
        flightStatusApi =
            retrofitBuilder.build().create(FlightStatusApi::class.java)
    }

    @Suppress("LongParameterList")
    suspend fun getFlightStatusList(
        fromDateTime: String,
        toDateTime: String,
        departureAirportCode: String = "",
        nearbyAirports: Boolean = false,
        arrivalAirportCode: String = "",
        codeShares: Boolean = false,
        carrierCode: String = "",
        flightNumber: String = "",
        queryType: String = "D",
        flightStatusType: String = "S",
        serviceType: String = "L",
        offset: Int = 0,
        limit: Int = 100
    ): List<FlightStatus> {
        // Origin and destination go either to the airport or to the city query, depending on the flags
        val response = with(flightStatusApi) {
            // For example, nearbyAirports = true with departureAirportCode "AMS" sends origin as
            // empty and departureCity as "AMS", and with the flag false the two swap. offset and
            // limit are passed unchanged as pageNumber and pageSize.
            getFlightStatus(
                timeStart = fromDateTime,
                timeEnd = toDateTime,
                originAirportCode = if (nearbyAirports) "" else departureAirportCode,
                originCityCode = if (nearbyAirports) departureAirportCode else "",
                destinationAirportCode = if (codeShares) "" else arrivalAirportCode,
                destinationCityCode = if (codeShares) arrivalAirportCode else "",
                airline = carrierCode,
                movementType = queryType,
                timeRangeType = flightStatusType,
                timeType = serviceType,
                pageNumber = offset,
                pageSize = limit,
                flightNumber = flightNumber
            )
        }
        // A successful status with an empty body counts as a failure, so a 204 reply throws with
        // httpErrorCode 204. The !! below is reached only after this null check.
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.toFlightStatusList()
        } else {
            // Reporting happens before the rethrow, so the failure is recorded even if the caller
            // catches the exception.
            val travelApiException = TravelApiException(0, httpErrorCode = response.code())
            dynatraceRepository.reportException("FLIGHT_STATUS_API", travelApiException)
            throw travelApiException
        }
    }

    suspend fun getFlightStatusForFlightId(flightId: String): FlightStatus {
        val response = with(flightStatusApi) {
            getFlightStatusForFlightId(
                flightId = flightId
            )
        }
        if (response.isSuccessful && response.body() != null) {
            // The conversion also receives the current wall-clock time in milliseconds.
            return toFlightStatus(response.body()!!, System.currentTimeMillis())
        } else {
            val travelApiException = TravelApiException(0, httpErrorCode = response.code())
            dynatraceRepository.reportException("FLIGHT_STATUS_API", travelApiException)
            throw travelApiException
        }
    }

    companion object
}
