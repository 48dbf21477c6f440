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

/**
 * Any failed response, or a successful one without a body, is reported under "FLIGHT_STATUS_API"
 * and then thrown as TravelApiException.
 */
internal class FlightStatusApiService(
    travelApiConfigProvider: ITravelApiConfigProvider,
    travelAuthorizationProvider: ITravelApiAuthorizationProvider,
    private val dynatraceRepository: IDynatraceRepository
) : TravelApiClient(travelApiConfigProvider) {

    private val flightStatusApi: FlightStatusApi

    init {
        // The client and Retrofit proxy are built once here, and every call goes through
        // FlightStatusInterceptor for its headers.
        val client = createClientBuilder(
            listOf(
                FlightStatusInterceptor(
                    travelApiConfigProvider,
                    travelAuthorizationProvider
                )
            )
        )
        val retrofitBuilder = createRetrofitBuilder(client.h(false).build(), GsonConverterFactory.create())
        flightStatusApi =
            retrofitBuilder.build().create(FlightStatusApi::class.java)
    }

    /**
     * Each call fetches one page of at most pageSize results. Callers page through results by
     * raising pageNumber from 0.
     */
    @Suppress("LongParameterList")
    suspend fun getFlightStatusList(
        startRange: String,
        endRange: String,
        origin: String = "",
        isDepartureCity: Boolean = false,
        destination: String = "",
        isArrivalCity: Boolean = false,
        carrierCode: String = "",
        flightNumber: String = "",
        movementType: String = "D",
        timeOriginType: String = "S",
        timeType: String = "L",
        pageNumber: Int = 0,
        pageSize: Int = 100
    ): List<FlightStatus> {
        // Origin and destination go either to the airport or to the city query, depending on the flags
        val response = with(flightStatusApi) {
            // For example, origin "PAR" with isDepartureCity = true sends departureCity=PAR and an
            // empty origin.
            getFlightStatus(
                timeStart = startRange,
                timeEnd = endRange,
                originAirportCode = if (isDepartureCity) "" else origin,
                originCityCode = if (isDepartureCity) origin else "",
                destinationAirportCode = if (isArrivalCity) "" else destination,
                destinationCityCode = if (isArrivalCity) destination else "",
                airline = carrierCode,
                movementType = movementType,
                timeRangeType = timeOriginType,
                timeType = timeType,
                pageNumber = pageNumber,
                pageSize = pageSize,
                flightNumber = flightNumber
            )
        }
        // An empty body on a success code such as 204 is treated as a failure, and the HTTP status
        // code is kept.
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.toFlightStatusList()
        } else {
            val travelApiException = TravelApiException(0, errorCode = response.code())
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
            // The mapping receives the time taken once the response has arrived, not when the
            // request was sent.
            return response.body()!!.toFlightStatus(System.currentTimeMillis())
        } else {
            val travelApiException = TravelApiException(0, errorCode = response.code())
            dynatraceRepository.reportException("FLIGHT_STATUS_API", travelApiException)
            throw travelApiException
        }
    }

    companion object
}
