/*
 * Room converter that reads a stored JSON string into a ReservationInfo subtype, chosen by whether
 * the key pushNotificationStatus is present.
 */
package com.synofen.android.travelapi.reservation.internal

import androidx.room.TypeConverter
import org.json.JSONObject

/**
 * [TypeConverter] to convert json-strings to [ReservationInfo] objects.
 */
internal class ReservationInfoConverter : JsonConverter<ReservationInfo>() {

    @TypeConverter
    fun toReservationInfo(jsonString: String): ReservationInfo? {
        // Malformed JSON makes JSONObject throw JSONException before Gson runs.
        val isLinked = JSONObject(jsonString).has("pushNotificationStatus")
        return if (isLinked) {
            gson.fromJson(jsonString, ManuallyAdded::class.java)
        } else {
            gson.fromJson(jsonString, AccountLinked::class.java)
        }

    }

}
