/*
 * Shows a single-button branded fares dialog whose title, message and button label come from the
 * string resources of a BrandedFaresDialogType, plus two previews for the not-enough-miles and
 * partial-miles types. The caller controls visibility through isDialogDisplayed and is told of it
 * via onDialogDisplayed, which is passed as onScreenView. isCancellable feeds both back-press and
 * outside-tap dismissal and defaults to false.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.ui.composable.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

@Composable
fun BrandedFaresDialog(
    isDialogDisplayed: Boolean,
    isCancellable: Boolean = false,
    type: BrandedFaresDialogType = BrandedFaresDialogType.NOT_ENOUGH_MILES_DIALOG,
    onDialogDisplayed: () -> Unit,
    onContinue: () -> Unit
) {
    // All three texts are read from the resource ids held by type, which defaults to the
    // not-enough-miles dialog.
    val dialogTitle = stringResource(type.titleRes)
    val dialogMessage = stringResource(type.messageRes)
    val buttonText = stringResource(type.buttonTextRes)
    // Keyed on onContinue, so a new callback from the caller replaces the remembered one.
    val buttonOnClick: () -> Unit = remember(onContinue) { onContinue }
    showDialog(
        title = dialogTitle,
        text = dialogMessage,
        buttons = listOf(
            DialogButton(
                buttonText = buttonText,
                onClick = buttonOnClick,
            )
        ),
        dismissOnBackPress = isCancellable,
        dismissOnClickOutside = isCancellable,
        isShown = isDialogDisplayed,
        onScreenView = onDialogDisplayed
    )
}

// Preview content for the not-enough-miles dialog
private val notEnoughMilesDialogPreview: @Composable () -> Unit = {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Shown at once and cancellable, with no-op callbacks.
        BrandedFaresDialog(
            isDialogDisplayed = true,
            isCancellable = true,
            type = BrandedFaresDialogType.NOT_ENOUGH_MILES_DIALOG,
            onDialogDisplayed = { },
            onContinue = { }
        )
    }
}

// Preview content for the partial-miles dialog
private val partialMilesDialogPreview: @Composable () -> Unit = {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Same setup as the other preview, with only the type changed.
        BrandedFaresDialog(
            isDialogDisplayed = true,
            isCancellable = true,
            type = BrandedFaresDialogType.PARTIAL_MILES_DIALOG,
            onDialogDisplayed = { },
            onContinue = { }
        )
    }
}
