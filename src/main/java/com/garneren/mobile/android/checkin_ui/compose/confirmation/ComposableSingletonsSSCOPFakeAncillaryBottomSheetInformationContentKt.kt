package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.runtime.Composable

// Bottom sheet content shown with no-op callbacks.
private val bottomSheetPreviewContent: @Composable () -> Unit = {
    SSCOPFakeAncillaryBottomSheetInformationContent(
        navigateToSSCOPFakeAncillarySuccessContent = {},
        userLandsOnFakeAncillaryBottomSheetScreenEvent = {},
        userOptionOnFakeAncillaryBottomSheetEvent = {}
    )
}
