/*
 * Shows a dialog through showDialog with a title, a body, an image and two buttons: the first
 * calls deleteMyAccount and the second calls onDismiss. The same onDismiss is also passed as the
 * dialog's own dismiss callback, with dismissOnClickOutside set, so both the second button and the
 * dialog's dismiss path end in the caller's handler.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

@Composable
fun DeleteMyAccountChoiceConfirmation(
    deleteMyAccount: () -> Unit,
    onDismiss: () -> Unit
) {
    val dialogTitle = stringResource(R.string.n)
    val dialogBody = stringResource(R.string.m)
    // Only the second button sets buttonStyle, so the first keeps DialogButton's default style and
    // the second is shown as TEXT_ONLY.
    val buttonList =
        listOf(
            DialogButton(
                buttonText = stringResource(R.string.l),
                onClick = deleteMyAccount
            ),
            DialogButton(
                buttonText = stringResource(R.string.k),
                buttonStyle = AppButtonStyle.TEXT_ONLY,
                onClick = onDismiss
            )
        )
    showDialog(
        title = dialogTitle,
        text = dialogBody,
        showImage = true,
        buttons = buttonList,
        dismissOnClickOutside = true,
        onDismiss = onDismiss
    )
}
