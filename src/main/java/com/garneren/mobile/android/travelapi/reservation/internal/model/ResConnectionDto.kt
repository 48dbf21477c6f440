/*
 * Gson model of one connection in a reservation: identifiers, origin and destination stopovers, a
 * rebooking ineligibility reason, links and lists of segments and notifications. Setters are
 * private, so values come only from Gson's reflective parsing and are read-only elsewhere.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResConnectionDto {
    /**
     * A non-null Int defaulting to 0, so a missing key leaves 0 and cannot be told apart from a
     * real zero.
     */
    @SerializedName("oAndDNumber")
    var oAndDNumber: Int = 0
        private set

    /**
     * The JSON key id is exposed as connectionId.
     */
    @SerializedName("id")
    var connectionId: Int = 0
        private set

    @SerializedName("explanation")
    var explanation: ResExplanationDto? = null
        private set

    @SerializedName("origin")
    var originStopover: ResStopoverDto? = null
        private set

    @SerializedName("destination")
    var destinationStopover: ResStopoverDto? = null
        private set

    /**
     * Kept as the raw string from the payload; nothing here parses it into a time span.
     */
    @SerializedName("duration")
    var duration: String? = null
        private set

    @SerializedName("rebookingIneligibilityReason")
    var rebookingIneligibilityReason: ResRebookingIneligibilityReasonDto? = null
        private set

    @SerializedName("links")
    var links: ResConnectionLinksDto? = null
        private set

    @SerializedName("segments")
    var segments: List<ResSegmentDto>? = null
        private set

    @SerializedName("notifications")
    var notifications: List<ResConnectionNotificationDto>? = null
        private set
}
