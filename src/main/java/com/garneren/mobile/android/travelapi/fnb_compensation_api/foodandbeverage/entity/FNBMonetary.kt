package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * The value of a compensation.
 */
data class FNBMonetary(
    val amount: Int?,
    val currency: String?
)
