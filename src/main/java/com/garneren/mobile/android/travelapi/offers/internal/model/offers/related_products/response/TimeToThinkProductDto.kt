/*
 * Gson reads a time-to-think offer into this class. It holds the price, the hours offered, the end
 * time and a time-zone reference, plus links read from the _links key.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.related_products.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightProductLinksDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceDto
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must cope with any key missing. The end time stays a raw
 * string for callers to interpret.
 */
internal data class TimeToThinkProductDto(
    @SerializedName("price")
    val price: PriceDto?,

    @SerializedName("endDateTime")
    val endDateTime: String?,

    @SerializedName("timeToThinkHours")
    val timeToThinkHours: Int?,

    @SerializedName("_links")
    val links: FlightProductLinksDto?,

    @SerializedName("timeZoneReference")
    val timeZoneReference: String?
)
