/*
 * Holds a private composable lambda that shows ResendEmailContent inside a column padded by
 * padding16.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

// Resend e-mail content shown with a no-op resend action.
private val resendEmailPreviewContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        // The empty onResendButtonClick means pressing the button here does nothing.
        ResendEmailContent(
            onResendButtonClick = {}
        )
    }
}
