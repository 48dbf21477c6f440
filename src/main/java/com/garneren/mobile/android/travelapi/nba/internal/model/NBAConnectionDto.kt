/*
 * An itinerary connection whose id the factory reads, along with only the first entry of segments.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAConnectionDto{

    @SerializedName("id")
    var id: Int? = null
        private set

    @SerializedName("segment")
    var segments: List<NBASegmentDto>? = null
        private set
}
