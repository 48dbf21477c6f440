/*
 * Shows a Material 3 date picker in a dialog that limits choices to a date window, which by
 * default runs from today to one year ahead. The min and max dates become epoch millis that decide
 * which days can be picked, while DateCalculationHelper picks the date the picker starts on.
 * Whether the dialog is shown is kept in local state that resets whenever showDialog changes.
 * Confirm, dismiss and the dialog's own dismiss request each close the dialog locally first and
 * then notify the caller. Confirm only reports a date if one is selected.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.localDateToEpochMillis
import com.garneren.mobile.android.common.util.helper.DateCalculationHelper
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Set once when the file's top-level properties are first initialized, so the default window is
 * not recomputed on each composition.
 */
private val defaultStartDate = LocalDate.now()
/**
 * The default upper bound is one year after defaultStartDate, and its year is also the fallback
 * end of yearRange.
 */
private val defaultEndDate = defaultStartDate.plusYears(1)

/**
 * Trinity Date Picker Dialog
 *
 * @param selectedDate The selected date
 * @param headline The headline to display on the dialog
 * @param minDate The starting date
 * @param maxDate The ending date
 * @param showDialog toogle to show or hide the dialog
 * @param confirmLabel The label of your confirmation button
 * @param dismissLabel The label of your cancel button
 * @param onDateSelected The action when a date has been selected
 * @param onDismiss The action when the dialog is dismissed
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
fun TrinityDatePickerDialog(
    selectedDate: LocalDate? = null,
    headline: String? = null,
    minDate: LocalDate? = defaultStartDate,
    maxDate: LocalDate? = defaultEndDate,
    showDialog: Boolean = true,
    confirmLabel: String? = null,
    dismissLabel: String? = null,
    onDateSelected: (LocalDate) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on showDialog, so a new value rebuilds this state. While the caller keeps passing the
    // same value, a local close keeps the dialog hidden.
    var isDialogOpen by remember(showDialog) { mutableStateOf(showDialog) }

    // Both bounds are turned into millis so they can be compared directly with the utcTimeMillis
    // that the picker passes to isSelectableDate.
    val minDateMillis = minDate.localDateToEpochMillis()
    val maxDateMillis = maxDate.localDateToEpochMillis()

    // The starting selection is resolved from the caller's date together with both bounds, not
    // taken from selectedDate alone.
    val initialSelectedDateMillis = DateCalculationHelper().resolveEpochDay(selectedDate, minDate, maxDate)

    // The range check is inclusive, so the day matching maxDateMillis can be selected as well as
    // the day matching minDateMillis.
    val selectableDates = object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean =
            utcTimeMillis in minDateMillis..maxDateMillis

        // Uses the interface's default year check, so limiting years is left to yearRange.
        override fun isSelectableYear(year: Int): Boolean = super.isSelectableYear(year)
    }

    // Works from the LocalDate bounds, not the millis. A null bound falls back to the default year
    // on that side, for example a null maxDate gives the year of defaultEndDate.
    val yearRange = IntRange(minDate?.year ?: defaultStartDate.year, maxDate?.year ?: defaultEndDate.year)

    // The initial selection and year range apply when the state is first created, and the state is
    // then kept across recompositions.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialSelectedDateMillis,
        yearRange = yearRange,
        selectableDates = selectableDates
    )

    if (isDialogOpen) {
        // The same colors go to both the dialog container and the picker so the two parts look
        // alike.
        val colors = appDatePickerDefaultColors()
        DatePickerDialog(
            modifier = Modifier
                .fillMaxWidth(),
            onDismissRequest = {
                isDialogOpen = false
                onDismiss()
            },
            confirmButton = {
                AppText(
                    modifier = Modifier
                        .padding(AeroPaddings.padding12)
                        .clickable {
                            // The dialog closes before the selection is checked. With nothing
                            // selected it just closes, and neither onDateSelected nor onDismiss is
                            // called.
                            isDialogOpen = false
                            datePickerState.selectedDateMillis?.let {
                                onDateSelected(it.epochMillisToLocalDate())
                            }
                        },
                    text = confirmLabel ?: "",
                    type = AeroTextType.Body.SM.Bold
                )
            },
            dismissButton = {
                AppText(
                    modifier = Modifier
                        .padding(AeroPaddings.padding12)
                        .clickable {
                            // Matches onDismissRequest: hide the dialog locally, then tell the
                            // caller.
                            isDialogOpen = false
                            onDismiss()
                        },
                    text = dismissLabel ?: "",
                    type = AeroTextType.Body.SM.Bold
                )
            },
            colors = colors
        ) {
            // With the title removed and the mode toggle off, only the calendar is shown, under
            // the custom headline built below.
            DatePicker(
                state = datePickerState,
                title = null,
                headline = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TrinityTheme.aeroColors.backgroundColors.surface)
                            .padding(horizontal = AeroPaddings.padding12),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null headline draws nothing, leaving only the selected date in the
                        // header.
                        headline?.let {
                            AppText(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(AeroPaddings.padding12),
                                type = AeroTextType.Headline.MD,
                                text = headline,
                                color = TrinityTheme.aeroColors.textColors.onSurface
                            )
                        }

                        // Redrawn when the selection changes. The pattern gives the day without a
                        // leading zero, a short month name and a four-digit year.
                        datePickerState.selectedDateMillis?.let {
                            AppText(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(AeroPaddings.padding12),
                                text = it.epochMillisToLocalDate().format(DateTimeFormatter.ofPattern("d MMM yyyy")),
                                type = AeroTextType.Headline.LG,
                                color = TrinityTheme.aeroColors.textColors.onSurface
                            )
                        }
                    }
                },
                showModeToggle = false,
                colors = colors
            )
        }
    }
}
