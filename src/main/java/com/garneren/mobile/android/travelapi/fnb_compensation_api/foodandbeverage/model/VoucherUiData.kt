package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model

/** UI-ready voucher payload. */
data class VoucherUiData(
    /** Food + Beverage voucher reference IDs. */
    val fnbVoucherIdList: List<String> = emptyList(),
    /** Hotel voucher reference IDs. */
    val hotelVoucherIdList: List<String> = emptyList(),
    /** Food + Beverage vouchers ready for UI display. */
    val fnbVoucherDataList: List<FNBVoucherData> = emptyList(),
    /** Hotel vouchers ready for UI display. */
    val hotelVoucherDataList: List<HotelVoucherData> = emptyList()
)
