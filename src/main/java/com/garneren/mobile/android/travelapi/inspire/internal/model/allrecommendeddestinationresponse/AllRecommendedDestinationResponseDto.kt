package com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationresponse

import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.RecommendedDestinationCommonDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.RecommendedDestinationDto
import com.google.gson.annotations.SerializedName

/**
 * Data class to represent the JSON response from the API.
 *
 * @property common Common metadata across all responses.
 * @property regions List of regions containing theirs countries with destinations to discover .
 */
data class AllRecommendedDestinationResponseDto(
    @SerializedName("common") val common: RecommendedDestinationCommonDto? = null,
    @SerializedName("regions") val regions: List<RegionDto>? = emptyList()
) {
    /**
    * Represents a Region in the API response, containing theirs countries with destination to discover.
    *
    * @property code Region identifier.
    * @property label Label of the region.
    * @property countries List of countries with destination to discover in the region.
    */
    data class RegionDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("countries") val countries: List<CountryDto>? = emptyList(),
        @SerializedName("label") val label: String? = null
    ) {
        /**
         * Represents a country within a region, containing a list of destinations to be discovered
         *
         * @property code Country identifier.
         * @property label Label of the country.
         * @property destinations List of destinations.
         */
        data class CountryDto(
            @SerializedName("code") val code: String? = null,
            @SerializedName("destinations") val destinations: List<RecommendedDestinationDto>? = emptyList(),
            @SerializedName("label") val label: String? = null
        )
    }
}
