/*
 * Gson model for a cabin's links in a seat-map response, holding two optional link objects of the
 * available-ancillaries LinkDto type; the JSON key carts:products maps to cartProductDto.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.google.gson.annotations.SerializedName

internal data class CabinProductLinkDto(
    @SerializedName("carts:products")
    val cartProductDto: LinkDto? = null,
    @SerializedName("offer")
    val offer: LinkDto? = null
)
