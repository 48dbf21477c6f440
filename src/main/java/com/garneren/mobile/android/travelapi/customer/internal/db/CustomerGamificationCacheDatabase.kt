/*
 * Room database with five tables of travel history figures: the overall info, flights, continents,
 * aircraft and transport classes. All five are reached through one DAO.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationAircraft
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationContinent
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationFlight
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationInfo
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationTransportClass

/**
 * In-memory cache of the customer's travel history figures.
 */
@Database(
    entities = [
        GamificationInfo::class,
        GamificationFlight::class,
        GamificationContinent::class,
        GamificationAircraft::class,
        GamificationTransportClass::class,
    ],
    version = 1
)
/**
 * At version 1, a schema change to any of the five entities needs the version raised.
 */
abstract class CustomerGamificationCacheDatabase : RoomDatabase() {

    /**
     * Returns the Room-generated DAO for these tables.
     */
    abstract fun gamificationDao(): CustomerGamificationDao
}
