package com.tornetec.android.totoro.transfer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

/**
 * A composable function that displays a dialog with an error screen.
 *
 * @param message The error message to display. If null or empty, a generic error message is shown.
 * @param onDialogDismiss A callback function that is invoked when the dialog's OK button is clicked.
 */
@Composable
fun TransferErrorScreen(message: String?, onDialogDismiss: () -> Unit) {
    val title = stringResource(R.string.error_title)
    // An empty message is treated like null, so either one falls back to the generic error text.
    val text = message?.takeIf { it.isNotEmpty() }
        ?: stringResource(R.string.error_generic)
    val primaryButtonText = stringResource(R.string.generic_ok)

    // Only the OK button calls onDialogDismiss here. Back press and outside taps are just passed
    // to showDialog as dismiss options.
    showDialog(
        title = title,
        text = text,
        buttons = listOf(
            DialogButton(
                buttonText = primaryButtonText,
                onClick = { onDialogDismiss() }
            )
        ),
        dismissOnBackPress = true,
        dismissOnClickOutside = true
    )
}
