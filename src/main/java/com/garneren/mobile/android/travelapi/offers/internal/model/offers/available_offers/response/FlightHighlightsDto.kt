/*
 * Carries a flight highlight's code, label and pictogram URL; the label property is filled from
 * the JSON key shortLabel.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response

import com.google.gson.annotations.SerializedName

internal data class FlightHighlightsDto(
    @SerializedName("code")
    val code: String?,
    @SerializedName("shortLabel")
    val label: String?,
    @SerializedName("pictogramUrl")
    val pictogramUrl: String?
)
