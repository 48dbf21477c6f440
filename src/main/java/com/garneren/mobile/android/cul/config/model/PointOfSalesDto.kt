package com.garneren.mobile.android.cul.config.model

import com.google.gson.annotations.SerializedName

/**
 * Data Transfer Object for Point of Sales configuration.
 *
 * Maps JSON point of sales data into structured data representing
 * available countries and the default selection.
 *
 * JSON structure:
 * - countries: Array of country objects with name, code, and posCode
 * - defaultCountryCode: code of the default country
 */
class PointOfSalesDto(
    @SerializedName("countries")
    val countries: List<CountryDto>,
    @SerializedName("defaultCountryCode")
    val defaultCountryCode: String
) {
    /**
     * Country data transfer object mapping individual country entries from JSON.
     *
     * @property countryName Display name of the country
     * @property countryCode Country code
     * @property posCode Point of sale identifier
     */
    class CountryDto(
        @SerializedName("countryName")
        val countryName: String,
        @SerializedName("countryCode")
        val countryCode: String,
        @SerializedName("posCode")
        val posCode: String,
    )
}
