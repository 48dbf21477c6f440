package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Model for Miles.
 * @param amount Total amount of points
 */
data class RequestMiles(
    val amount: Long? = null,
    val membership: String? = null,
    val products: List<RequestMilesProducts> = emptyList()
)
