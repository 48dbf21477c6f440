/*
 * Shows an error dialog whose title, message and single button come from string resources, but
 * only while isVisible is true; the caller owns that flag and gets a callback when the dialog is
 * shown and, optionally, when the button is clicked.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

@Composable
fun BookingSearchErrorDialogComposable(
    isVisible: Boolean,
    onErrorDialogDisplayed: () -> Unit,
    onButtonClick: (() -> Unit)? = null
) {
    // When false, nothing is composed and showDialog is never called.
    if (isVisible) {
        val title = stringResource(id = R.string.T)
        val message = stringResource(id = R.string.S)
        val buttonText = stringResource(id = R.string.Q)

        // A null onButtonClick leaves the button click with no callback.
        showDialog(
            title = title,
            text = message,
            buttons = listOf(
                DialogButton(
                    buttonText = buttonText,
                    onClick = { onButtonClick?.invoke() }
                )
            ),
            onScreenView = onErrorDialogDisplayed
        )
    }
}

// Preview content showing the dialog in its visible state
private val bookingSearchErrorDialogPreviewContent: @Composable () -> Unit = {
    BookingSearchErrorDialogComposable(
        isVisible = true,
        onErrorDialogDisplayed = {}
    )
}
