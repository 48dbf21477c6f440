/*
 * Fetches bag-tracking data from a remote service and turns the responses into domain objects.
 * Each suspend method calls one endpoint through the service of a single BagTrackingClient. If the
 * body is null or the response is unsuccessful, it throws the exception that BagTrackingFactory
 * builds from the response and the client's Retrofit instance. Otherwise it hands the body to the
 * factory for mapping. Methods returning one object also throw that exception when mapping yields
 * null, while the list-returning paths fall back to empty lists.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.callable

import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingException
import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingNotFoundException
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.internal.factory.BagTrackingFactory
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagFeaturesResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagRecoveryAdditionalInfoResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagStationResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.RecoveryBagAdditionalInfoRequestDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.service.BagTrackingClient
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import java.io.IOException

internal class BagTrackingCallable(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val bagTrackingFactory: BagTrackingFactory
) {
    /**
     * Built once per callable and reused by every method: its service makes the requests and its
     * retrofit is passed to each error conversion.
     */
    private val bagTrackingClient = BagTrackingClient(
        configProviderAccessor = travelApiConfigProvider,
        authorizationProvider = authorizationProvider
    )

    suspend fun fetchBagFeatures(bagTag: String): RecoveryBagFeatures {
        val response = bagTrackingClient.service.getBagFeatures(bagTag)
        if (response.body() == null || !response.isSuccessful)
            throw bagTrackingFactory.toTravelApiException(response, retrofit = bagTrackingClient.retrofit)
        // Two failure paths share one exception builder: the guard above covers an unsuccessful or
        // empty response, and this elvis covers a body the factory maps to null.
        return bagTrackingFactory.toRecoveryBagFeatures(response.body() as BagFeaturesResponseDto) ?: throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)
    }

    suspend fun fetchBagStation(airlineCode: String, stationCode: String): RecoveryBagStation {
        // The airline code goes out as the applicationType parameter and the station code as
        // airport.
        val response = bagTrackingClient.service.getBagStation(airport = stationCode, applicationType = airlineCode)
        if (response.body() == null || !response.isSuccessful)
            throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)
        return bagTrackingFactory.toRecoveryBagStation(response.body() as BagStationResponseDto) ?: throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)
    }

    suspend fun fetchRecoveryBagAdditionalInfo(ahlReference: String, lastName: String): RecoveryBagAdditionalInfo {
        // The same reference serves both as the ahl argument and as itemNumber in the request
        // body.
        val response = bagTrackingClient.service.getRecoveryBagAdditionalInfo(ahl = ahlReference,
            RecoveryBagAdditionalInfoRequestDto(itemNumber = ahlReference)
        )
        if (response.body() == null || !response.isSuccessful)
            throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)
        return bagTrackingFactory.toRecoveryBagAdditionalInfo(response.body() as BagRecoveryAdditionalInfoResponseDto) ?: throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)
    }

    @Throws(IOException::class)
    suspend fun fetchRecoveryBagStatus(lastName: String, bagReference: String): List<RecoveryBagData> {
        // The last name is sent as the name, the bag reference as the ahl and also passed to each mapped bag.
        val response = bagTrackingClient.service.getRecoveryBagStatus(
            name = lastName,
            ahl = bagReference
        )
        if (response.body() == null || !response.isSuccessful)
            throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)
        // After the guard the body is non-null, so an empty list comes back only when
        // recoveryBagList is null; mapNotNull also drops entries the factory maps to null, so
        // three entries with one unmappable give two results.
        return response.body()?.let {
            it.recoveryBagList?.mapNotNull {
                bagTrackingFactory.toRecoveryBagData(bagReference, it)
            }
        } ?: emptyList()
    }

    @Throws(
        TravelApiException::class,
        BagTrackingException::class,
        BagTrackingNotFoundException::class,
        IOException::class
    )
    suspend fun fetchTrackMyBag(
        referenceFollowLight: String,
        airlineCode: String,
        flightNumber: String,
        datetimeOrigin: String,
        origin: String,
        destination: String,
        lastName: String
    ): FMBData {
        // Only the booking reference and last name are sent; the other arguments are only copied into
        // the returned FMBData.
        val response = bagTrackingClient.service.trackMyBag(referenceFollowLight, lastName)
        if (response.body() == null || !response.isSuccessful)
            throw bagTrackingFactory.toTravelApiException(response, bagTrackingClient.retrofit)

        // The constructor takes these in a different order from the method's parameters:
        // datetimeOrigin is passed last, after origin and destination.
        val fmbData = FMBData(
            referenceFollowLight,
            airlineCode,
            flightNumber,
            origin,
            destination,
            datetimeOrigin
        )
        // This must be assigned before passengers is computed below; when the flight mapping
        // yields null, flightData becomes an empty list instead.
        fmbData.flightData = response.body().run {
            this?.let { bagTrackingFactory.toTrackMyBagFlights(it) }
        } ?: emptyList()
        // Passenger list is derived from the flights just mapped
        fmbData.passengers = bagTrackingFactory.toFmbPaxList(fmbData.flightData)
        return fmbData
    }
}
