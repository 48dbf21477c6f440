/*
 * Declares the Room database at schema version 4, holding only SuggestedSearchData rows.
 * SuggestedSearchTypeConverter converts its field types, and suggestedSearchDao is its single
 * access point.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData

@Database(entities = [SuggestedSearchData::class], version = 4)
@TypeConverters(
    SuggestedSearchTypeConverter::class
)
abstract class SuggestedSearchDatabase : RoomDatabase() {
    abstract val suggestedSearchDao: SuggestedSearchDao
}
