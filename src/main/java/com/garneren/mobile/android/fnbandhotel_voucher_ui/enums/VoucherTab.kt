package com.garneren.mobile.android.fnbandhotel_voucher_ui.enums

/**
 * FNB -> FNB tab
 * HOTEL -> HOTEL tab
 */
enum class VoucherTab {
    /**
     * Declaration order sets the ordinals: FNB is 0, HOTEL is 1.
     */
    FNB, HOTEL
}
