package com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response

/**
 * Related products response model
 */
data class TimeToThinkProductResponse(
    val timeToThinkProduct: TimeToThinkProduct? = null,
)
