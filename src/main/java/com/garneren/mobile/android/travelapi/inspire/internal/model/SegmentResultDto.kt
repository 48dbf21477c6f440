package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * A segment of a flight in the amenities response, from one airport code to another.
 */
data class SegmentResultDto(
    @SerializedName("origin") val origin: String? = null,
    @SerializedName("destination") val destination: String? = null
)
