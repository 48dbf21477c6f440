/*
 * Holds the links that a bundle response carries, as Gson reads them from the "carts:products" and
 * "seatmap" keys; a link stays null when its key is absent.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.SeatmapLinkDto
import com.google.gson.annotations.SerializedName

internal data class BundleLinksDto(
    @SerializedName("carts:products")
    val addToCartLinkDto: LinkDto? = null,
    @SerializedName("seatmap")
    val seatmap: SeatmapLinkDto? = null
)
