/*
 * Gson request item that pairs a product type with a selected loyalty percentage, an Int whose
 * range nothing here checks.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.request

import com.google.gson.annotations.SerializedName

internal data class RequestMilesProductsDto(
    @SerializedName("productType") val productType: String? = null,
    @SerializedName("selectedLoyaltyPercentage") val selectedLoyaltyPercentage: Int? = null,
)
