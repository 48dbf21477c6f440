package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * A connection that may contain flight segments
 */
internal open class CheckinConnectionDto(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("ordinal")
    val ordinal: Int = 0,

    @SerializedName("duration")
    val duration: String? = null,

    @SerializedName("segments")
    val checkinSegmentDtoList: List<CheckinSegmentDto>? = null,

    @SerializedName("itinerary")
    val itineraryDto: ItineraryDto? = null,

    @SerializedName("availabilityType")
    val availabilityType: CheckinPairDto? = null,

    @SerializedName("_links")
    val links: CheckinConnectionLinksDto? = null
)
