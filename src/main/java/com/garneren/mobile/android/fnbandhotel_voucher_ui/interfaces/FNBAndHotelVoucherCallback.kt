package com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces

/**
 * What the voucher screens report to their navigation host: leaving the flow, user actions on the
 * voucher lists, hotel selection and dialogs, and screen landings for analytics.
 */
sealed interface FNBAndHotelVoucherCallback {

    sealed interface FNBAndHotelVoucherNavigation : FNBAndHotelVoucherCallback {
        data object Exit : FNBAndHotelVoucherNavigation
    }

    sealed interface FNBAndHotelVoucherAction : FNBAndHotelVoucherCallback {
        /** Reload the eligibility; [retry] when asked from an error screen. */
        data class RefreshVouchers(val retry: Boolean = false) : FNBAndHotelVoucherAction
        data class VoucherUrlClicked(val redirectionUrl: String) : FNBAndHotelVoucherAction
        data object SelectHotel : FNBAndHotelVoucherAction
        data object ContinueToHotelSelection : FNBAndHotelVoucherAction
        data object CancelHotelSelection : FNBAndHotelVoucherAction
        data object CompanyRightsLinkSelection : FNBAndHotelVoucherAction
        data object ExitHotelRoomSelection : FNBAndHotelVoucherAction
        data class SelectRoomCount(val roomCount: Int) : FNBAndHotelVoucherAction
        data class SelectHotelRoomCard(val contentKey: String) : FNBAndHotelVoucherAction
        data class ConfirmHotelRoom(val nonGeneratedHotelVoucherId: String) : FNBAndHotelVoucherAction
        data object ShowRoomValidationError : FNBAndHotelVoucherAction
        data object CloseHotelChangedDialog : FNBAndHotelVoucherAction
        /** Close the issue error dialog; [isForbiddenCompensation] for the refused-compensation one. */
        data class CloseIssueErrorDialog(val isForbiddenCompensation: Boolean = false) : FNBAndHotelVoucherAction
    }

    sealed interface FNBAndHotelVoucherLandingAnalytics : FNBAndHotelVoucherCallback {
        data object HotelVoucherEntryScreenLanded : FNBAndHotelVoucherLandingAnalytics
        data object FNBVoucherListScreenLanded : FNBAndHotelVoucherLandingAnalytics
        data object HotelVoucherListScreenLanded : FNBAndHotelVoucherLandingAnalytics
    }
}
