package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map the city json details
 * to city iataCode and name
 */
class ResCityDto {
    @SerializedName("name")
    val cityName: String = ""

    /**
     * Key "IATACode" must match in this exact uppercase form; an empty string means it was absent.
     */
    @SerializedName("IATACode")
    val cityIataCode: String = ""

    @SerializedName("country")
    var country: ResPairDto? = null
        private set
}
