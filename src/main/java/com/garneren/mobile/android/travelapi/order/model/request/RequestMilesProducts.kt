package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Model for Miles Products.
 * @param productType Type of classification used to refer to products
 * @param selectedLoyaltyPercentage Loyalty percentage chosen by the customer
 */
data class RequestMilesProducts(
    val productType: String? = null,
    val selectedLoyaltyPercentage: Int? = null
)
