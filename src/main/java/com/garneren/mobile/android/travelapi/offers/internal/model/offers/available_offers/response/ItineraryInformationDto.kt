/*
 * Wraps the single nullable travelCorridorText string of an itinerary, read from the JSON key of
 * the same name.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.google.gson.annotations.SerializedName

internal data class ItineraryInformationDto(

    @SerializedName("travelCorridorText")
    val travelCorridorText: String?

)
