package com.garneren.mobile.android.fnbandhotel_voucher_ui.navigation

/**
 * Defines navigation destinations used in the FNB and hotel voucher feature.
 */
sealed class FNBAndHotelVoucherNavigationScreen(val route: String) {

    /**
     * Route for the main voucher screen, displaying the list of FNB and hotel vouchers.
     */
    object FNBAndHotelVoucherMainScreen : FNBAndHotelVoucherNavigationScreen(route = "fnb_hotel_voucher_main_screen")

    /**
     * Route for the entry screen of the hotel voucher room selection flow.
     */
    object HotelVoucherEntryScreen : FNBAndHotelVoucherNavigationScreen(route = "hotel_voucher_room_selection_entry_screen")

    /**
     * Route for the main hotel voucher room selection screen.
     */
    object HotelVoucherRoomSelectionScreen : FNBAndHotelVoucherNavigationScreen(route = "hotel_voucher_room_selection_screen")
}
