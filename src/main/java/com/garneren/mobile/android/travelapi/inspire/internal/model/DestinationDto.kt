package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * One destination of the inspire destinations response: its city, picture, country, travel guide,
 * rankings and (with moreContent) its content. Every field may be absent.
 */
data class DestinationDto(
    @SerializedName("iataCode") val iataCode: String? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("picture") val picture: PicturesItemDto? = null,
    @SerializedName("travelGuide") val travelGuide: CountriesDestinationDto? = null,
    @SerializedName("rankings") val rankings: List<DestinationRankingsItemDto>? = null,
    @SerializedName("content") val content: DestinationContentDto? = null
)
