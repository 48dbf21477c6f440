package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

// Header content of the collapsing app bar.
internal val confirmationScreenHeader: @Composable BoxScope.() -> Unit = {
    CheckinConfirmationHeader()
}
