/*
 * Describes one traveler for Gson as a passenger id, a traveler key and a source string, each
 * nullable.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request

import com.google.gson.annotations.SerializedName

internal data class TravelerDto(
    @SerializedName("passengerId")
    val passengerId: Int?,
    @SerializedName("travelerKey")
    val travelerKey: Int?,
    @SerializedName("travelerSource")
    val travelerSource: String?
)
