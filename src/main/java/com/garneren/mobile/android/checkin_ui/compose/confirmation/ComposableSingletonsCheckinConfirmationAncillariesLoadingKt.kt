package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.runtime.Composable

// Loading state shown with a no-op back action.
private val ancillariesLoadingPreviewContent: @Composable () -> Unit = {
    CheckinConfirmationAncillariesLoading(
        onBackClicked = {}
    )
}
