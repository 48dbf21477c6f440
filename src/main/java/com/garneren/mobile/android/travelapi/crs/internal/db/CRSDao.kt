/*
 * Room data-access queries for three local tables: partners, promotional banners, and emergency
 * and disruption banners. Rows are written only by list inserts and removed by whole-table or
 * filtered deletes. Reads are one-shot suspend lists, except emergency banners, which can also be
 * observed. Inserts use Room's default abort strategy, so a row whose primary key already exists
 * fails the insert unless its table is cleared first.
 */
package com.garneren.mobile.android.travelapi.crs.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import kotlinx.coroutines.flow.Flow

@Dao
internal abstract class CRSDao {
    @Query("DELETE FROM Partner")
    abstract suspend fun deleteAllPartners()

    @Query("DELETE FROM PromotionalBanner")
    abstract suspend fun deleteAllPromotionalBanners()

    /**
     * Deletes rows whose flag equals the argument; rows with a null flag never match the SQL
     * equality and are kept.
     */
    @Query("DELETE FROM PromotionalBanner WHERE isBannerValidToDisplay=:isExpired")
    abstract suspend fun deleteExpiredBanners(isExpired: Boolean)

    @Query("DELETE FROM EmergencyAndDisruptionBanner")
    abstract suspend fun deleteAllEmergencyAndDisruptionBanners()

    /**
     * The comparison is strict: with timestamp 1000, a banner published at 999 is deleted while
     * one at 1000 stays.
     */
    @Query("DELETE FROM EmergencyAndDisruptionBanner WHERE type=:type AND lastPublished < :timestamp")
    abstract suspend fun deleteBannersByType(type: BannerType, timestamp: Long)

    // Emergency et Disruption Banner
    @Insert
    abstract suspend fun insertEmergencyAndDisruptionBanners(banners: List<EmergencyAndDisruptionBanner>)

    @Query("SELECT * FROM EmergencyAndDisruptionBanner")
    abstract suspend fun getEmergencyAndDisruptionBanners(): List<EmergencyAndDisruptionBanner>

    /**
     * Sorts by lastPublished ascending, breaking ties by type descending; the Flow emits again
     * whenever this table changes.
     */
    @Query("SELECT * FROM EmergencyAndDisruptionBanner ORDER BY lastPublished , type DESC")
    abstract fun observeEmergencyAndDisruptionBanners(): Flow<List<EmergencyAndDisruptionBanner>>

    // Partner
    @Insert
    abstract suspend fun insertPartners(partners: List<Partner>)

    @Query("SELECT * FROM Partner")
    abstract suspend fun getPartners(): List<Partner>

    // Promotional Banner
    @Insert
    abstract suspend fun insertPromotionalBanners(banners: List<PromotionalBanner>)

    @Query("SELECT * FROM PromotionalBanner")
    abstract suspend fun getPromotionalBanners(): List<PromotionalBanner>
}
