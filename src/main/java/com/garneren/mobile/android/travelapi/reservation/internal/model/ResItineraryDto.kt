/*
 * Itinerary model with its connections, a type string and its links; connections and links stay
 * null when the JSON omits them.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResItineraryDto {
    @SerializedName("connections")
    var connections: List<ResConnectionDto>? = null
        private set
    @SerializedName("type")
    val type: String = ""
    @SerializedName("_links")
    var links: ResItineraryLinksDto? = null
        private set
}
