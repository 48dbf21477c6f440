/*
 * Holds one recommended destination from a destination-inspiration response as plain Gson targets,
 * with nested types for its picture, price and monthly weather. Gson maps each JSON key named in
 * @SerializedName onto a property. The classes only carry data and have no logic.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and absent
 * keys keep their defaults. An explicit JSON null still overrides them, so even themes can be
 * null.
 */
data class RecommendedDestinationDto(
    @SerializedName("code") val code: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("countryLabel") val countryLabel: String? = null,
    @SerializedName("intro") val intro: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("picture") val picture: PictureDto? = null,
    @SerializedName("price") val price: PriceDto? = null,
    @SerializedName("regionCode") val regionCode: String? = null,
    @SerializedName("regionLabel") val regionLabel: String? = null,
    @SerializedName("themes") val themes: List<String>? = emptyList(),
    @SerializedName("title") val title: String? = null,
    @SerializedName("travelGuideUrl") val travelGuideUrl: String? = null,
    @SerializedName("weather") val weather: WeatherDto? = null
) {
    data class PictureDto(
        @SerializedName("imageAccessibility") val imageAccessibility: String? = null,
        @SerializedName("imageAuthorRights") val imageAuthorRights: String? = null,
        @SerializedName("imageCaption") val imageCaption: String? = null,
        @SerializedName("imageUrl") val imageUrl: String? = null
    )

    /**
     * Dates and duration stay raw strings and nothing here checks their format. A missing
     * displayPrice stays null rather than zero.
     */
    data class PriceDto(
        @SerializedName("departureDate") val departureDate: String? = null,
        @SerializedName("displayPrice") val displayPrice: Double? = null,
        @SerializedName("duration") val duration: String? = null,
        @SerializedName("returnDate") val returnDate: String? = null
    )

    /**
     * A missing averages key gives an empty list, but an explicit null gives null.
     */
    data class WeatherDto(
        @SerializedName("averages") val averages: List<AverageDto>? = emptyList()
    ) {
        /**
         * Nothing here checks the values against a range or a unit.
         */
        data class AverageDto(
            @SerializedName("code") val code: String? = null,
            @SerializedName("month") val month: String? = null,
            @SerializedName("rainDaysPercentage") val rainDaysPercentage: Int? = null,
            @SerializedName("temperature") val temperature: Int? = null
        )
    }
}
