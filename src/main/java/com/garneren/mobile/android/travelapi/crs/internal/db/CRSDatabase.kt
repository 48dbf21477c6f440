/*
 * Declares the Room database holding the three CRS entity tables and exposes the single DAO that
 * all their reads and writes go through.
 */
package com.garneren.mobile.android.travelapi.crs.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner

/**
 * Changing the columns of any listed entity requires raising this version number.
 */
@Database(
    version = 3,
    entities = [
        EmergencyAndDisruptionBanner::class,
        PromotionalBanner::class,
        Partner::class,
    ],
    exportSchema = true,
)
internal abstract class CRSDatabase : RoomDatabase() {
    internal abstract val crsDao: CRSDao
}
