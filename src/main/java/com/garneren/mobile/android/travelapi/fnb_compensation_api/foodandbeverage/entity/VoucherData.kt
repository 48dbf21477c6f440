/*
 * Describes one voucher: its file as Base64 text with a format, the compensations it covers, and
 * optional food-and-beverage and hotel content.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity

data class VoucherData(
    val format: String?,
    val fileBase64: String?,
    val compensationList: List<VoucherCompensation>,
    val fnbVoucherContent: FNBVoucherContent?,
    val hotelVoucherContent: HotelVoucherContent?
)
