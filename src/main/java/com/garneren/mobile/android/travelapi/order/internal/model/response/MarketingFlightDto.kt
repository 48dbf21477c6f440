/*
 * Gson target for a marketing flight, nesting its carrier, operating flight, selling class and
 * stop airports; numberOfStops and airportsOfStop are read as separate keys, so nothing here
 * checks that they agree.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * suffix has no default, so Kotlin callers must pass it explicitly and no parameterless
 * constructor is generated, although the value may still be null.
 */
internal data class MarketingFlightDto(
    @SerializedName("number") val number: String? = null,
    @SerializedName("carrier") val carrierDto: CarrierDto? = null,
    @SerializedName("numberOfStops") val numberOfStops: Int? = null,
    @SerializedName("operatingFlight") val operatingFlightDto: OperatingFlightDto? = null,
    @SerializedName("singleCabin") val singleCabin: Boolean? = null,
    @SerializedName("sellingClass") val sellingClassDto: SellingClassDto? = null,
    @SerializedName("airportsOfStop") val airportsOfStopDto: List<AirportOfStopDto>? = null,
    @SerializedName("suffix") val suffix: String?
)
