package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.bundle

import com.google.gson.annotations.SerializedName

/**
 * data class for the bundle response.
 *
 * @param productListDto the list of bundle offers
 */
internal data class BundleResponseDto(
    @SerializedName("bundledProducts")
    val productListDto: List<BundleOfferDto>? = null
)
