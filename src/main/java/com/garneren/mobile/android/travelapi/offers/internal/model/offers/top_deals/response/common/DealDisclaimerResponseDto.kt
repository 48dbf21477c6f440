/*
 * Price disclaimer as plain text, plus a nullable list read from the displayPriceTextRJF key.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common

import com.google.gson.annotations.SerializedName

internal data class DealDisclaimerResponseDto(
    @SerializedName("displayPriceText") val displayPriceText: String?,
    @SerializedName("displayPriceTextRJF") val displayPriceTextRJF: List<TopDealDisplayPriceTextRJFResponseDto>?
)
