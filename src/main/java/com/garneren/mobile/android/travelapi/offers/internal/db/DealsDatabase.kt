/*
 * Declares the Room database with the DealsMarket and FeaturedDeal tables at schema version 1. It
 * gives access to them only through DealsDao, whose abstract queries Room implements.
 */
package com.garneren.mobile.android.travelapi.offers.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.DealsMarket
import com.garneren.mobile.android.travelapi.offers.internal.db.referencedata_deals.model.entity.FeaturedDeal

@Database(
    entities = [DealsMarket::class, FeaturedDeal::class],
    version = 1
)
abstract class DealsDatabase : RoomDatabase() {
    internal abstract fun dealsDao(): DealsDao
}
