/*
 * Turns entity values into Room column values: a LocalDateTime becomes epoch milliseconds using
 * the device's default time zone, and a string map becomes JSON text.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.time.LocalDateTime
import java.time.ZoneId

class AnalyticsDataConverter {

    @TypeConverter
    fun toEpochMillis(value: LocalDateTime): Long {
        return value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    @TypeConverter
    fun toJson(map: Map<String, String>?): String? {
        // A null map stays null, so the column gets SQL NULL rather than a JSON string.
        if (map == null) {
            return null
        }
        return Gson().toJson(map)
    }
}
