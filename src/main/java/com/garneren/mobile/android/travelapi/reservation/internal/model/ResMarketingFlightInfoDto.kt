/*
 * Gson model of a flight as marketed: carrier, number, suffix, selling class, status and stops.
 * The details of the flight that actually operates are nested in a ResOperatingFlightInfoDto.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResMarketingFlightInfoDto {
    @SerializedName("carrier") val marketingCarrier: ResPairDto? = null
    @SerializedName("number") val marketingFlightNumber: String = ""
    @SerializedName("numberOfStops") val numberOfStops: Int = 0
    @SerializedName("operatingFlight") val operatingFlight: ResOperatingFlightInfoDto? = null
    @SerializedName("sellingClass") val sellingClass: ResCodeDto? = null
    @SerializedName("status") val status: ResPairDto? = null
    /**
     * Read from the JSON key "stop", and null when that key is absent.
     */
    @SerializedName("stop") val stops: List<ResStopDto>? = null
    @SerializedName("suffix") val suffix: String? = null
}
