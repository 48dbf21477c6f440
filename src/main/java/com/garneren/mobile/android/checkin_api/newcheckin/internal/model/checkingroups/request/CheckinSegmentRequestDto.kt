/*
 * One flight segment, pairing its departure station with its operating flight segment wrapper,
 * both optional and null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinSegmentRequestDto(
    @SerializedName("departureStation")
    val checkinDepartureStationDto: CheckinDepartureStationRequestDto? = null,
    @SerializedName("operatingFlightSegment")
    val checkinOperatingFlightSegmentDto: CheckinOperatingFlightSegmentRequestDto? = null
)
