package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals

import com.google.gson.annotations.SerializedName

/**
 * Describes a stay length as a number paired with a unit string, both nullable.
 */
data class AllDealsStayDurationResponseDto(
    @SerializedName("duration") val duration: Int?,
    @SerializedName("stayUnit") val stayUnit: String?
)
