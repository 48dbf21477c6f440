/*
 * Pairs a flight characteristic's code with its label, both read from the JSON keys code and
 * label.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.google.gson.annotations.SerializedName

internal data class FlightCharacteristicDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("label")
    val label: String?
)
