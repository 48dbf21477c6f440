/*
 * Gson model of a marketing flight: its number, suffix and carrier, plus nested operating-flight,
 * on-time and rating data, each left null when its key is absent.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class MarketingFlightDto(
    @SerializedName("number")
    val number: String?,
    @SerializedName("carrier")
    val carrier: CarrierDto?,
    @SerializedName("operatingFlight")
    val operatingFlight: OperatingFlightDto?,
    @SerializedName("flightOnTime")
    val flightOnTime: FlightOnTimeDto?,
    @SerializedName("ratingStatistics")
    val ratingStatistics: RatingStatisticsDto?,
    @SerializedName("suffix")
    val suffix: String?,
)
