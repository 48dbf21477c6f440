package com.garneren.mobile.android.walletapi.entity

import com.google.gson.annotations.SerializedName

/**
 * The flight part of a boarding pass for Google Pay; dates are local date-times as the check-in
 * API gives them.
 */
data class FlightInfoForGooglePay(
    @SerializedName("flightNumber")
    val flightNumber: String? = null,
    @SerializedName("airlineCode")
    val airlineCode: String? = null,
    @SerializedName("operatedByAirlineName")
    val operatedByAirlineName: String? = null,
    @SerializedName("departureStationCode")
    val departureStationCode: String? = null,
    @SerializedName("departureStationCityName")
    val departureStationCityName: String? = null,
    @SerializedName("arrivalStationCode")
    val arrivalStationCode: String? = null,
    @SerializedName("arrivalStationCityName")
    val arrivalStationCityName: String? = null,
    @SerializedName("scheduledDepartureDate")
    val scheduledDepartureDate: String? = null,
    @SerializedName("estimatedDepartureDate")
    val estimatedDepartureDate: String? = null,
    @SerializedName("estimatedArrivalDate")
    val estimatedArrivalDate: String? = null,
    @SerializedName("boardingDate")
    val boardingDate: String? = null,
    @SerializedName("gate")
    val gate: String? = null,
    @SerializedName("boardingTerminal")
    val boardingTerminal: String? = null,
    @SerializedName("issuerName")
    val issuerName: String? = null,
    @SerializedName("walletId")
    val walletId: String? = null,
    @SerializedName("aircraftType")
    val aircraftType: String? = null,
    @SerializedName("frequentFlyerAllianceTier")
    val frequentFlyerAllianceTier: String? = null
)
