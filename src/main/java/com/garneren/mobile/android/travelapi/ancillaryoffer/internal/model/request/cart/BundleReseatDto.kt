package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.request.cart

import com.google.gson.annotations.SerializedName

/**
 * Reseat request for a bundle: the seat is given by row number plus column code.
 */
internal data class BundleReseatDto(

    // Bundle product class type
    @SerializedName("productClass")
    val productClass: String,

    // Row number
    @SerializedName("rowNumber")
    val rowNumber: Int,

    // Column code
    @SerializedName("columnCode")
    val columnCode: String

)
