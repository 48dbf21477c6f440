/*
 * Gson-mapped stopover; the upper-case key "IATACode" is read into iataCode, and city stays null
 * when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResStopoverDto {
    @SerializedName("IATACode")
    val iataCode: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("city")
    val city: ResCityDto? = null
}
