/*
 * Holds one check-in flight segment as read by Gson: its ordinal, type, operating flight,
 * departure and arrival locations and redirect links, each null when the JSON omits it.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property names differ from the JSON keys, for example checkinDepartureDto maps to
 * departure, so only the SerializedName strings have to match the payload.
 */
internal data class CheckinSegmentDto(
    @SerializedName("ordinal")
    val ordinal: Int? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("operatingFlightSegment")
    val operatingFlightSegmentDto: OperatingFlightSegmentDto? = null,

    @SerializedName("departure")
    val checkinDepartureDto: CheckinLocationDto? = null,

    @SerializedName("arrival")
    val checkinArrivalDto: CheckinLocationDto? = null,

    @SerializedName("redirectLinks")
    val redirectLinks: CheckinRedirectLinksDto? = null
)
