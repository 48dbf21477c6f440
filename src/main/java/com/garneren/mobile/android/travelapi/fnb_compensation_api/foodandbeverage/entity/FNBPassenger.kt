package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * A passenger of an eligibility or issue answer, with the compensations already delivered to him;
 * totalAmount sums their amounts, in the currency of the first one.
 */
data class FNBPassenger(
    val pnr: String?,
    val upi: String?,
    val uci: String?,
    val firstName: String?,
    val lastName: String?,
    val checkIn: Boolean?,
    val deliveredCompensations: List<FNBDeliveredCompensation>,
    val currency: String?,
    val totalAmount: Double
)
