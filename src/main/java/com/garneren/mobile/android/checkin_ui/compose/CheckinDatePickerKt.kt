package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.datepicker.AppDatePicker
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * A composable date picker dialog.
 *
 * Provides the selected date as an epoch timestamp (UTC millis) to the [onPositiveButtonClick] callback.
 *
 * @param futureOnly If true, only dates from the reference date onwards are selectable; otherwise only dates up to it.
 * @param titleText Headline text of the picker.
 * @param onPositiveButtonClick Called with the selected date in epoch millis (UTC), or null, when the user confirms.
 * @param onNegativeButtonClick Called when the negative button is clicked.
 * @param automationTag Test automation tag base prop.
 * @param initialDate Optional initially selected date; the reference date is used when null.
 */
@ExperimentalMaterial3Api
@Composable
fun CheckinDatePicker(
    futureOnly: Boolean,
    titleText: String,
    onPositiveButtonClick: (Long?) -> Unit,
    onNegativeButtonClick: () -> Unit,
    automationTag: String,
    initialDate: Long? = null
) {
    // 1. Reference date in UTC millis that bounds the selectable range
    val todayUtc =
        MaterialDatePicker
            .todayInUtcMilliseconds()

    // 2. Configure date constraints based on futureOnly rule
    val selectableDates =
        object : SelectableDates {
            // Only one side of todayUtc is selectable, so with futureOnly false every later date
            // is disabled, and with it true every earlier date is.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                if (futureOnly) {
                    // Both bounds are inclusive, so a date exactly equal to todayUtc is selectable
                    // in either mode.
                    utcTimeMillis >= todayUtc
                } else {
                    utcTimeMillis <= todayUtc
                }
        }

    // 3. Preselect the given date, or the reference date when none is given
    val datePickerState =
        rememberDatePickerState(
            initialSelectedDateMillis = initialDate ?: todayUtc,
            selectableDates = selectableDates
        )

    // The confirm callback forwards selectedDateMillis unchanged, so it may be null and callers
    // must handle that case.
    AppDatePicker(
        title = titleText,
        datePickerState = datePickerState,
        positiveButtonText = stringResource(R.string.s3),
        onPositiveButtonClick = {
            onPositiveButtonClick(datePickerState.selectedDateMillis)
        },
        negativeButtonText = stringResource(R.string.o3),
        onNegativeButtonClick = onNegativeButtonClick,
        automationTag = automationTag
    )
}
