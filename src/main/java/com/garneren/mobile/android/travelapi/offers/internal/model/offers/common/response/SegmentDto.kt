/*
 * Holds one segment of an offers response as Gson reads it, with each property bound to its JSON
 * key by @SerializedName. A Kotlin property can be renamed freely, but its annotation string must
 * keep matching the response.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because any key may be absent. The null defaults on stopsAt and
 * isSeatMapEligible apply only when the class is built from Kotlin code. The keys
 * differentCabinThanConnectionCabinText and seatMapEligible fill properties with different names.
 */
internal data class SegmentDto(
    @SerializedName("arrivalDateTime")
    val arrivalDateTime: String?,

    @SerializedName("departureDateTime")
    val departureDateTime: String?,

    @SerializedName("destination")
    val destination: AirportStationDto?,

    @SerializedName("marketingFlight")
    val marketingFlight: MarketingFlightDto?,

    @SerializedName("origin")
    val origin: AirportStationDto?,

    @SerializedName("transferTime")
    val transferTime: Int?,

    @SerializedName("transferLabel")
    val transferLabel: String?,

    @SerializedName("highestPriority")
    val highestPriority: Boolean?,

    @SerializedName("dateVariation")
    val dateVariation: Int?,

    @SerializedName("duration")
    val duration: Int?,

    @SerializedName("stopsAt")
    val stopsAt: List<AirportStationDto>? = null,

    @SerializedName("stopInformationText")
    val stopInformationText: String?,

    @SerializedName("overnightLabel")
    val overnightLabel: String?,

    @SerializedName("commercialCabin")
    val commercialCabin: String?,

    @SerializedName("commercialCabinLabel")
    val commercialCabinLabel: String?,

    @SerializedName("differentCabinThanConnectionCabinText")
    val differentCabinThanConnectionCabinLabel: String?,

    @SerializedName("seatMapEligible")
    val isSeatMapEligible: Boolean? = null
)
