/*
 * Holds two nullable link strings, for a status update and a voucher change.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class FNBAndHotelVoucherLink(
    val updateStatusLink: String?,
    val modifyVoucherLink: String?
)
