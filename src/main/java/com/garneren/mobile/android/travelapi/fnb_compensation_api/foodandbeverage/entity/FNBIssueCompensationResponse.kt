package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

/**
 * The answer to issuing compensations: the issued vouchers, the return info and the next links.
 */
data class FNBIssueCompensationResponse(
    val vouchers: List<IssueCompensationVoucher> = emptyList(),
    val voucherReturnInfo: VoucherReturnInfo? = null,
    val links: FNBIssueCompensationLinks? = null
)
