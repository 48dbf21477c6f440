/*
 * Holds one surcharge as an optional code and amount.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

/**
 * Both fields default to null, so either may be absent.
 */
data class Surcharge(
    val code: String? = null,
    val amount: Double? = null,
)
