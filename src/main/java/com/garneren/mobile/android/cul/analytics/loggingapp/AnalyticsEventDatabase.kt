package com.garneren.mobile.android.cul.analytics.loggingapp

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Single table at version 1; changing the entity's columns without raising this version fails the
 * identity check on open.
 */
@Database(
    entities = [
        AnalyticsEvent::class,
    ],
    version = 1
)
abstract class AnalyticsEventDatabase : RoomDatabase()
