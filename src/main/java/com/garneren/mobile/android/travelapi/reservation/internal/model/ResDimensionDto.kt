/*
 * Gson model of a measured dimension: a value with a unit and a type, each a ResPairDto.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResDimensionDto {
    /**
     * Int? rather than Int, so a missing value stays null instead of 0.
     */
    @SerializedName("value")
    var value: Int? = null
        private set

    @SerializedName("unit")
    var unit: ResPairDto? = null
        private set

    @SerializedName("type")
    var type: ResPairDto? = null
        private set
}
