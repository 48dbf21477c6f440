package com.garneren.mobile.android.travelapi.crs

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import com.garneren.mobile.android.travelapi.crs.internal.db.CRSDatabase
import com.garneren.mobile.android.travelapi.crs.internal.db.MIGRATION_1_2
import com.garneren.mobile.android.travelapi.crs.internal.service.CRSClient
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CRSRepository internal constructor(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    private val crsPreferencesHelper: CRSPreferencesHelper,
    inMemory: Boolean = false
) : ICRSRepository {

    private val emergencyBannersLock = Mutex()

    companion object {
        /**
         * 1,800,000 ms is 30 minutes; the emergency, disruption and promotional caches all use
         * this window.
         */
        private const val EMERGENCY_CACHE_DURATION_MS = 1_800_000L
        /**
         * 86,400,000 ms is 24 hours (24 × 3,600,000).
         */
        private const val PARTNER_CACHE_DURATION_MS = 86_400_000L
        /**
         * 7,776,000,000 ms is 90 days (90 × 86,400,000).
         */
        private const val NINETY_DAYS_MS = 7_776_000_000L
        private const val DATABASE_NAME = "database-crs"
    }

    /**
     * Checks if the cache is older than [EMERGENCY_CACHE_DURATION_MS].
     */
    private fun isEmergencyCacheExpired(lastCallTime: Long): Boolean {
        // The comparison is strict, so a timestamp exactly 30 minutes old still counts as fresh,
        // and a timestamp in the future never counts as expired.
        return System.currentTimeMillis() - lastCallTime > EMERGENCY_CACHE_DURATION_MS
    }

    private fun isPartnerCacheExpired(lastCallTime: Long): Boolean {
        return System.currentTimeMillis() - lastCallTime > PARTNER_CACHE_DURATION_MS
    }

    /**
     * Helper function to determine if a timestamp is older than 90 days.
     */
    private fun isOlderThan90Days(timestamp: Long): Boolean {
        return System.currentTimeMillis() - timestamp > NINETY_DAYS_MS
    }

    private val client = CRSClient(travelApiConfigProvider, authorizationProvider)
    private val database: CRSDatabase = createDatabase(applicationContext, inMemory)

    /**
     * Builds the database, in memory when [inMemory] is set.
     */
    private fun createDatabase(applicationContext: Context, inMemory: Boolean): CRSDatabase =
        if (inMemory) {
            // An in-memory database needs no migrations; its contents last only while it is open.
            Room.inMemoryDatabaseBuilder(applicationContext, CRSDatabase::class.java)
        } else {
            // The on-disk database is upgraded from version 1 to 2 and notifies other instances of
            // table changes.
            Room.databaseBuilder(
                applicationContext,
                CRSDatabase::class.java,
                DATABASE_NAME
            ).addMigrations(MIGRATION_1_2)
                .enableMultiInstanceInvalidation()
        }.build()

    /**
     * Checks if the emergency and disruption banners stored in the local database or the last time the CRS was called are stale.
     * Stale means that the last call to the CRS was more than [EMERGENCY_CACHE_DURATION_MS] ago.
     * If any of the banners have a [EmergencyAndDisruptionBanner.creationDate] that is older than [EMERGENCY_CACHE_DURATION_MS], the banners are considered stale.
     * @param emergencyAndDisruptionBanners The list of emergency and disruption banners to check.
     * @return True if the emergency and disruption banners are stale, false otherwise.
     */
    private fun isEmergencyBannerStale(emergencyAndDisruptionBanners: List<EmergencyAndDisruptionBanner>): Boolean {
        // Either test alone makes the cache stale, so with an empty list only the last call time
        // decides.
        return isEmergencyCacheExpired(lastCallTime = crsPreferencesHelper.getEmergencyAndDisruptionLastCallTime()) ||
                emergencyAndDisruptionBanners.any { emergencyAndDisruptionBanner ->
                    isEmergencyCacheExpired(
                        lastCallTime = emergencyAndDisruptionBanner.creationDate
                    )
                }
    }

    /**
     * Checks if the partner data stored locally or the last time the CRS was called are stale.
     * Stale means that the last call to the CRS was more than [PARTNER_CACHE_DURATION_MS] ago.
     * If any of the partners have a [Partner.creationDate] that is older than [PARTNER_CACHE_DURATION_MS], the partner data is considered stale.
     * @param partners The list of partners to check.
     * @return True if the partner data is stale, false otherwise.
     */
    private fun hasStalePartner(
        partners: List<Partner>
    ): Boolean {
        // One partner older than 24 hours is enough to refetch the whole list.
        return isPartnerCacheExpired(lastCallTime = crsPreferencesHelper.getPartnersLastCallTime()) ||
                partners.any { emergencyAndDisruptionBanner ->
                    isPartnerCacheExpired(
                        lastCallTime = emergencyAndDisruptionBanner.creationDate
                    )
                }
    }

    /**
     * Checks if the promotional banner stored in the local database is stale.
     * Stale means that the last call to the CRS was more than [EMERGENCY_CACHE_DURATION_MS] ago.
     * @return True if the promotional banner is stale, false otherwise.
     */
    private fun hasStalePromotionalBanner(
        promotionalBanners: List<PromotionalBanner>
    ): Boolean {
        // Promotional banners share the 30-minute emergency window rather than the 24-hour partner
        // window.
        return isEmergencyCacheExpired(lastCallTime = crsPreferencesHelper.getPromotionalBannerLastCallTime()) ||
                promotionalBanners.any { promotionalBanner -> isEmergencyCacheExpired(lastCallTime = promotionalBanner.creationDate) }
    }

    /**
     * Compares the fetched banners with the stored ones: a fetched banner is kept unless its last published date,
     * title, description and type are each found among the stored banners.
     * @param emergencyBanners The fetched banners.
     * @param disruptionBanners The banners stored in the database.
     * @return The fetched banners that are kept.
     */
    private fun mergeBanners(
        emergencyBanners: List<EmergencyAndDisruptionBanner>,
        disruptionBanners: List<EmergencyAndDisruptionBanner>
    ): List<EmergencyAndDisruptionBanner> {
        val bannersToRemove = emergencyBanners.filterNot { banner ->
            banner.lastPublished == disruptionBanners.firstOrNull { it.lastPublished == banner.lastPublished }?.lastPublished &&
                    banner.title == disruptionBanners.firstOrNull { it.title == banner.title }?.title &&
                    banner.description == disruptionBanners.firstOrNull { it.description == banner.description }?.description &&
                    banner.type == disruptionBanners.firstOrNull { it.type == banner.type }?.type
        }

        return bannersToRemove
    }

    /**
     * Filter to keep partners with all the mandatory fields
     * @param partners the list of Partner to filter
     * @return filtered list of Partners
     */
    private fun filterCompletePartners(partners: List<Partner>): List<Partner> {
        val filteredList = mutableListOf<Partner>()

        // A partner is kept only when all five fields are neither null nor empty.
        partners.forEach { currentPartner ->
            if (currentPartner.header.isNotNullOrEmpty() &&
                currentPartner.description.isNotNullOrEmpty() &&
                currentPartner.imageUrl.isNotNullOrEmpty() &&
                currentPartner.eventValue.isNotNullOrEmpty() &&
                currentPartner.redirectionUrl.isNotNullOrEmpty()
            ) {
                filteredList.add(
                    currentPartner
                )
            }
        }

        return filteredList
    }

    /**
     * Delete all the emergency and disruption banners from the database.
     * @see [CRSDao.deleteAllEmergencyAndDisruptionBanners] for more details
     */
    private suspend fun deleteEmergencyBanners() =
        database.crsDao.deleteAllEmergencyAndDisruptionBanners()

    /**
     * Delete all the partners from the database.
     * @see [CRSDao.deleteAllPartners] for more details
     */
    private suspend fun deletePartners() =
        database.crsDao.deleteAllPartners()

    /**
     * Delete the Promotional Banners from the database.
     * @see [CRSDao.deleteAllPromotionalBanners] for more details
     */
    private suspend fun deletePromotionalBanners() =
        database.crsDao.deleteAllPromotionalBanners()

    /**
     * Deletes expired Emergency and Disruption banners from the database.
     * @see [CRSDao.deleteExpiredBanners] for more details
     */
    private suspend fun storeEmergencyBanners(deleteIfOld: Boolean) {
        database.crsDao.deleteExpiredBanners(deleteIfOld)
    }

    /**
     * Method that attempts to get the Emergency and Disruption Banners from the internal database.
     * If the data is not present or the data is stale, it fetches the data from the CRS.
     * @param forceRefresh If true, will force the repository to call the CRS and ignore the database's cache.
     * @return The list of emergency and disruption banners.
     */
    override suspend fun getEmergencyAndDisruptionBanner(forceRefresh: Boolean): List<EmergencyAndDisruptionBanner> {
        // Under supervisorScope, one failing async child does not cancel the other. One refresh at a
        // time: two at once (the start's refresh task and the home's) both found the table empty
        // and both inserted the fetched banners, so each banner stood twice.
        val emergencyAndDisruptionBanners = emergencyBannersLock.withLock { supervisorScope {
            val cachedBanners = if (!forceRefresh) {
                database.crsDao.getEmergencyAndDisruptionBanners()
            } else {
                // After this deletion the cached list is empty, so the dismissal pass below has
                // nothing to visit.
                deleteEmergencyBanners()
                listOf()
            }

            if (!isEmergencyBannerStale(cachedBanners) && !forceRefresh) {
                return@supervisorScope cachedBanners
            }

            // deleteIfOld is true only for a dismissed banner created more than 90 days ago; every
            // other banner passes false.
            cachedBanners.forEach { currentBanner ->
                if (currentBanner.isDismissed) {
                    storeEmergencyBanners(
                        deleteIfOld = isOlderThan90Days(timestamp = currentBanner.creationDate)
                    )
                } else {
                    storeEmergencyBanners(deleteIfOld = false)
                }
            }

            val emergencyAPICall =
                async {
                    // A failing endpoint yields an empty list, so the other endpoint's banners are
                    // still returned.
                    try {
                        client.fetchEmergencyBanner()
                    } catch (e: Exception) {
                        listOf()
                    }
                }
            val disruptionsAPICall =
                async {
                    try {
                        client.fetchDisruptionBanner()
                    } catch (e: Exception) {
                        listOf()
                    }
                }

            // Emergency banners come first, followed by disruption banners.
            val flatData =
                (emergencyAPICall.await() + disruptionsAPICall.await())

            // This runs even when both fetches failed, so an empty result still starts a new
            // 30-minute window.
            crsPreferencesHelper.updateEmergencyAndDisruptionLastCallTime()

            // The table is read again because the pass above may have removed rows.
            val existingDbData = database.crsDao.getEmergencyAndDisruptionBanners()

            if (existingDbData.isEmpty()) {
                database.crsDao.insertEmergencyAndDisruptionBanners(flatData)
            } else {
                val mergedDbData = mergeBanners(flatData, existingDbData)
                database.crsDao.insertEmergencyAndDisruptionBanners(mergedDbData)
            }

            // The caller receives the fetched banners, whatever was written to the database.
            flatData
        } }
        return emergencyAndDisruptionBanners
    }

    /**
     * Get a flow for the Emergency and Disruption Banners that are stored in the Database
     * @return Flow of a List of [EmergencyAndDisruptionBanner]
     */
    override fun observeEmergencyAndDisruptionBanners(): Flow<List<EmergencyAndDisruptionBanner>> {
        return database.crsDao.observeEmergencyAndDisruptionBanners()
    }

    /**
     * Dismiss an Emergency or a Disruption Banner.
     * @param type The type of the banner to dismiss.
     * @param id The ID of the banner to dismiss.
     * @see [CRSDao.deleteBannersByType] for more details.
     */
    override suspend fun dismissBanner(type: BannerType, id: Long) {
        database.crsDao.deleteBannersByType(type, id)
    }

    /**
     * Method that attempts to get the partners stored in the internal database.
     * If the data is not present or the data is stale, it fetches the data from the CRS.
     * @param bypassCache If true, will force the repository to fetch the data from the CRS and ignore the database's cache.
     * @return The list of partners.
     */
    override suspend fun getPartner(bypassCache: Boolean): List<Partner> {
        val cachedPartners =
            if (!bypassCache) database.crsDao.getPartners() else listOf()

        // With bypassCache the list is empty and the early return is skipped, so the fetch always
        // runs.
        if (!hasStalePartner(cachedPartners) && !bypassCache) {
            return cachedPartners
        }

        // The table is cleared before fetching; if the fetch throws, it stays empty and the call
        // time is not updated, so the next call fetches again.
        deletePartners()
        val response = client.fetchPartners()

        crsPreferencesHelper.updatePartnersLastCallTime()

        // Only complete partners are stored, but the unfiltered response is returned, so a refresh
        // can return partners that a later cached read will not.
        database.crsDao.insertPartners(filterCompletePartners(response))
        return response
    }

    /**
     * Method that attempts to get the promotional banners stored in the internal database.
     * If the data is not present or the data is stale, it fetches the data from the CRS.
     * @param bypassCache If true, will force the repository to fetch the data from the CRS and ignore the database's cache.
     * @return The promotional banners.
     */
    override suspend fun getPromotionalBanner(bypassCache: Boolean): List<PromotionalBanner> {
        val cachedPromotionalBanner =
            if (!bypassCache) database.crsDao.getPromotionalBanners() else listOf()

        if (!hasStalePromotionalBanner(cachedPromotionalBanner) && !bypassCache) {
            return cachedPromotionalBanner
        }

        deletePromotionalBanners()
        // The call time is recorded before fetching, so a failed fetch still leaves an empty table
        // counted as fresh for 30 minutes.
        crsPreferencesHelper.updatePromotionalBannerLastCallTime()

        val response = client.fetchPromotionalBanners()
            .filter { it.isBannerValidToDisplay == true }
        database.crsDao.insertPromotionalBanners(response)

        return response
    }
}
