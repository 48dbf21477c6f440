/*
 * Describes one bundle offer as Gson reads it: the name of a product class, the products in the
 * bundle and any messages.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap.MessageDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a response without a "productClass" key reads as the seat
 * class name.
 */
internal data class BundleOfferDto(
    @SerializedName("productClass")
    val productClass: String = ProductClass.SEAT.className,
    @SerializedName("products")
    val productListDto: List<BundleProductDto>? = null,
    @SerializedName("messages")
    val messageListDto: List<MessageDto>? = null
)
