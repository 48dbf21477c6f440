/*
 * Holds the immutable screen state for the food-and-beverage and hotel voucher screen, with each
 * voucher type tracked separately and a selected tab choosing between them. Because it is a data
 * class, a changed state is a new instance, typically made with copy.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.state

import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.VoucherTab
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData

/**
 * The defaults describe a screen that is not loading, shows no vouchers, hides the voucher tabs
 * and selects the FNB tab. Each voucher type pairs a load outcome with nullable display data.
 */
data class FNBAndHotelVoucherUiState(
    val isLoading: Boolean = false,
    val fnbVoucherUiState: VoucherUiState = VoucherUiState.Empty,
    val hotelVoucherUiState: VoucherUiState = VoucherUiState.Empty,
    val isRefreshing: Boolean = false,
    val fnbVoucherUi: VoucherUiData? = null,
    val hotelVoucherUi: VoucherUiData? = null,
    val currency: String? = null,
    val downLoadedPdfVoucher: String? = null,
    val isCompensationEligibilityLinkAvailable: Boolean = false,
    val displayFNBAndHotelVoucherTab: Boolean = false,
    val refreshDateLabel: String? = null,
    val eligibleCompensationResponse: FNBEligibleCompensationResponse? = null,
    val isErrorRefreshInProgress: Boolean = false,
    val selectedVoucherTab: VoucherTab = VoucherTab.FNB,
    val showHotelEligibleGoToDesk: Boolean = false,
    val showFNBEligibleGoToDesk: Boolean = false
)
