/*
 * Holds one position in a cabin from a seat-map JSON response, which Gson parses into plain
 * strings, an exit-row flag, an occupying passenger id and nested location, characteristic, seat
 * product, commercial description and additional-info objects.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.google.gson.annotations.SerializedName

internal data class PositionInCabinDto(
    @SerializedName("positionInCabinType")
    val positionInCabinType: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("displayCode")
    val displayCode: String? = null,
    @SerializedName("productDisplay")
    val productDisplay: String? = null,
    @SerializedName("columnCode")
    val columnCode: String? = null,
    @SerializedName("elementLocation")
    val elementLocationDto: LocationDto? = null,
    @SerializedName("characteristics")
    val characteristicsListDto: List<CharacteristicDto>? = null,
    @SerializedName("seatProduct")
    val seatProductDto: SeatProductDto? = null,
    @SerializedName("commercialDescription")
    val commercialDescriptionListDto: List<CommercialDescriptionDto>? = null,
    @SerializedName("additionalInfo")
    val seatAdditionalInfoDto: SeatAdditionalInfoDto? = null,
    @SerializedName("exitRowConditionsApply")
    val exitRowConditionsApply: Boolean? = null,
    @SerializedName("occupiedByPassengerId")
    val occupiedByPassengerId: String? = null
)
