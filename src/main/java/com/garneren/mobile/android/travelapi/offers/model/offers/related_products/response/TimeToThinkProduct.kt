package com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response

import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price

/**
 * Time to think product description
 */
data class TimeToThinkProduct(
    val price: Price?,
    val endDateTime: String?,
    val timeToThinkHours: Int?,
    val shoppingCart: Link?,
    val timeZone: String?,
)
