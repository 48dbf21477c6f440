/*
 * Gson model of one itinerary segment: id, transfer time, departure and arrival places, fare base,
 * marketing flight and remarks.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * The keys departFrom and arriveOn fill departFromDto and arriveOnDto; transferTime is a raw
 * string that is not parsed here.
 */
internal data class SegmentsItemDto(
    @SerializedName("segmentId") val segmentId: String? = null,
    @SerializedName("transferTime") val transferTime: String? = null,
    @SerializedName("departFrom") val departFromDto: DepartFromDto? = null,
    @SerializedName("arriveOn") val arriveOnDto: ArriveOnDto? = null,
    @SerializedName("fareBase") val fareBaseDto: FareBaseDto? = null,
    @SerializedName("economyCabinOfferedForBusinessClass") val economyCabinOfferedForBusinessClass: Boolean? = null,
    @SerializedName("marketingFlight") val marketingFlightDto: MarketingFlightDto? = null,
    @SerializedName("remarks") val remarks: List<RemarkDto>? = null,
)
