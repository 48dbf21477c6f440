/*
 * Wraps a voucher response whose list defaults to empty and whose return info and links default to
 * null, so a no-argument instance is valid.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class VoucherResponse(
    val voucherList : List<VoucherData> = emptyList(),
    val voucherReturnInfo : VoucherReturnInfo ? = null,
    val voucherLinks : FNBAndHotelVoucherLink? = null
)
