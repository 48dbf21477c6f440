/*
 * Wraps a segment's operating flight under the key operatingFlight, with a null default when
 * omitted.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinOperatingFlightSegmentRequestDto(
    @SerializedName("operatingFlight")
    val checkinOperatingFlightDto: CheckinFlightRequestDto? = null
)
