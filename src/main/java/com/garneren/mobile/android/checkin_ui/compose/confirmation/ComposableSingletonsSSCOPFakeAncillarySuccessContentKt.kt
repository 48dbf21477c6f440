package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.runtime.Composable

// Success content shown with no-op callbacks.
private val successPreviewContent: @Composable () -> Unit = {
    SSCOPFakeAncillarySuccessContent(
        userLandsOnFakeAncillarySuccessScreenEvent = {},
        onCloseClick = {}
    )
}
