package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

/**
 * Represents DTO class for a sub-section item in holiday offers response.
 */
data class SubSectionsItemDto(
    @SerializedName("data") val data: HolidayOfferDataDto? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("rjf") val rjf: List<RjfItemDto>? = null,
    @SerializedName("value") val value: String? = null,
)
