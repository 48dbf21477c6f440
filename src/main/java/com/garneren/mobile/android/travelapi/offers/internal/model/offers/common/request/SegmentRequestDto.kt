/*
 * Describes one flight segment of a request: two stations, carrier and flight number, dates,
 * times, duration and cabin class.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.StationDto
import com.google.gson.annotations.SerializedName

/**
 * Dates and times are separate strings, and duration is an Int whose unit this class does not fix;
 * every field defaults to null.
 */
internal data class SegmentRequestDto(
    @SerializedName("departure") val departure: StationDto? = null,
    @SerializedName("arrival") val arrival: StationDto? = null,
    @SerializedName("carrierCode") val carrierCode: String? = null,
    @SerializedName("flightNumber") val flightNumber: String? = null,
    @SerializedName("departureDate") val departureDate: String? = null,
    @SerializedName("arrivalDate") val arrivalDate: String? = null,
    @SerializedName("departureTime") val departureTime: String? = null,
    @SerializedName("arrivalTime") val arrivalTime: String? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("cabinClass") val cabinClass: String? = null,
)
