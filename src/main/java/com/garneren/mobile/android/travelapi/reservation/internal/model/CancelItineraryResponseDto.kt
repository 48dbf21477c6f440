/*
 * Gson maps a cancel itinerary response here: follow-up links, notifications and errors.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * to be used to map cancel itinerary links, notifications, errors
 */
class CancelItineraryResponseDto : Serializable {
    @SerializedName("_links")
    var links: CancelItineraryLinksDto? = null
        private set

    /**
     * The singular JSON key "notification" holds an array; this is an empty list when the key is
     * absent.
     */
    @SerializedName("notification")
    val notifications: List<CancelNotificationDto> = emptyList()

    @SerializedName("errors")
    val errors: List<CancelItineraryErrorDto> = emptyList()
}
