/*
 * Declares the Room database of Dashboard and MilesValidity tables at schema version 25 and hands
 * out its DAO.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.MilesValidity

/**
 * Room builds steps 1 to 6 and 12 to 13 from the exported schemas, so exportSchema must stay true;
 * the other steps use the hand-written migrations.
 */
@Database(
    entities = [
        Dashboard::class,
        MilesValidity::class
    ],
    exportSchema = true,
    version = 25,
    autoMigrations = [
        AutoMigration(
            from = 1,
            to = 2,
            spec = Migration1To2::class
        ),
        AutoMigration(from = 2, to = 3), AutoMigration(from = 3, to = 4),
        AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6),
        AutoMigration(from = 12, to = 13)
    ]
)
internal abstract class FlyingBlueDatabase : RoomDatabase() {

    /**
     * Returns the [FlyingBlueDao] of this database.
     */
    abstract fun flyingBlueDao(): FlyingBlueDao
}
