/*
 * Shows a Material 3 DatePicker inside a DatePickerDialog with confirm and dismiss text buttons,
 * driven by a DatePickerState the caller owns. Neither callback receives a date, so the caller
 * reads datePickerState.selectedDateMillis when onPositiveButtonClick fires. The composable has no
 * visibility flag, so the dialog stays up while it is composed, and the caller closes it by no
 * longer composing it from its callbacks. Each tagged element takes its automation tag from the
 * automationTag prefix plus a suffix, so "birth" gives "birth_confirm_button",
 * "birth_dismiss_label", "birth_title" and so on.
 */
package com.garneren.mobile.android.ui.base.compose.components.datepicker

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.dialog.appDatePickerDefaultColors
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Generic date picker dialog.
 *
 * @param title The title of the date picker.
 * @param datePickerState The state of the date picker.
 * @param positiveButtonText The text of the positive button.
 * @param onPositiveButtonClick The callback to be invoked when the positive button is clicked.
 * @param negativeButtonText The text of the negative button.
 * @param onNegativeButtonClick The callback to be invoked when the negative button is clicked.
 * @param automationTag The automation tag of the date picker.
 */
@Composable
fun AppDatePicker(
    title: String,
    datePickerState: DatePickerState,
    positiveButtonText: String,
    onPositiveButtonClick: () -> Unit,
    negativeButtonText: String,
    onNegativeButtonClick: () -> Unit,
    automationTag: String
) {
    // remember keeps one formatter across recompositions. The picker and the headline share it, so
    // both render the selected date in the same format.
    val formatter = remember { DatePickerDefaults.dateFormatter() }
    // The same colors object goes to both the dialog and the inner DatePicker, so the container
    // and the calendar are styled from one source.
    val colors = appDatePickerDefaultColors()

    // onDismissRequest fires on back press or an outside tap and calls onNegativeButtonClick, so
    // these paths reach the same handler as the dismiss button. The headline reads
    // selectedDateMillis and displayMode from the state and redraws when the user picks a date.
    // showModeToggle = false removes the calendar and text-input switch, so displayMode stays
    // whatever the caller's state was created with.
    DatePickerDialog(
        onDismissRequest = { onNegativeButtonClick() },
        confirmButton = {
            TextButton(
                onClick = { onPositiveButtonClick() },
                modifier = Modifier.automationTag("${automationTag}_confirm_button")
            ) {
                // The label carries "_confirm_label" and the TextButton carries "_confirm_button",
                // so tests can find the text and the clickable target separately.
                AppText(
                    text = positiveButtonText,
                    modifier = Modifier.automationTag("${automationTag}_confirm_label")
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = { onNegativeButtonClick() },
                modifier = Modifier.automationTag("${automationTag}_dismiss_button")
            ) {
                // The dismiss pair follows the same pattern with "_dismiss_button" and
                // "_dismiss_label" and shares onNegativeButtonClick with onDismissRequest.
                AppText(
                    text = negativeButtonText,
                    modifier = Modifier.automationTag("${automationTag}_dismiss_label")
                )
            }
        },
        colors = colors,
        content = {
            DatePicker(
                state = datePickerState,
                dateFormatter = formatter,
                colors = colors,
                title = {
                    AppText(
                        modifier = Modifier
                            .padding(
                                horizontal = AeroPaddings.padding24,
                                vertical = AeroPaddings.padding16
                            )
                            .automationTag("${automationTag}_title"),
                        text = title
                    )
                },
                headline = {
                    DatePickerDefaults.DatePickerHeadline(
                        selectedDateMillis = datePickerState.selectedDateMillis,
                        displayMode = datePickerState.displayMode,
                        dateFormatter = formatter,
                        modifier = Modifier
                            .padding(
                                horizontal = AeroPaddings.padding24,
                                vertical = AeroPaddings.padding16
                            )
                            .automationTag("${automationTag}_headline")
                    )
                },
                showModeToggle = false
            )
        }
    )
}
