/*
 * Gson target pairing a booking locator from key "recloc" with its itinerary list from key
 * "itinerary", both read-only outside deserialization.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAScopeDto {
    @SerializedName("recloc")
    var recordLocator: String? = null
        private set

    @SerializedName("itinerary")
    var itineraries: List<NBAItineraryDto>? = null
        private set
}
