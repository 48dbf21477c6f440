/*
 * Gson reads one corporate contract restriction; maxNumberOfPaxPerBooking stays null when the JSON
 * leaves it out.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response

import com.google.gson.annotations.SerializedName

internal data class RestrictionDto(
    @SerializedName("maxNumberOfPaxPerBooking") val maxNumberOfPaxPerBooking: Int? = null
)
