/*
 * Gson fills baggageAcceptanceStatus from the response JSON; it stays null when the field is
 * omitted.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class CheckedInBaggageDto(
    @SerializedName("baggageAcceptanceStatus")
    val baggageAcceptanceStatus: String? = null
)
