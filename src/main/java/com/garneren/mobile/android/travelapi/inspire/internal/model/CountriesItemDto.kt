/*
 * Holds one country entry that Gson fills from JSON, reading each field from the key named in its
 * annotation.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class can be built with no arguments; when nothing sets
 * them, code is an empty string and every other field is null.
 */
data class CountriesItemDto(
    /** Country code.  */
    @field:SerializedName("code") val code: String = "",
    /** Country name.  */
    @field:SerializedName("countryLabel") val countryLabel: String? = null,
    /** Country picture URL.  */
    @field:SerializedName("pictureUrl") val pictureUrl: String? = null,
    /** Country latitude.  */
    @field:SerializedName("latitude") val latitude: Double? = null,
    /** Country longitude.  */
    @field:SerializedName("longitude") val longitude: Double? = null,
    @field:SerializedName("travelGuide") val travelGuide: CountriesDestinationDto? = null
)
