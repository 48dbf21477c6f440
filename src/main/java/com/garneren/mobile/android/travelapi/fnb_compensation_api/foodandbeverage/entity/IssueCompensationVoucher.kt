/*
 * Holds one issued compensation voucher, with every field defaulted so an instance can be built
 * from partial data.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * passengerList defaults to an empty list instead of null, so readers can iterate it without a
 * null check.
 */
data class IssueCompensationVoucher(
    val voucherId: String? = null,
    val compensationType: String? = null,
    val compensationCategory: String? = null,
    val compensationReason: String? = null,
    val status: String? = null,
    val issuanceDate: String? = null,
    val amount: Double? = null,
    val currency: String? = null,
    val passengerList: List<FNBPassenger> = emptyList()
)
