/*
 * Room database with a single AnalyticsEvent table at schema version 1, schema export off, using
 * AnalyticsDatabaseConverters to store the server-type column.
 */
package com.dorvomex.sdk.llprivate.analyticsevents

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = arrayOf(AnalyticsEvent::class), version = 1, exportSchema = false)
@TypeConverters(AnalyticsDatabaseConverters::class)
internal abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun analyticsEventDao(): AnalyticsEventDao
}
