package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object representing a list of flights with dynamic content.
 *
 * This class serves as a container for a list of [FlightResponseDto] objects,
 * each containing a code, an operating airline and legs with origin, destination and cabin class details.
 *
 * The class follows a nested structure to represent flight details, including cabin classes,
 * categories, contents, and images.
 *
 * Example of nested structure:
 * ```
 * [FlightResponseDto] -> Legs -> [CabinClassDto] -> Categories -> Contents
 * ```
 */
data class DynamicContentDto(
    @SerializedName("dynamicContent") val dynamicContent: List<FlightResponseDto>? = null
) {
    /**
     * Data Transfer Object representing flight information.
     */
    data class FlightResponseDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("operatingAirline") val operatingAirline: String? = null,
        @SerializedName("legs") val legs: List<LegDto>? = null
    )

    /**
     * Data Transfer Object representing a flight leg.
     */
    data class LegDto(
        @SerializedName("origin") val origin: String? = null,
        @SerializedName("destination") val destination: String? = null,
        @SerializedName("cabinClasses") val cabinClasses: List<CabinClassDto>? = null
    )

    /**
     * Data Transfer Object representing a cabin class.
     */
    data class CabinClassDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("categories") val categories: List<CategoryDto>? = null
    )

    /**
     * Data Transfer Object representing a category within a cabin class.
     */
    data class CategoryDto(
        @SerializedName("code") val code: String? = null,
        @SerializedName("contents") val contents: List<ContentDto>? = null
    )

    /**
     * Data Transfer Object representing content within a category.
     */
    data class ContentDto(
        @SerializedName("productDisplay") val productDisplay: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("subtitle") val subtitle: String? = null,
        @SerializedName("bullets") val bullets: List<String>? = null,
        @SerializedName("image") val image: ImageDto? = null
    )

    /**
     * Data Transfer Object representing an image.
     */
    data class ImageDto(
        @SerializedName("url") val url: String? = null
    )
}
