package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object containing destination results.
 */
data class DestinationsResultDto(
    @SerializedName("destinations") val destinations: List<DestinationDto>? = null,
    @SerializedName("countries") val countries: List<CountriesItemDto>? = null
)
