/*
 * Declares the Room database for bag tracking and recovery bag data, at schema version 3. Room
 * builds tables from the listed entity classes, stores MilestoneCode fields through Converters,
 * and generates the fmbDao implementation that the rest of the library queries through.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBagBase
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

/**
 * Every entity listed here needs a matching table on upgraded devices: the recovery bag entities
 * from RecoveryBagData to RecoveryBagStation are the ones migration1To2 creates. Raising version
 * needs a Migration ending at the new number, as migration2To3 does for 3.
 */
@Database(
    entities = [Milestone::class, TrackMyBag::class, TrackMyBagFlightData::class, TrackMyBagBaggageData::class,
        TrackMyBagStatus::class, FMBBagBase::class, FMBPaxBase::class, RecoveryBagData::class, RecoveryBagStatus::class,
        RecoveryBagAdditionalInfo::class, RecoveryBag::class, InventoryLetter::class, RecoveryBagFlightSegment::class,
        RecoveryBagFeatures::class, BagFeatureColor::class, BagFeatureType::class, BagFeatureMaterial::class,
        RecoveryBagStation::class],
    version = 3
)
/**
 * Registers Converters for the whole database, so a MilestoneCode column is written and read as
 * its code string.
 */
@TypeConverters(Converters::class)
abstract class FMBDatabase : RoomDatabase() {

    /**
     * Room's generated subclass supplies this DAO; callers get it from a built database instance.
     */
    internal abstract val fmbDao: FMBDao
}
