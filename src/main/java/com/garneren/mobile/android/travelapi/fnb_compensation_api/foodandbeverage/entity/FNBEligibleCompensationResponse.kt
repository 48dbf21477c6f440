/*
 * Gathers passengers, processes, links and voucher return info into one response.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * Lists default to empty rather than null, and cacheTimestamp defaults to 0L when unset.
 */
data class FNBEligibleCompensationResponse(
    val passengerList: List<FNBPassenger> = emptyList(),
    val processList: List<FNBProcess> = emptyList(),
    val links: FNBEligibleLinks? = null,
    val voucherReturnInfo: VoucherReturnInfo? = null,
    val voucherReturnInfoList: List<VoucherReturnInfo> = emptyList(),
    val cacheTimestamp: Long = 0L,
)
