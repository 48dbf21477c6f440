/*
 * Gson model for a seat map's cart link, read from the "carts:products" key.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.google.gson.annotations.SerializedName

/**
 * Stays null when that key is absent.
 */
internal data class SeatCartLinkDto(
    @SerializedName("carts:products")
    val cartProductDto: LinkDto? = null
)
