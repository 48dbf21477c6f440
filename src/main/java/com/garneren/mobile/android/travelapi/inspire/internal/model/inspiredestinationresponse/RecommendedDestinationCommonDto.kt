package com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse

import com.google.gson.annotations.SerializedName

/**
 * Represents DTO class for common recommended destination data in inspire destination response.
 * @property themes The themes DTO
 * @property weather The weather DTO
 * @property commonPrice The price DTO
 */
data class RecommendedDestinationCommonDto(
    @SerializedName("themes") val themes: ThemesDto? = null,
    @SerializedName("weather") val weather: WeatherDto? = null,
    @SerializedName("price") val commonPrice: CommonPriceDto? = null,
) {
    /**
     * Represents DTO class for common price in inspire destination response.
     * @property currency The currency of the price
     */
    data class CommonPriceDto(
        @SerializedName("currency") val currency: String? = null,
    )

    /**
     * Represents DTO class for themes in inspire destination response.
     * @property content List of [ContentDto]
     */
    data class ThemesDto(
        @SerializedName("content") val content: List<ContentDto>? = null,
    )

    /**
     * Represents DTO class for weather in inspire destination response.
     * @property content List of [ContentDto]
     * @property months List of [MonthDto]
     * @property temperatureUnit The unit of the temperature
     */
    data class WeatherDto(
        @SerializedName("content") val content: List<ContentDto>? = null,
        @SerializedName("months") val months: List<MonthDto>? = null,
        @SerializedName("temperatureUnit") val temperatureUnit: String? = null,
    ) {
        /**
         * Represents DTO class for months in inspire destination response.
         * @property code The code of the month
         * @property label The label of the month
         */
        data class MonthDto(
            @SerializedName("code") val code: String? = null,
            @SerializedName("label") val label: String? = null,
        )
    }
}
