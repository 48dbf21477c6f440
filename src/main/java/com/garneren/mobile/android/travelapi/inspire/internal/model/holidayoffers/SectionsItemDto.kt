package com.garneren.mobile.android.travelapi.inspire.internal.model.holidayoffers

import com.google.gson.annotations.SerializedName

/**
 * Represents DTO class for a section item in holiday offers response.
 */
data class SectionsItemDto(
    @SerializedName("type") val type: String? = null,
    @SerializedName("data") val data: HolidayOfferDataDto? = null,
    @SerializedName("subSections") val subSections: List<SubSectionsItemDto>? = null,
)
