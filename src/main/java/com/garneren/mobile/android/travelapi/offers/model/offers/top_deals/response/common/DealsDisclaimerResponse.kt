package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * [DealsDisclaimerResponse] disclaimer associated with the price info
 */
data class DealsDisclaimerResponse(
    val priceText: String?,
    val rjfText: List<DealsDisclaimerRjfResponse> = emptyList(),
)
