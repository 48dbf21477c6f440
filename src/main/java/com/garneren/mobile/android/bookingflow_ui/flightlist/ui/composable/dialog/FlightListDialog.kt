package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.DismissItemType
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog

/**
 * Composable dialog offering the user to continue to the next step or to cancel.
 * @param isVisible Boolean to determine if the dialog is visible
 * @param onDialogDisplayed lambda used to notify the caller that the dialog is displayed
 * @param onContinue lambda used to notify the caller that the user chose to continue
 * @param onCancel lambda used to notify the caller that the dialog was dismissed
 * @param type the type of FlightList dialog to show (cf. [FlightListDialogType])
 */
@Composable
fun FlightListDialog(
    isVisible: Boolean = false,
    type: FlightListDialogType = FlightListDialogType.EXTERNAL_BOOKING,
    onDialogDisplayed: () -> Unit,
    onContinue: () -> Unit,
    onCancel: () -> Unit,
) {
    // All four texts come from the type, so changing type swaps the title, body and both labels
    // together.
    val title = stringResource(id = type.titleRes)
    val text = stringResource(id = type.textRes)
    val onContinueButton = stringResource(id = type.continueLabelRes)
    val onCancelButton = stringResource(id = type.cancelLabelRes)

    // Remembering a wrapper keyed on the caller's lambda keeps the same onClick instance across
    // recompositions, so DialogButton sees an unchanged value. Passing a different lambda creates
    // a new wrapper.
    val onContinue = remember(onContinue) {
        { onContinue.invoke() }
    }

    val onContinueAction = DialogButton(
        buttonText = onContinueButton,
        onClick = onContinue,
    )

    // The cancel label and onCancel both go to the dismiss slot, so continue is the only entry in
    // buttons.
    showDialog(
        title = title,
        text = text,
        buttonText = onCancelButton,
        type = DismissItemType.TEXT,
        buttons = listOf(onContinueAction),
        isShown = isVisible,
        onDismiss = onCancel,
        onScreenView = onDialogDisplayed,
    )

}

/**
 * Relies on the default type, so this previews EXTERNAL_BOOKING.
 */
@Preview
@Composable
private fun FlightListDialogPreview() {
    Column(modifier = Modifier.fillMaxWidth()) {
        FlightListDialog(
            isVisible = true,
            onDialogDisplayed = {},
            onContinue = {},
            onCancel = {},
        )
    }
}

@Preview
@Composable
private fun SmartBookingFlightListDialogPreview() {
    Column(modifier = Modifier.fillMaxWidth()) {
        FlightListDialog(
            isVisible = true,
            type = FlightListDialogType.SMART_BOOKING,
            onDialogDisplayed = {},
            onContinue = {},
            onCancel = {},
        )
    }
}
