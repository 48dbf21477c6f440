/*
 * An itinerary within an action scope, from which the factory reads only the first connection.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAItineraryDto {

    @SerializedName("connection")
    var connections: List<NBAConnectionDto>? = null
        private set
}
