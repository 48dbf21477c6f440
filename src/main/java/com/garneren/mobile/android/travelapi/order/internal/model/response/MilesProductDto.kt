/*
 * Gson model of one product payable with miles, with its selected loyalty percentage and the
 * options it offers.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

internal data class MilesProductDto(
    @SerializedName("productType") val productType: String? = null,
    @SerializedName("selectedLoyaltyPercentage") val selectedLoyaltyPercentage: Int? = null,
    @SerializedName("options") val options: List<OptionDto>? = null,
)
