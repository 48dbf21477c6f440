/*
 * Declares the Room database that holds boarding-pass images and raw boarding-pass data as two
 * entity tables at schema version 5, with one DAO accessor per table for the implementing class to
 * supply.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData

@Database(
    entities = [BoardingPassImage::class, BoardingPassRawData::class],
    version = 5,
)
abstract class BoardingPassDatabase : RoomDatabase() {
    abstract fun boardingPassImageDataDao(): BoardingPassImageDataDao
    abstract fun boardingPassRawDataDao(): BoardingPassRawDataDao
}
