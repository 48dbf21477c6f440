package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * Representation of a single part of a Deals disclaimer text
 */
data class DealsDisclaimerRjfResponse(
    val type: String?,
    val depth: Int?,
    val text: String?
)
