/*
 * Shows an error dialog with a single button, using a fixed string resource as the message when
 * none is given.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

@Composable
fun ShowErrorDialog(errorMessage: String?, exitButtonClick: () -> Unit) {
    val message = errorMessage ?: stringResource(id = R.string.m3)
    showDialog(
        title = stringResource(id = R.string.n3),
        text = message,
        buttons = listOf(
            DialogButton(buttonText = stringResource(id = R.string.s3)) {
                exitButtonClick()
            }
        ),
        dismissOnBackPress = true,
        onDismiss = exitButtonClick
    )
}
