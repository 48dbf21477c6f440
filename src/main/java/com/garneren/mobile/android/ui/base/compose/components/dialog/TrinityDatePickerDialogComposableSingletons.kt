/*
 * Holds one reusable composable lambda that shows TrinityDatePickerDialog in a full-width Column,
 * centred horizontally and placed at the top.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.time.LocalDate

@Suppress("ComposableLambdaParameterNaming", "UnusedReceiverParameter")
internal object TrinityDatePickerDialogComposableSingletons {
    val datePickerDialogContent: @Composable () -> Unit = @Composable {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The selected date is read from LocalDate.now() each time this lambda composes, so
            // the shown day follows the device clock. The labels are hard-coded English, and both
            // callbacks are empty, so confirming or dismissing does nothing beyond the dialog
            // itself.
            TrinityDatePickerDialog(
                selectedDate = LocalDate.now(),
                headline = "Select Date",
                confirmLabel = "Confirm",
                dismissLabel = "Cancel",
                onDateSelected = {},
                onDismiss = {}
            )
        }
    }
}
