/*
 * Declares a Room database at schema version 1 with one entity, ConfigCard, whose rows are read
 * and written through the DAO returned by getCardConfigDao.
 */
package com.garneren.mobile.android.homepage.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.homepage.database.dao.CardConfigDao
import com.garneren.mobile.android.homepage.database.entity.ConfigCard

/**
 * Database which handles [com.garneren.mobile.android.homepage.database.entity.ConfigCard] entities.
 */
@Database(
    entities = [ConfigCard::class],
    version = 1
)
abstract class HomepageDatabase : RoomDatabase() {
    abstract fun getCardConfigDao(): CardConfigDao
}
