/*
 * Gson-mapped flight segment with departure and arrival stopovers, marketing flight info,
 * notifications and a list of replacing segment references.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResSegmentDto {
    /**
     * The JSON key "id" is read into segmentId, and an absent id stays 0.
     */
    @SerializedName("id")
    val segmentId: Int = 0

    @SerializedName("type")
    val type: String = ""

    @SerializedName("departFrom")
    val departFrom: ResStopoverDto? = null

    @SerializedName("arriveOn")
    val arriveOn: ResStopoverDto? = null

    @SerializedName("notifications")
    val notifications: List<ResNotificationDto>? = null

    @SerializedName("marketingFlight")
    val marketingFlightInfo: ResMarketingFlightInfoDto? = null

    @SerializedName("informational")
    val informational: Boolean = false

    /**
     * The JSON key "replacedBySegments" is read here; this is null, not an empty list, when the
     * key is absent.
     */
    @SerializedName("replacedBySegments")
    val replacedBySegmentDtos: List<ResReplacedBySegmentDto>? = null

    @SerializedName("haulType")
    val haulType: String? = null
}
