/*
 * Gson model of the operating flight nested in MarketingFlightDto: number, carrier, equipment
 * type, single-cabin flag and ratings, where the JSON key ratingStatistics fills the property
 * ratingStatisticsDto.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class OperatingFlightDto(
    @SerializedName("number")
    val number: String?,
    @SerializedName("equipmentType")
    val equipmentType: EquipmentTypeDto?,
    @SerializedName("carrier")
    val carrier: CarrierDto?,
    @SerializedName("singleCabin")
    val singleCabin: Boolean?,
    @SerializedName("ratingStatistics")
    val ratingStatisticsDto: RatingStatisticsDto?
)
