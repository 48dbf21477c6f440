/*
 * Converts values Room cannot store directly into column-friendly values and back. Dates become
 * epoch-millisecond Longs through shared extension functions, and null dates stay null. A
 * passenger-data list becomes a Gson JSON string. Room calls each pair in both directions, so both
 * sides must keep the same encoding.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.db

import androidx.room.TypeConverter
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchPassengerData
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.localDateToEpochMillis
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.time.LocalDate

/**
 * A type converter allowing the [androidx.room.Room] library to store specific object types
 * as primitive values and vice-versa (such as dates & lists of pax info).
 */
class SuggestedSearchTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromLocalDate(date: LocalDate?) = date?.localDateToEpochMillis()

    @TypeConverter
    fun toLocalDate(timestamp: Long?) = timestamp?.epochMillisToLocalDate()

    @TypeConverter
    fun fromStringToListOfSuggestedSearchPassengerData(data: String): List<SuggestedSearchPassengerData> {
        // The TypeToken keeps the generic element type, so Gson builds
        // SuggestedSearchPassengerData objects instead of untyped maps.
        val type: Type = object : TypeToken<List<SuggestedSearchPassengerData>?>() {}.type
        return gson.fromJson(data, type)
    }

    @TypeConverter
    fun passengersToJson(paxTypes: List<SuggestedSearchPassengerData>): String? {
        val gson = Gson()
        return gson.toJson(paxTypes)
    }
}
