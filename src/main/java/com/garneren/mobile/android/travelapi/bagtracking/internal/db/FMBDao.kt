/*
 * Stores and reads bag-tracking data in Room. There are two groups of data. The first is a
 * tracked-bag tree: a record with flight data, baggage and statuses, plus passengers with bags and
 * milestones. The second is recovery-bag data: data rows with statuses, additional info with bags,
 * inventory letters and flight segments, and one features row. The open @Transaction methods
 * combine the generated abstract queries. Saves insert a parent, write its key into each child's
 * link field, then insert the next level. Deep loads fill child lists with further queries. Deep
 * deletes remove children first, because several DELETE statements skip a row while dependents
 * remain.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBagBase
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPax
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPaxBase
import com.garneren.mobile.android.travelapi.bagtracking.entity.Milestone
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagBaggageData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagFlightData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagStatus
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureColor
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureMaterial
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureType
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.InventoryLetter
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFlightSegment
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus
import kotlinx.coroutines.flow.Flow

@Dao
internal abstract class FMBDao {
    @Transaction
    open suspend fun saveTrackMyBagData(fmbData: FMBData) {
        // Overwrite data if the same exists
        fmbData.apply {
            // The lookup uses the same five keys the record carries, so saving one booking and
            // flight a second time replaces the earlier tree rather than adding a duplicate.
            val existingTrackMyBag =
                loadTrackMyBagData(
                    bookingCode,
                    flightAirline,
                    flightNumber,
                    flightOrigin,
                    flightDate,
                )
            existingTrackMyBag?.also { deleteTrackMyBag(it) }
            // fmbData is passed where a TrackMyBag is expected. The generated row id must be
            // written back before the children are saved, since it becomes their link value.
            val recordId = insertTrackMyBag(fmbData)
            id = recordId
            // Flight data and passengers both hang off the new record id. Each call recurses down
            // its own branch inside the enclosing transaction.
            saveFlightData(id, flightData)
            savePassengers(id, passengers)
        }
    }

    @Transaction
    open suspend fun saveFlightData(
        version: Long,
        tmbFlightDataList: List<TrackMyBagFlightData>,
    ) {
        // Here version is the parent record id. Each flight entry is stamped with it in flightId
        // before the insert, so the stored rows point at their parent.
        tmbFlightDataList.forEach { it.flightId = version }
        val recordIds = insertFlightDatas(tmbFlightDataList)
        // Room returns row ids in the order of the inserted list, so recordIds[index] belongs to
        // the entry at that index. For example, two flights inserted as ids [7, 8] give the first
        // flight id 7, and its baggage is stamped bagId 7.
        tmbFlightDataList.forEachIndexed { index, flightData ->
            flightData.id = recordIds[index]
            saveBagFlights(flightData.id, flightData.baggage)
        }
    }

    @Transaction
    open suspend fun saveBagFlights(
        version: Long,
        baggageDataList: List<TrackMyBagBaggageData>,
    ) {
        // version is the id of the flight-data row that owns this baggage list.
        baggageDataList.forEach { it.bagId = version }
        val recordIds = insertBaggageDataList(baggageDataList)
        baggageDataList.forEachIndexed { index, baggageData ->
            baggageData.id = recordIds[index]
            // Statuses are saved with the baggage row's new id, finishing this branch before the
            // next baggage entry is handled.
            saveBagStatus(baggageData.id, baggageData.status)
        }
    }

    @Transaction
    open suspend fun saveBagStatus(
        version: Long,
        trackMyBagStatusList: List<TrackMyBagStatus>,
    ) {
        // Statuses are the leaves of the flight branch. Only their link field and generated ids
        // are set here.
        trackMyBagStatusList.forEach { it.statusId = version }
        val recordIds = insertBagStatuses(trackMyBagStatusList)
        trackMyBagStatusList.forEachIndexed { index, bagStatus ->
            bagStatus.id = recordIds[index]
        }
    }

    @Transaction
    open suspend fun savePassengers(
        version: Long,
        fmbPaxList: List<FMBPax>,
    ) {
        // version is the TrackMyBag record id.
        fmbPaxList.forEach { it.dataId = version }
        // The list of FMBPax is passed as List<FMBPaxBase>. Only the returned ids are used to link
        // each passenger's bags.
        val paxIds = insertPassengers(fmbPaxList)
        fmbPaxList.forEachIndexed { index, pax ->
            pax.id = paxIds[index]
            saveBaggage(pax.id, pax.bags)
        }
    }

    @Transaction
    open suspend fun saveBaggage(
        version: Long,
        fmbBagList: List<FMBBag>,
    ) {
        // Each bag gets the generated id of its passenger.
        fmbBagList.forEach { it.passengerId = version }
        val bagIds = insertBags(fmbBagList)
        fmbBagList.forEachIndexed { index, bag ->
            bag.id = bagIds[index]
            saveMilestones(bag.id, bag.milestones)
        }
    }

    @Transaction
    open suspend fun saveMilestones(
        version: Long,
        milestoneList: List<Milestone>,
    ) {
        // The milestone's flightId field receives the bag's id, which is the value passed as
        // version from saveBaggage.
        milestoneList.forEach { it.flightId = version }
        val milestoneIds = insertMilestones(milestoneList)
        milestoneList.forEachIndexed { index, milestone ->
            milestone.id = milestoneIds[index]
        }
    }

    /**
     * The LEFT JOIN keeps passenger rows for the booking code even when no flight matches the four
     * flight filters. A nullable single result is null when no passenger row has that booking
     * code.
     */
    @Transaction
    @Query(
        "SELECT * from passenger " +
            "LEFT JOIN flight ON flight.bookingCode = passenger.bookingCode " +
            "AND flight.airline = :flightAirline " +
            "AND flight.flightNumber = :flightNumber " +
            "AND flight.flightDate = :flightDate " +
            "AND flight.origin = :flightOrigin " +
            "WHERE passenger.bookingCode = :bookingCode",
    )
    abstract suspend fun loadTrackMyBagData(
        referenceFollowLight: String,
        airlineCode: String,
        flightNumber: String,
        origin: String,
        departureDate: String,
    ): FMBData?

    @Transaction
    @Query("DELETE FROM TrackMyBag WHERE refreshDate < :refreshTime")
    abstract suspend fun deleteTrackMyBagsOlderThan(refreshTime: Long): Int

    /**
     * Removes the existing record before a new one is inserted. It returns the number of rows
     * deleted.
     */
    @Delete
    abstract suspend fun deleteTrackMyBag(trackMyBag: TrackMyBag): Int

    /**
     * Each list insert below returns one row id per element, in list order. The save methods above
     * depend on that order.
     */
    @Insert
    abstract suspend fun insertFlightDatas(flightData: List<TrackMyBagFlightData>): Array<out Long>

    @Insert
    abstract suspend fun insertBaggageDataList(baggageDataList: List<TrackMyBagBaggageData>): Array<out Long>

    @Insert
    abstract suspend fun insertBagStatuses(trackMyBagStatusList: List<TrackMyBagStatus>): Array<out Long>

    @Insert
    abstract suspend fun insertTrackMyBag(trackMyBag: TrackMyBag): Long

    @Insert
    abstract suspend fun insertPassengers(fmbPaxList: List<FMBPaxBase>): Array<out Long>

    @Insert
    abstract suspend fun insertBags(bagData: List<FMBBagBase>): Array<out Long>

    @Insert
    abstract suspend fun insertMilestones(milestoneList: List<Milestone>): Array<out Long>

    @Transaction
    open suspend fun saveRecoveryBagData(statuses: List<RecoveryBagData>) {
        // The parent rows are inserted before their statuses, so the statuses are written only
        // after every data row exists.
        insertRecoveryBagDataList(statuses)
        // onEach returns the same list after stamping, so also receives the statuses already
        // carrying the parent's tag and lastName.
        statuses.forEach { status ->
            status.statuses.onEach {
                it.recoveryBagTag = status.tag
                it.recoveryBagLastName = status.lastName
            }.also { insertRecoveryBagStatuses(it) }
        }
    }

    /**
     * This runs one status query per data row. Statuses are matched on both tag and lastName, the
     * same pair written by saveRecoveryBagData.
     */
    @Transaction
    open suspend fun loadAllRecoveryBagDataDeep(): List<RecoveryBagData> =
        loadAllRecoveryBagData().onEach { data ->
            data.statuses = loadRecoveryBagStatuses(data.tag, data.lastName)
        }

    @Transaction
    open suspend fun deleteRecoveryBagDataDeep(ahlReference: String) {
        // Returns without deleting anything when no data row has this reference.
        val recoveryBagDataRef = findRecoveryBagDataRef(ahlReference) ?: return

        // The matching rows are read before any delete so their tags are still available for the
        // status deletes below.
        val statuses =
            loadAllRecoveryBagData().filter { item -> item.ahlReference == recoveryBagDataRef }

        // Additional info, its bags, letters and segments go first. deleteRecoveryBagDataRows only
        // removes a data row once no additional info shares its reference.
        deleteRecoveryBagAdditionalInfoDeep(recoveryBagDataRef)
        statuses.forEach {
            deleteRecoveryBagStatusesByRef(it.tag)
        }
        // This must run last. Its query keeps the row while any status with ref equal to the
        // reference, or any additional info with that reference, still exists.
        deleteRecoveryBagDataRows(recoveryBagDataRef)
    }

    /**
     * Same sequence as deleteRecoveryBagDataDeep but without the existence check. With no matching
     * rows, the steps simply affect nothing.
     */
    @Transaction
    open suspend fun deleteRecoveryBagDataDeepByAhlRef(ahlReference: String) {
        val statuses =
            loadAllRecoveryBagData().filter { item -> item.ahlReference == ahlReference }

        deleteRecoveryBagAdditionalInfoDeep(ahlReference)
        statuses.forEach {
            deleteRecoveryBagStatusesByRef(it.tag)
        }
        deleteRecoveryBagDataRows(ahlReference)
    }

    @Query("SELECT * FROM recoveryBagData")
    abstract suspend fun loadAllRecoveryBagData(): List<RecoveryBagData>

    @Query("DELETE FROM recoveryBagStatus WHERE ref = :tag")
    abstract suspend fun deleteRecoveryBagStatusesByRef(tag: String): Int

    /**
     * Both subqueries compare against the same parameter, the ahlReference passed in. Rows are
     * removed only when the status and additional-info counts are both zero. The return value is
     * the number of rows removed.
     */
    @Transaction
    @Query(
        "DELETE FROM recoveryBagData WHERE " +
            "ahlReference = :tag AND " +
            "(SELECT COUNT(*) FROM recoveryBagStatus s WHERE s.ref = :tag) = 0 " +
            "AND " +
            "(SELECT COUNT(*) FROM recoveryBagAdditionalInfo a WHERE a.ahlReference = :tag) = 0",
    )
    abstract suspend fun deleteRecoveryBagDataRows(tag: String): Int

    /**
     * Returns the reference itself, or null when no row has it. This is used as an existence
     * check.
     */
    @Query("SELECT ahlReference FROM recoveryBagData WHERE ahlReference = :ahlReference")
    abstract suspend fun findRecoveryBagDataRef(ahlReference: String): String?

    @Transaction
    open suspend fun saveRecoveryBagFeatures(recoveryBagFeatures: RecoveryBagFeatures) {
        // The copy fixes the id at 1. Because insertRecoveryBagFeatures uses REPLACE, every save
        // overwrites that single row. copy() carries only primary-constructor properties, so the
        // three lists are assigned again on the copy.
        val cleanRecoveryFeatures =
            recoveryBagFeatures.copy(
                id = 1,
            ).apply {
                colors = recoveryBagFeatures.colors
                types = recoveryBagFeatures.types
                materials = recoveryBagFeatures.materials
            }

        // The colour, type and material inserts use Room's default ABORT strategy, unlike the
        // REPLACE on the features row.
        insertBagFeatureColors(cleanRecoveryFeatures.colors)
        insertBagFeatureTypes(cleanRecoveryFeatures.types)
        insertBagFeatureMaterials(cleanRecoveryFeatures.materials)
        insertRecoveryBagFeatures(cleanRecoveryFeatures)
    }

    /**
     * Returns null when no features row exists. Otherwise the three lists are filled from their
     * whole tables, with no filter by features id.
     */
    @Transaction
    open suspend fun loadRecoveryBagFeaturesDeep(): RecoveryBagFeatures? =
        loadRecoveryBagFeatures()?.apply {
            colors = loadBagFeatureColors()
            types = loadBagFeatureTypes()
            materials = loadBagFeatureMaterials()
        }

    @Query("SELECT * FROM recoveryBagFeatures")
    abstract suspend fun loadRecoveryBagFeatures(): RecoveryBagFeatures?

    @Query("SELECT * FROM BagFeatureColor")
    abstract suspend fun loadBagFeatureColors(): List<BagFeatureColor>

    @Query("SELECT * FROM BagFeatureType")
    abstract suspend fun loadBagFeatureTypes(): List<BagFeatureType>

    @Query("SELECT * FROM BagFeatureMaterial")
    abstract suspend fun loadBagFeatureMaterials(): List<BagFeatureMaterial>

    /**
     * Returns null when no info row has this reference. Otherwise bags, with their inventory
     * letters, and flight segments are attached before it is returned.
     */
    @Transaction
    open suspend fun loadAdditionalInfoDeep(ahlReference: String): RecoveryBagAdditionalInfo? =
        loadAdditionalInfo(ahlReference)?.let { additionalInfo ->
            additionalInfo.bags = loadRecoveryBagListDeep(ahlReference)
            additionalInfo.flightSegments = loadFlightSegments(ahlReference)
            additionalInfo
        }

    @Transaction
    @Query("SELECT * FROM recoveryBagAdditionalInfo WHERE ahlReference = :ahlReference")
    abstract suspend fun loadAdditionalInfo(ahlReference: String): RecoveryBagAdditionalInfo?

    @Query("SELECT * FROM recoveryBagFlightSegment WHERE ahlReference = :ahlReference")
    abstract suspend fun loadFlightSegments(ahlReference: String): List<RecoveryBagFlightSegment>

    @Transaction
    open suspend fun saveRecoveryBagAdditionalInfo(
        additionalInfo: RecoveryBagAdditionalInfo,
    ) {
        // The info row is inserted before its children, and each child then receives the info's
        // ahlReference as its link.
        insertAdditionalInfo(additionalInfo)

        // Empty child lists are skipped, so no insert is issued for them.
        if (additionalInfo.bags.isNotEmpty()) {
            additionalInfo.bags.forEach { bag ->
                bag.ahlReference = additionalInfo.ahlReference
            }
            insertRecoveryBagListDeep(additionalInfo.bags)
        }
        if (additionalInfo.flightSegments.isNotEmpty()) {
            additionalInfo.flightSegments.forEach {
                it.ahlReference = additionalInfo.ahlReference
            }
            insertFlightSegments(additionalInfo.flightSegments)
        }
    }

    /**
     * The order matters. Bags and letters go first, then the info row if no status has ref equal
     * to this reference. The segments go last, because their delete only runs once no info row
     * with the reference remains; while the info row survives, its segments are kept too.
     */
    @Transaction
    open suspend fun deleteRecoveryBagAdditionalInfoDeep(ahlReference: String) {
        deleteRecoveryBagListDeep(ahlReference)
        deleteRecoveryBagAdditionalInfo(ahlReference)
        deleteRecoveryBagFlightSegments(ahlReference)
    }

    @Insert
    abstract suspend fun insertAdditionalInfo(additionalInfo: RecoveryBagAdditionalInfo): Long

    @Insert
    abstract suspend fun insertFlightSegments(flightSegments: List<RecoveryBagFlightSegment>): List<Long>

    @Insert
    abstract suspend fun insertRecoveryBagStation(station: RecoveryBagStation): Long

    @Insert
    abstract suspend fun insertRecoveryBagDataList(statuses: List<RecoveryBagData>): Array<out Long>

    @Insert
    abstract suspend fun insertRecoveryBagStatuses(statuses: List<RecoveryBagStatus>): Array<out Long>

    /**
     * REPLACE together with the fixed id set in saveRecoveryBagFeatures keeps at most one row with
     * id 1.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertRecoveryBagFeatures(features: RecoveryBagFeatures): Long

    @Insert
    abstract suspend fun insertBagFeatureColors(colors: List<BagFeatureColor>): List<Long>

    @Insert
    abstract suspend fun insertBagFeatureTypes(types: List<BagFeatureType>): List<Long>

    @Insert
    abstract suspend fun insertBagFeatureMaterials(materials: List<BagFeatureMaterial>): List<Long>

    @Insert
    abstract suspend fun insertRecoveryBags(bags: List<RecoveryBag>): List<Long>

    /**
     * Letters are inserted as given. loadRecoveryBagListDeep finds them by tagNumber, so they must
     * already carry their bag's tagNumber.
     */
    @Transaction
    open suspend fun insertRecoveryBagListDeep(bags: List<RecoveryBag>) {
        insertRecoveryBags(bags)
        bags.forEach {
            insertInventoryLetters(it.inventoryLetters)
        }
    }

    @Insert
    abstract suspend fun insertInventoryLetters(letters: List<InventoryLetter>): List<Long>

    @Transaction
    @Query("SELECT * FROM recoveryBag WHERE ahlReference = :ahlReference")
    abstract suspend fun loadRecoveryBagList(ahlReference: String): List<RecoveryBag>

    @Transaction
    @Query("SELECT * FROM inventoryLetter WHERE tagNumber = :tagNumber")
    abstract suspend fun loadInventoryLetters(tagNumber: String): List<InventoryLetter>

    /**
     * A bag with a null tagNumber gets an empty letter list instead of a query.
     */
    @Transaction
    open suspend fun loadRecoveryBagListDeep(ahlReference: String): List<RecoveryBag> =
        loadRecoveryBagList(ahlReference).map { bag ->
            bag.inventoryLetters = bag.tagNumber?.let {
                loadInventoryLetters(it)
            }.orEmpty()
            bag
        }

    /**
     * Letters are found through each bag's tagNumber, so the bags are read before being deleted.
     * Bags without a tagNumber have no letters deleted.
     */
    @Transaction
    open suspend fun deleteRecoveryBagListDeep(ahlReference: String) {
        loadRecoveryBagList(ahlReference).onEach { recoveryBag ->
            recoveryBag.tagNumber?.let {
                deleteInventoryLetters(it)
            }
        }
        // Bag rows are removed only after their letters, while their tag numbers are still
        // readable.
        deleteRecoveryBagByAhlRef(ahlReference)
    }

    @Query("DELETE FROM InventoryLetter WHERE tagNumber = :tagNumber")
    abstract suspend fun deleteInventoryLetters(tagNumber: String): Int

    @Query("DELETE FROM RecoveryBag WHERE ahlReference = :ahlReference")
    abstract suspend fun deleteRecoveryBagByAhlRef(ahlReference: String): Int

    /**
     * The delete acts only when no additional-info row has this reference. That is why
     * deleteRecoveryBagAdditionalInfoDeep removes the info row first.
     */
    @Query("DELETE FROM recoveryBagFlightSegment WHERE ahlReference = :ahlReference AND (SELECT COUNT(*) FROM recoveryBagAdditionalInfo a WHERE a.ahlReference = :ahlReference) = 0")
    abstract suspend fun deleteRecoveryBagFlightSegments(ahlReference: String): Int

    /**
     * The info row is kept while any status has ref equal to this reference.
     */
    @Query("DELETE FROM recoveryBagAdditionalInfo WHERE ahlReference = :ahlReference AND (SELECT COUNT(*) FROM recoveryBagStatus s WHERE s.ref = :ahlReference) = 0")
    abstract suspend fun deleteRecoveryBagAdditionalInfo(ahlReference: String): Int

    /**
     * The observe queries return Flows that Room re-runs and emits again when the tables they read
     * change.
     */
    @Query("SELECT * FROM recoveryBagAdditionalInfo")
    abstract fun observeAdditionalInfo(): Flow<List<RecoveryBagAdditionalInfo>>

    /**
     * Same query as loadTrackMyBagData, exposed as a Flow. It emits null whenever no passenger row
     * has the booking code.
     */
    @Transaction
    @Query(
        "SELECT * from passenger " +
            "LEFT JOIN flight ON flight.bookingCode = passenger.bookingCode " +
            "AND flight.airline = :flightAirline " +
            "AND flight.flightNumber = :flightNumber " +
            "AND flight.flightDate = :flightDate " +
            "AND flight.origin = :flightOrigin " +
            "WHERE passenger.bookingCode = :bookingCode",
    )
    abstract fun observeTrackMyBagData(
        referenceFollowLight: String,
        airlineCode: String,
        flightNumber: String,
        origin: String,
        departureDate: String,
    ): Flow<FMBData?>

    @Query("SELECT * FROM recoveryBagStatus")
    abstract fun observeRecoveryBagStatuses(): Flow<List<RecoveryBagStatus>>

    @Query("SELECT * FROM recoveryBagData")
    abstract fun observeRecoveryBagData(): Flow<List<RecoveryBagData>>

    @Query("SELECT * FROM recoveryBag")
    abstract fun observeRecoveryBags(): Flow<List<RecoveryBag>>

    @Query("SELECT * FROM recoveryBagFlightSegment")
    abstract fun observeFlightSegments(): Flow<List<RecoveryBagFlightSegment>>

    /**
     * Statuses must match both the ref and the lastName.
     */
    @Query("SELECT * FROM recoveryBagStatus WHERE ref = :tag AND lastName = :lastName")
    abstract suspend fun loadRecoveryBagStatuses(
        tag: String,
        lastName: String,
    ): List<RecoveryBagStatus>

    /**
     * Returns null when no station row has this reference.
     */
    @Query("SELECT * FROM recoveryBagStation WHERE ahlReference = :ahlReference")
    abstract suspend fun loadRecoveryBagStation(ahlReference: String): RecoveryBagStation?

}
