package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.TypeConverter
import java.util.Date

/**
 * Type converter of the gamification cache: dates are stored as epoch milliseconds.
 */
internal class Converter {

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
