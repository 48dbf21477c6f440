package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * Links of the issue answer: where the vouchers are generated, and their status updated or changed.
 */
data class FNBIssueCompensationLinks(
    val generateVoucher: String?,
    val updateStatus: String?,
    val modifyVoucher: String?
)
