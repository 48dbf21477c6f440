/*
 * Declares the bag tracking operations: one-shot suspend reads and writes keyed by an
 * ahlReference, Flow observers for recovery bag data and FMB data, and FMB fetches per booking
 * segment or HappyFlowIdentifier. getFMBDataFromCache is the only member that is neither suspend
 * nor Flow-returning, so an implementation must produce its result synchronously.
 */
package com.garneren.mobile.android.cul.bagtracking

import com.garneren.mobile.android.cul.bagtracking.model.HappyFlowIdentifier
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
import kotlinx.coroutines.flow.Flow
import java.io.IOException

/**
 * Contract for bag tracking operations and flows.
 */
interface IBagTrackingRepository {

    /**
     * The result may be null, and this call cannot suspend, so any wait happens on the calling
     * thread.
     */
    fun getFMBDataFromCache(bookingCode: String, activeSegment: ResSegment): FMBData?

    fun observeRecoveryBagAdditionalInfo(): Flow<List<RecoveryBagAdditionalInfo>>

    /**
     * Single lookups by ahlReference have nullable returns, so callers must handle a missing
     * entry.
     */
    suspend fun getRecoveryBagAdditionalInfo(ahlReference: String): RecoveryBagAdditionalInfo?

    suspend fun getRecoveryBagData() : List<RecoveryBagData>?
    suspend fun registerBag(ahlReference: String, secondaryTag: String)

    suspend fun dismissRecoveryBag(ahlReference: String)

    /**
     * Flow counterpart of getFMBDataFromCache for the same booking code and segment; emitted
     * values may be null.
     */
    fun observeFMBData(bookingCode: String, activeSegment: ResSegment): Flow<FMBData?>

    suspend fun getBagFeatures(ahlReference: String): RecoveryBagFeatures?

    suspend fun getBagStation(ahlReference: String, stationCode: String): RecoveryBagStation?

    @Throws(
        BagTrackingException::class,
        BagTrackingNotFoundException::class,
        TravelApiException::class,
        IOException::class
    )
    /**
     * Listed exceptions are declared so Java callers see them as checked; in
     * BagTrackingRepository, eligibleSegment is sent as the passenger last name.
     */
    suspend fun fetchFMBData(
        identifier: HappyFlowIdentifier,
        forceRefresh: Boolean,
        eligibleSegment: String
    ): FMBData

    fun observeRecoveryBagData(): Flow<List<RecoveryBagData>>

    /**
     * In BagTrackingRepository, failed fetches are dropped rather than thrown, so the list can be
     * shorter than the number of qualifying segments.
     */
    suspend fun performTrackMyBag(reservations: List<Reservation>, forceRefresh: Boolean): List<TrackMyBag>

    suspend fun deleteRecoveryBag(ahlReference: String)

    /**
     * Returns a non-null list, in contrast to getRecoveryBagData, which may return null.
     */
    suspend fun fetchRecoveryBagData(forceRefresh: Boolean, lastName: String): List<RecoveryBagData>
}
