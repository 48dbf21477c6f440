/*
 * Wraps the itinerary's list of connections, sent under the key connections and null when not
 * given.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class CheckinItineraryRequestDto(
    @SerializedName("connections")
    val checkinConnectionDtoList: List<CheckinConnectionRequestDto>? = null
)
