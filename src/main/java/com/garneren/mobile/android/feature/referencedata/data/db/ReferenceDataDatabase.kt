/*
 * Declares the Room database that stores five reference-data entity tables at schema version 3 and
 * exposes a single DAO for them. ReferenceDataDatabase_Impl supplies the table creation, schema
 * checks and the DAO instance.
 */
package com.garneren.mobile.android.feature.referencedata.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.feature.referencedata.data.db.model.CommercialCabinDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.CountryPairDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.PassengerTypeDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.ReferenceDataDb
import com.garneren.mobile.android.feature.referencedata.data.db.model.StopoverDb

@Database(
    entities = [
        ReferenceDataDb::class,
        StopoverDb::class,
        PassengerTypeDb::class,
        CountryPairDb::class,
        CommercialCabinDb::class
    ],
    version = 3
)
abstract class ReferenceDataDatabase : RoomDatabase() {
    /**
     * ReferenceDataDatabase_Impl builds the DAO once and returns that same instance on every call.
     */
    abstract fun referenceDataDao(): ReferenceDataDao
}
