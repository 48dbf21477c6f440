/*
 * Room database for transfer data, holding three entity tables at schema version 5, with enum
 * columns handled by Converters.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garneren.mobile.android.travelapi.transfer.entity.ShortConnectionPass
import com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation
import com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment

@TypeConverters(Converters::class)
@Database(entities = [TransferSegment::class, TransferInformation::class, ShortConnectionPass::class], version = 5)
internal abstract class TransferDatabase: RoomDatabase() {

    /**
     * Room generates this DAO's implementation.
     */
    abstract fun transferDao(): TransferDao

}
