/*
 * Shows a date picker for flight status limited to a window around today in UTC, starting on the
 * given date or on today when none is given. The bounds are worked out on each call from one UTC
 * calendar and checked through SelectableDates. The OK callback receives the selection held in the
 * remembered state, which may be null.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.datepicker.AppDatePicker
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FlightStatusDatePicker(
    titleText: String,
    selectedDateMillis: Long?,
    onPositiveButtonClick: (Long?) -> Unit,
    onNegativeButtonClick: () -> Unit,
    automationTag: String
) {
    val todayUtcMillis = MaterialDatePicker.todayInUtcMilliseconds()
    // Selectable range: 180 days back to 365 days ahead
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    calendar.setTimeInMillis(todayUtcMillis)
    calendar.add(5, -180)
    val minDateMillis = calendar.getTimeInMillis()
    // The calendar goes back to today before the second shift, so the maximum counts from today
    // and not from the minimum.
    calendar.setTimeInMillis(todayUtcMillis)
    calendar.add(5, 365)
    val maxDateMillis = calendar.getTimeInMillis()
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDateMillis ?: todayUtcMillis,
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // Both bounds are inclusive, so the exact days at either end can still be picked.
                return minDateMillis <= utcTimeMillis && utcTimeMillis <= maxDateMillis
            }
        }
    )
    // Cancel passes no date, while OK passes whatever the state holds when it is tapped.
    AppDatePicker(
        titleText,
        datePickerState,
        stringResource(R.string.generic_ok),
        { onPositiveButtonClick(datePickerState.selectedDateMillis) },
        stringResource(R.string.generic_cancel),
        { onNegativeButtonClick() },
        automationTag
    )
}
