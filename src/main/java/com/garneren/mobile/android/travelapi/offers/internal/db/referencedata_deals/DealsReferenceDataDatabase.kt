/*
 * Declares a separate Room database for deals reference data, holding the four listed entity
 * tables and reachable only through DealsReferenceDataDao.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.dao.DealsReferenceDataDao
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableCabinTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsAvailableTripTypesDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsOriginDataDb
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.DealsReferenceDataDb

/**
 * Version 3; when Room opens the database it checks the stored schema against these four entities,
 * so a table change here needs a higher version.
 */
@Database(
    entities = [
        DealsReferenceDataDb::class,
        DealsAvailableCabinTypesDataDb::class,
        DealsAvailableTripTypesDataDb::class,
        DealsOriginDataDb::class
    ],
    version = 3
)
internal abstract class DealsReferenceDataDatabase : RoomDatabase() {
    internal abstract fun getDealsReferenceDataDao(): DealsReferenceDataDao
}
