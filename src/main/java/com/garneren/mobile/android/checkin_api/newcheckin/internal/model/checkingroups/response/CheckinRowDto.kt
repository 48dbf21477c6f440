/*
 * Seat row from a check-in response, pairing a nullable row number with its cabin section.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckinRowDto (
    @SerializedName("number")
    val rowNumber : Int? = null,
    @SerializedName("cabinSection")
    val cabinSectionDto : CheckinCabinSectionDto? = null
)
