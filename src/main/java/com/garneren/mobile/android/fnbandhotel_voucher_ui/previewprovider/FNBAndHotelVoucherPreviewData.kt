package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.FNBAndHotelVoucherUiState

/**
 * Data class representing the preview data for the FNB and hotel voucher screen.
 *
 * @property uiState The UI state of the voucher screen
 * @property selectedTabIndex The initially selected tab
 */
data class FNBAndHotelVoucherPreviewData(
    val uiState: FNBAndHotelVoucherUiState,
    val selectedTabIndex: Int = 0
)
