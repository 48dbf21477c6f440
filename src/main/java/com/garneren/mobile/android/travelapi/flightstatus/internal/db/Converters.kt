/*
 * Lets Room store FlightStatusType in a text column as its toString() form, and read it back by
 * constant name.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.TypeConverter
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType

internal class Converters {

    @TypeConverter
    fun toFlightStatusType(value: String?): FlightStatusType? {
        return try {
            value?.let {
                FlightStatusType.valueOf(it)
            }
        } catch (_: Exception) {
            null
        }
    }

    @TypeConverter
    fun fromFlightStatusType(type: FlightStatusType?): String? = type?.toString()
}
