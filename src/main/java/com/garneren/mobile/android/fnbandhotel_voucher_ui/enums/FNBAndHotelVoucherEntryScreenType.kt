package com.garneren.mobile.android.fnbandhotel_voucher_ui.enums

/**
 * Represents the different screen types from which the FNB and Hotel voucher flow can be accessed.
 */
enum class FNBAndHotelVoucherEntryScreenType {

    /**
     * Passed with the booking code when creating FNBAndHotelVoucherViewModel.
     */
    SCREEN_CHECKIN_CONFIRMATION,
    SCREEN_MY_TRIP;
}
