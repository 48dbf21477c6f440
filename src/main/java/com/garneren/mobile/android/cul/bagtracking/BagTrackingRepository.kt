/*
 * Serves bag tracking data by delegating its data operations to a single BagTrackingComponent,
 * with reservations used only to choose which flights to query. The companion function turns a
 * reservation into HappyFlowIdentifier values, and performTrackMyBag sends each of them through
 * fetchFMBData at the same time, dropping any that fail. Recovery bag methods pass an ahlReference
 * straight to the component, either as one-shot suspend calls or as Flow observers. Segment-based
 * FMB lookups first convert the ResSegment with toOperatingFlight, so cached reads and observed
 * flows use the same flight form.
 */
package com.garneren.mobile.android.cul.bagtracking

import com.garneren.mobile.android.cul.bagtracking.model.HappyFlowIdentifier
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.filterActiveReservations
import com.garneren.mobile.android.cul.reservation.extension.getCheckinEligibleSegments
import com.garneren.mobile.android.cul.reservation.extension.hasEligibleFlightDetail
import com.garneren.mobile.android.cul.reservation.extension.isCheckinExpired
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.reservation.extension.isInBoardingWindow
import com.garneren.mobile.android.cul.reservation.extension.toOperatingFlight
import com.garneren.mobile.android.travelapi.bagtracking.BagTrackingComponent
import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingException
import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingNotFoundException
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getConfirmedSegments
import com.garneren.mobile.android.cul.reservation.extension.hasEligibleSegment
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import java.io.IOException

/**
 * Bag tracking repository for bag tracking operations.
 */
class BagTrackingRepository(
    fmbTrackingSource: BagTrackingComponent,
    private val checkinFeatureRepository: ICheckinFeatureRepository
) : IBagTrackingRepository {

    /**
     * Kept in the companion so the identifier list can be built from a reservation without a
     * repository instance; performTrackMyBag calls it with the injected checkinFeatureRepository.
     */
    companion object {

        /**
         * Builds one identifier per confirmed, non-expired segment that is within its boarding window.
         */
        fun createHappyFlowIdentifiers(
            reservation: Reservation,
            checkinFeatureRepository: ICheckinFeatureRepository
        ): List<HappyFlowIdentifier> {
            // A reservation that fails hasEligibleFlightDetail yields an empty list before any
            // segment is examined, so it adds no pairs in performTrackMyBag.
            if (!reservation.hasEligibleFlightDetail()) {
                return emptyList()
            }

            // Segments are narrowed twice, first to check-in eligible and then to confirmed,
            // before the time checks, and isFullyCheckedIn is re-evaluated for each segment inside
            // the filter. Example: three confirmed eligible segments, one expired and two in the
            // boarding window, give two identifiers in segment order.
            return reservation.getCheckinEligibleSegments(checkinFeatureRepository).getConfirmedSegments()
                .filter { segment ->
                    !segment.isCheckinExpired() && segment.isInBoardingWindow(reservation.isFullyCheckedIn())
                }
                .map { segment ->
                    HappyFlowIdentifier(reservation, segment)
                }
        }
    }

    /**
     * The constructor argument is held under this private name, and every override below forwards
     * to it.
     */
    private val trackingComponent = fmbTrackingSource

    override fun getFMBDataFromCache(bookingCode: String, activeSegment: ResSegment): FMBData? {
        // runBlocking blocks the calling thread until fetchFmbData returns, which lets this
        // non-suspend method return the component's result directly, null included.
        return runBlocking {
            val flight = activeSegment.toOperatingFlight()
            trackingComponent.fetchFmbData(bookingCode, flight)
        }
    }


    override fun observeRecoveryBagAdditionalInfo(): Flow<List<RecoveryBagAdditionalInfo>> {
        return trackingComponent.getAllAdditionalInfoFlow()
    }

    override suspend fun getRecoveryBagAdditionalInfo(ahlReference: String): RecoveryBagAdditionalInfo? {
        return trackingComponent.getAdditionalInfo(ahlReference)
    }


    override suspend fun getRecoveryBagData() : List<RecoveryBagData>?{
        return trackingComponent.getStoredRecoveryBagData()
    }

    /**
     * Forwards both values to addRecoveryBagStatusDeep; no state in this class is touched.
     */
    override suspend fun registerBag(ahlReference: String, secondaryTag: String) {
        trackingComponent.addRecoveryBagStatusDeep(ahlReference, secondaryTag)
    }

    /**
     * Removes through deleteRecoveryBagData, whereas deleteRecoveryBag calls
     * deleteRecoveryBagStatus on the component.
     */
    override suspend fun dismissRecoveryBag(ahlReference: String) {
        trackingComponent.deleteRecoveryBagData(ahlReference)
    }

    /**
     * Builds the flight with toOperatingFlight exactly as getFMBDataFromCache does, so both read
     * the same booking code and flight pair.
     */
    override fun observeFMBData(bookingCode: String, activeSegment: ResSegment): Flow<FMBData?> {
        return trackingComponent.getFmbDataFlow(
            bookingCode = bookingCode,
            currentFlight = activeSegment.toOperatingFlight()
        )
    }

    override suspend fun getBagFeatures(ahlReference: String): RecoveryBagFeatures? {
        return trackingComponent.getBagFeatures(ahlReference)
    }

    override suspend fun getBagStation(ahlReference: String, stationCode: String): RecoveryBagStation? {
        return trackingComponent.getBagStation(ahlReference, stationCode)
    }

    /**
     * These exceptions come from callTrackMyBag and are not caught here; performTrackMyBag is the
     * caller that turns any of them into a dropped result.
     */
    @Throws(
        BagTrackingException::class,
        BagTrackingNotFoundException::class,
        TravelApiException::class,
        IOException::class
    )
    override suspend fun fetchFMBData(
        identifier: HappyFlowIdentifier,
        forceRefresh: Boolean,
        eligibleSegment: String
    ): FMBData {
        // The identifier's record locator and operating flight fields map one-to-one onto the
        // call, forceRefresh becomes isManualRefresh, and eligibleSegment is sent as lastName.
        return trackingComponent.callTrackMyBag(
            referenceFollowLight = identifier.recordLocator,
            airlineCode = identifier.operatingFlight.airlineCode,
            flightNumber = identifier.operatingFlight.flightNumber,
            dateTimeOrigin = identifier.operatingFlight.departureDate,
            origin = identifier.operatingFlight.origin,
            destination = identifier.operatingFlight.destination,
            isManualRefresh = forceRefresh,
            lastName = eligibleSegment
        )
    }

    override fun observeRecoveryBagData(): Flow<List<RecoveryBagData>> {
        return trackingComponent.getAllRecoveryBagDataFlow()
    }

    /**
     * Active, unsynced reservations are expanded into reservation and identifier pairs, and an
     * empty pair list returns an empty result without opening a coroutine scope. Example: two
     * active reservations, one synced and one with three qualifying segments, start three
     * concurrent fetches; if one throws, two results come back.
     */
    override suspend fun performTrackMyBag(reservations: List<Reservation>, forceRefresh: Boolean): List<TrackMyBag> {
        return reservations
            .filterActiveReservations()
            .filter { it.synced.not() }.flatMap { reservation ->
                createHappyFlowIdentifiers(reservation, checkinFeatureRepository).map { reservation to it }
            }
            .takeIf { it.isNotEmpty() }
            ?.let { flowIdentifiers ->
                supervisorScope {
                    // One async runs per pair inside supervisorScope; awaitAll keeps pair order
                    // and filterNotNull removes the failed fetches.
                    flowIdentifiers.map { (reservation, identifier) ->
                        async {
                            try {
                                // This value is read from the reservation the identifier was
                                // built from. It falls back to an empty string when the call
                                // yields null.
                                val eligibleSegment = reservation.takeIf { it.hasEligibleSegment() }?.passengers?.firstOrNull()?.lastName ?: ""
                                fetchFMBData(identifier, forceRefresh, eligibleSegment)
                            } catch (e: Exception) {
                                // Turning the failure into null keeps one failing segment from
                                // failing the whole call.
                                null
                            }
                        }
                    }.awaitAll().filterNotNull()
                }
            }.orEmpty()
    }

    override suspend fun deleteRecoveryBag(ahlReference: String) {
        trackingComponent.deleteRecoveryBagStatus(ahlReference)
    }

    /**
     * Unlike getRecoveryBagData, which reads stored data and may return null, this call takes
     * forceRefresh and always returns a non-null list from the component.
     */
    override suspend fun fetchRecoveryBagData(
        forceRefresh: Boolean,
        lastName: String
    ): List<RecoveryBagData> {
        return trackingComponent.getAllRecoveryBagData(
            forceRefresh = forceRefresh,
            packageName = lastName
        )
    }
}
