/*
 * Serves bag tracking data from a local Room database, refreshed from the Travel API when it is
 * missing or too old. Most lookups read the DAO first, check the stored refresh time against
 * fmbDataMaxAge or cacheMaxAge, and on a miss call BagTrackingCallable and save the result before
 * returning it. The Flow methods instead combine several DAO streams and attach child rows to
 * parent objects. Recovery bag data for an AHL reference is deleted when a refresh finds no bags,
 * when its additional info is expired, or when fetching that info fails.
 */
package com.garneren.mobile.android.travelapi.bagtracking

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBOperatingFlight
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.internal.callable.BagTrackingCallable
import com.garneren.mobile.android.travelapi.bagtracking.internal.db.FMBDatabase
import com.garneren.mobile.android.travelapi.bagtracking.internal.db.getMigration1To2
import com.garneren.mobile.android.travelapi.bagtracking.internal.db.getMigration2To3
import com.garneren.mobile.android.travelapi.bagtracking.internal.factory.BagTrackingFactory
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

/**
 * Main entry point for the Bag Tracking & Follow My Bag components.
 *
 * @param applicationContext The application context used to initialize the local Room database.
 * @param travelApiConfigProvider Travel API configuration provider.
 * @param authorizationProvider Travel API authorization provider.
 * @param inMemory If true, uses an in-memory database.
 * @param fmbDataMaxAge Maximum age (ms) of Follow My Bag and recovery bag data before a refresh. Defaults to 5 minutes.
 * @param cacheMaxAge Maximum age (ms) of cached bag features and stations. Defaults to 24 hours.
 * @param dataLifeDuration When positive, age (ms) handed to the DAO on database open for the stored data older than it.
 * @param configProvider Bag tracking configuration provider.
 */
class BagTrackingComponent(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    inMemory: Boolean = false,
    private val fmbDataMaxAge: Long = 5.minutes.inWholeMilliseconds,
    private val cacheMaxAge: Long = 1.days.inWholeMilliseconds,
    dataLifeDuration: Long = 0,
    configProvider: IBagConfigProvider
) {
    /**
     * Shared with remoteCallable below, which receives it as bagTrackingFactory.
     */
    private val factory = BagTrackingFactory(configProvider)
    
    /**
     * The onOpen callback in buildDatabase reads this property, so it relies on Room opening the
     * database lazily, after this assignment has completed.
     */
    private val database = buildDatabase(applicationContext, inMemory, dataLifeDuration)
    
    private val remoteCallable = BagTrackingCallable(
        travelApiConfigProvider = travelApiConfigProvider,
        authorizationProvider = authorizationProvider,
        bagTrackingFactory = factory
    )

    /**
     * A failed cleanup is only recorded to Crashlytics, so construction of the component still
     * succeeds.
     */
    init {
        try {
            applicationContext.deleteLegacyDatabase("database-followmybag")
            applicationContext.deleteLegacyDatabase("database-bagtracking")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Needed because the onOpen callback launches its cleanup in GlobalScope.
     */
    @OptIn(DelicateCoroutinesApi::class)
    private fun buildDatabase(
        applicationContext: Context,
        inMemory: Boolean,
        dataLifeDuration: Long
    ): FMBDatabase {
        // The in-memory branch gets no migrations and no cleanup callback, so dataLifeDuration has
        // no effect there.
        val databaseBuilder = if (inMemory) {
            Room.inMemoryDatabaseBuilder(applicationContext, FMBDatabase::class.java)
        } else {
            val dbName = "database-fmb"
            Room.databaseBuilder(applicationContext, FMBDatabase::class.java, dbName)
                .addMigrations(getMigration1To2(), getMigration2To3())
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        // The default of 0 disables cleanup; with 7 days the cutoff is now minus
                        // 604800000 ms.
                        if (dataLifeDuration > 0) {
                            // onOpen is not a suspend function, so the suspending DAO delete runs
                            // in a coroutine that is not tied to any caller.
                            GlobalScope.launch {
                                database.fmbDao.deleteTrackMyBagsOlderThan(System.currentTimeMillis() - dataLifeDuration)
                            }
                        }
                    }
                })
        }
        // Applies to both builders: when no migration path matches the stored schema, all tables
        // are dropped and recreated instead of failing.
        return databaseBuilder
            .fallbackToDestructiveMigration(true)
            .build()
    }

    /**
     * deleteDatabase returns false when no database with that name exists, so repeated
     * construction is harmless.
     */
    private fun Context.deleteLegacyDatabase(name: String) = deleteDatabase(name)

    /* True when data refreshed at the given time is older than cacheMaxAge */
    private fun isCacheExpired(currentTime: Long) = currentTime + cacheMaxAge < System.currentTimeMillis()

    /* True when data refreshed at the given time is older than fmbDataMaxAge */
    private fun isFmbDataExpired(currentTime: Long) = currentTime + fmbDataMaxAge < System.currentTimeMillis()

    /****************** Bag Features ******************/

    suspend fun getBagFeatures(airline: String): RecoveryBagFeatures? {
        // With cacheMaxAge of 24 hours, a refreshDate 25 hours old is expired and triggers a
        // fetch; airline is used only on that path.
        var bagFeatures = database.fmbDao.loadRecoveryBagFeaturesDeep()
        if (bagFeatures == null || isCacheExpired(bagFeatures.refreshDate)) {
            bagFeatures = remoteCallable.fetchBagFeatures(airline)
            database.fmbDao.saveRecoveryBagFeatures(bagFeatures)
        }
        return bagFeatures
    }

    /****************** Bag Stations ******************/

    suspend fun getBagStation(
        airline: String,
        stationCode: String
    ): RecoveryBagStation? {
        var bagStation = database.fmbDao.loadRecoveryBagStation(stationCode)
        return when {
            bagStation == null || isCacheExpired(bagStation.refreshDate) -> {
                // A null remote answer returns null and leaves any stale local station row
                // untouched.
                bagStation = remoteCallable.fetchBagStation(airline, stationCode) ?: return null
                database.fmbDao.insertRecoveryBagStation(bagStation)
                bagStation
            }
            else -> bagStation
        }
    }

    /****************** Unmatched Recovery Bags ******************/

    suspend fun addRecoveryBagStatusDeep(lastName: String, bagReference: String) = coroutineScope {
        // Saves the fetched bag statuses before any additional info is requested.
        val bags = fetchRecoveryBagData(lastName, bagReference)

        if (bags.isNotEmpty()) {
            // distinct ensures each AHL reference is fetched once even when several bags share it.
            val ahlReferences = bags.map { it.ahlReference }.distinct()
            val results = ahlReferences.map { ref ->
                async {
                    // Catching here turns each failure into a Result, so one failed reference does
                    // not cancel its siblings inside coroutineScope.
                    try {
                        getRecoveryBagAdditionalInfo(ref, lastName)
                        Result.success(ref)
                    } catch (e: Exception) {
                        Result.failure(e)
                    }
                }
            }.awaitAll()

            results.forEachIndexed { index, result ->
                if (result.isFailure) {
                    // Indices line up because results were mapped from ahlReferences in the same
                    // order; getRecoveryBagAdditionalInfo has already deleted this data before
                    // rethrowing, so this delete repeats it.
                    val ahlRef = ahlReferences.getOrNull(index)
                    if (ahlRef != null) {
                        database.fmbDao.deleteRecoveryBagDataDeepByAhlRef(ahlRef)
                    }
                }
            }
        } else {
            // An empty response removes stored data keyed by bagReference as an AHL reference,
            // then signals the caller with a plain Exception.
            database.fmbDao.deleteRecoveryBagDataDeepByAhlRef(bagReference)
            throw Exception()
        }
    }

    /**
     * Reads local data only; nothing is fetched.
     */
    suspend fun getAdditionalInfo(ahlReference: String): RecoveryBagAdditionalInfo? {
        return database.fmbDao.loadAdditionalInfoDeep(ahlReference)
    }

    fun getAllAdditionalInfoFlow(): Flow<List<RecoveryBagAdditionalInfo>> {
        val dao = database.fmbDao

        // combine emits only after all three streams have emitted once, then again whenever any of
        // them changes.
        return combine(
            dao.observeAdditionalInfo(),
            dao.observeRecoveryBags(),
            dao.observeFlightSegments()
        ) { infoList, bags, segments ->
            val bagsPerRef = bags.groupBy { it.ahlReference }
            val segmentsPerRef = segments.groupBy { it.ahlReference }

            // The emitted info objects are mutated in place; an AHL reference without bags or
            // segments gets empty lists.
            infoList.map { info ->
                info.apply {
                    this.bags = bagsPerRef[info.ahlReference].orEmpty()
                    this.flightSegments = segmentsPerRef[info.ahlReference].orEmpty()
                }
            }
        }
    }

    suspend fun getAllRecoveryBagData(
        forceRefresh: Boolean,
        packageName: String
    ): List<RecoveryBagData> = supervisorScope {
        // supervisorScope keeps a failed child async from cancelling the other groups; runCatching
        // also stops errors from reaching awaitAll.
        val allRecoveryData = database.fmbDao.loadAllRecoveryBagDataDeep()

        // Features are refreshed only when stored recovery data exists; the result is discarded
        // and failures are swallowed, so this only warms the cache.
        val featuresDeferred = if (allRecoveryData.isNotEmpty()) {
            async { runCatching { getBagFeatures(packageName) } }
        } else null

        // Each AHL reference group is refreshed in its own parallel async.
        val groupDeferreds = allRecoveryData
            .groupBy { it.ahlReference }
            .map { (bgtRef, items) ->
                async {
                    runCatching {
                        val additionalInfo = getAdditionalInfo(bgtRef)

                        // The expiry check comes first, so expired info is deleted even when
                        // forceRefresh is true.
                        when {
                            // Case 1: Additional info is expired
                            (additionalInfo?.isExpired() == true) -> {
                                deleteRecoveryBagData(bgtRef)
                                emptyList()
                            }

                            // Case 2: Need refresh (Manual force or Cache expired)
                            forceRefresh ||
                                    additionalInfo == null ||
                                    items.any { isFmbDataExpired(it.refreshDate) } -> {

                                // first() is safe because groupBy never yields an empty group.
                                val lName = items.first().lastName
                                val updatedBags = fetchRecoveryBagData(lName, bgtRef)

                                if (updatedBags.isEmpty()) {
                                    deleteRecoveryBagData(bgtRef)
                                    emptyList()
                                } else {
                                    // On failure this deletes the group's data and rethrows;
                                    // runCatching then maps that to an empty list for this group.
                                    val newInfo = getRecoveryBagAdditionalInfo(bgtRef, lName)
                                    if (newInfo.isExpired()) {
                                        deleteRecoveryBagData(bgtRef)
                                        emptyList()
                                    } else {
                                        updatedBags
                                    }
                                }
                            }

                            // Case 3: Stored data is still valid
                            else -> items
                        }
                    }.getOrNull() ?: emptyList()
                }
            }

        // Waits for the features fetch so it finishes before the caller gets the data.
        featuresDeferred?.await()
        val resultsPerGroup = groupDeferreds.awaitAll()

        // Groups keep the order in which groupBy first met each AHL reference.
        resultsPerGroup.flatten()
    }

    fun getAllRecoveryBagDataFlow(): Flow<List<RecoveryBagData>> {
        val dao = database.fmbDao

        // Statuses attach to a bag by the pair of its tag and last name, so bags sharing a tag but
        // not a last name keep separate statuses.
        return combine(
            dao.observeRecoveryBagData(),
            dao.observeRecoveryBagStatuses()
        ) { bags, statuses ->
            val statusesPerSecurityLabel = statuses.groupBy { it.recoveryBagTag to it.recoveryBagLastName }

            bags.map { bag ->
                bag.apply {
                    this.statuses = statusesPerSecurityLabel[bag.tag to bag.lastName].orEmpty()
                }
            }
        }
    }

    /**
     * Uses a different DAO delete from deleteRecoveryBagData, keyed by the bgtReference argument.
     */
    suspend fun deleteRecoveryBagStatus(bgtReference: String) {
        database.fmbDao.deleteRecoveryBagDataDeep(bgtReference)
    }

    suspend fun deleteRecoveryBagData(bgtReference: String) {
        database.fmbDao.deleteRecoveryBagDataDeepByAhlRef(bgtReference)
    }

    suspend fun getStoredRecoveryBagData(): List<RecoveryBagData> = database.fmbDao.loadAllRecoveryBagDataDeep()

    /****************** Follow My Bag ******************/

    suspend fun fetchFmbData(
        referenceFollowLight: String,
        currentFlight: FMBOperatingFlight
    ): FMBData? {
        // Local read only, with no age check and no remote fallback.
        val fmbData = with(currentFlight) {
            database.fmbDao.loadTrackMyBagData(
                referenceFollowLight = referenceFollowLight,
                airlineCode = airlineCode,
                flightNumber = flightNumber,
                origin = origin,
                departureDate = departureDate
            )
        }
        return fmbData
    }

    suspend fun callTrackMyBag(
        referenceFollowLight: String,
        airlineCode: String,
        flightNumber: String,
        dateTimeOrigin: String,
        origin: String,
        destination: String,
        isManualRefresh: Boolean,
        lastName: String
    ): FMBData {
        val localTrackMyBagData = database.fmbDao.loadTrackMyBagData(
            referenceFollowLight = referenceFollowLight,
            airlineCode = airlineCode,
            flightNumber = flightNumber,
            origin = origin,
            departureDate = dateTimeOrigin
        )

        // With the 5 minute default, data refreshed 6 minutes ago is refetched; a manual refresh
        // always bypasses the age check.
        if (isManualRefresh || localTrackMyBagData == null || isFmbDataExpired(localTrackMyBagData.refreshDate)) {
            val trackMyBagData = remoteCallable.fetchTrackMyBag(
                referenceFollowLight = referenceFollowLight,
                airlineCode = airlineCode,
                flightNumber = flightNumber,
                datetimeOrigin = dateTimeOrigin,
                origin = origin,
                destination = destination,
                lastName = lastName
            )

            // Saving before returning lets observers of getFmbDataFlow receive the new data.
            database.fmbDao.saveTrackMyBagData(trackMyBagData)

            return trackMyBagData
        }

        return localTrackMyBagData
    }

    /**
     * bookingCode is passed as referenceFollowLight, matching the key used by callTrackMyBag.
     */
    fun getFmbDataFlow(bookingCode: String, currentFlight: FMBOperatingFlight): Flow<FMBData?> =
        with(currentFlight) {
            database.fmbDao.observeTrackMyBagData(
                referenceFollowLight = bookingCode,
                airlineCode = airlineCode,
                flightNumber = flightNumber,
                origin = origin,
                departureDate = departureDate,
            )
        }

    /****************** Private / Helper Functions ******************/

    private suspend fun fetchRecoveryBagData(
        lastName: String,
        bagReference: String,
    ): List<RecoveryBagData> {
        // The response is saved even when it is an empty list, before callers inspect it.
        return remoteCallable.fetchRecoveryBagStatus(lastName, bagReference).also {
            database.fmbDao.saveRecoveryBagData(it)
        }
    }

    suspend fun getRecoveryBagAdditionalInfo(
        ahlReference: String,
        lastName: String
    ): RecoveryBagAdditionalInfo = try {
        remoteCallable.fetchRecoveryBagAdditionalInfo(ahlReference, lastName).also {
            database.fmbDao.saveRecoveryBagAdditionalInfo(it)
        }
    } catch (e: Exception) {
        // Both callers depend on this cleanup: a failed info fetch removes all stored data for the
        // AHL reference before the error propagates.
        database.fmbDao.deleteRecoveryBagDataDeepByAhlRef(ahlReference)
        throw e
    }
}
