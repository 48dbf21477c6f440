package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * Links of the eligibility answer; eligibleLink is where the compensations are issued.
 */
data class FNBEligibleLinks(
    val createVoucherLink: String?,
    val eligibleLink: String?,
    val printVoucherLink: String?
)
