package com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.LinkDto
import com.google.gson.annotations.SerializedName

/**
 * Links block of an upsell response; only the `flightDetails` link is mapped.
 */
internal data class UpsellLinksDto(
    @SerializedName("flightDetails") val flightDetailsLink: LinkDto?
)
