/*
 * Records one purchased product linked to passenger, connection and segment ids, with its list of
 * Price entries.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price

/**
 * No field has a default, so every argument is required, and prices cannot be null.
 */
data class BoughtProduct(
    val productClass: String?,
    val code: String?,
    val productType: String?,
    val productId: String?,
    val passengerId: String?,
    val connectionId: Int?,
    val segmentId: Int?,
    val prices: List<Price>,
    val name: String?,
    val description: String?,
    val amount: Int?
)
