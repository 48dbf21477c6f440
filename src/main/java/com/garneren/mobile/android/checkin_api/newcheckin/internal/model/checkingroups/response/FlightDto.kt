/*
 * Gson model for a flight's number and carrier, used for both the operating and the marketing
 * flight of a segment.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class FlightDto(
    @SerializedName("number")
    val number: String? = null,

    @SerializedName("carrier")
    val carrier: CheckinPairDto? = null,
)
