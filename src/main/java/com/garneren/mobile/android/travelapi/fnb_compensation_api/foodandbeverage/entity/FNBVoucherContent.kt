package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * The texts printed on a food and beverage voucher, from the voucher's content list; they are
 * stored as they are in [FNBVoucherEntity].
 */
data class FNBVoucherContent(
    val scanDescription: String,
    val shopDescription: String,
    val detailDescription: String,
    val validityDescription: String,
    val flight: String,
    val priceLabel: String,
    val firstName: String,
    val lastName: String,
    val url: String
)
