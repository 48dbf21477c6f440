package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/** Body of the trip summary request: the address the summary is mailed to. */
internal class ResTripSummaryDto(
    @SerializedName("email") val email: String,
)
