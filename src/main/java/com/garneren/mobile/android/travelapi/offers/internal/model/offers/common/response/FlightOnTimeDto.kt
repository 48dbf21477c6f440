/*
 * Holds on-time statistics parsed by Gson, with cancellation and delay percentages as whole
 * integers plus a reference date.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

/**
 * referenceDate stays an unparsed string, and any absent key leaves its field null.
 */
internal data class FlightOnTimeDto(
    @SerializedName("cancellationPercentage")
    val cancellationPercentage: Int?,
    @SerializedName("halfHourDelayPercentage")
    val halfHourDelayPercentage: Int?,
    @SerializedName("hourDelayPercentage")
    val hourDelayPercentage: Int?,
    @SerializedName("referenceDate")
    val referenceDate: String?,
)
