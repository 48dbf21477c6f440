package com.tornetec.android.totoro.checkout.models

import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType

/**
 * A type-safe representation of a checkout product
 */
data class CheckoutProduct(
    val productType: OrderProductType = OrderProductType.OTHER,
    val productTypeText: String? = null,
    val price: CheckoutPrice? = null,
    val oldPrice: CheckoutPrice? = null,
    val paymentPrice: CheckoutPrice? = null,
    val paymentMilesPrice: CheckoutPrice? = null,
    val milesPrice: CheckoutPrice? = null,
    val passengerId: String? = null,
    val btuConnections: List<String> = emptyList(),
    val connectionId: String? = null,
    val segmentId: String? = null,
    val status: String? = null,

    val code: String? = null,
    val name: String? = null,
    val seatNumber: String? = null,
    val extraSeatNumbers: String? = null,
    val unit: String? = null,
    val baseAllowance: Int? = null,
    val extraAllowance: Int? = null,
    val boughtAllowance: Int? = null,
    val co2Kg: Double? = null,
    val distanceKm: Int? = null,
    val fuelLiters: Int? = null,
    val capacity: String? = null,
    val productUsageTime: Int? = null,
    val wifiCode: String? = null
)
