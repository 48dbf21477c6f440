/*
 * Wraps CheckinConfirmationHeader in a composable lambda that takes no parameters.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.runtime.Composable

private val headerPreviewContent: @Composable () -> Unit = {
    CheckinConfirmationHeader()
}
