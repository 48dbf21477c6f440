/*
 * Gson model for only the itinerary's type string, which stays null when absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class ItineraryDto(
    @SerializedName("type")
    val type: String? = null,
)
