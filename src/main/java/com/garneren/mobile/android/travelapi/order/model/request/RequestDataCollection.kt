package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class RequestDataCollection
 *  [amadeusCheckoutId]: This represents the amadeusCheckoutId
 */
data class RequestDataCollection(
    val amadeusCheckoutId: String? = null,
    val cardDetails: RequestCardDetails? = null
)
