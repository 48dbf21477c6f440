/*
 * Gson target for a response's link set: single LinkDto entries, LinkDto lists, and an OfferDto
 * list.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent keys stay null; Gson matches "carts:0:products" as one
 * literal key, colons included.
 */
internal data class ShopLinksDto(
    @SerializedName("carts")
    val cartsDto: LinkDto? = null,

    @SerializedName("carts:0:products")
    val cartProductListDto: List<LinkDto>? = null,

    @SerializedName("offers")
    val offerListDto: List<OfferDto>? = null,

    @SerializedName("productPerks")
    val productPerkListDto: List<LinkDto>? = null,

    @SerializedName("seatdimensions")
    val seatdimensionsDto: LinkDto? = null,

    @SerializedName("seating")
    val seatingListDto: List<LinkDto>? = null,

    @SerializedName("self")
    val self: LinkDto? = null,

    @SerializedName("reservationDetails")
    val reservationDetailsDto: List<LinkDto>? = null

)
