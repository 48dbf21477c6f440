/*
 * Shows a date picker for one clearance field and writes the chosen date back to
 * ClearanceViewModel. The field is found once in the view model's selected document, and its
 * value, parsed with the field's own pattern, seeds the picker. The same pattern formats the
 * picked date on confirm. Both buttons call setFieldState with false for the field, and only
 * confirm also updates the value.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.epochMillisToLocalDate
import com.garneren.mobile.android.common.util.extension.localDateToEpochMillis
import com.garneren.mobile.android.common.util.helper.get1980EpochMillis
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.ui.base.compose.components.datepicker.AppDatePicker
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.fromFieldName
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@Composable
fun ClearanceDatePicker(
    viewModel: ClearanceViewModel,
    clearanceFieldType: ClearanceFieldType,
    titleText: String,
    automationTag: String,
) {
    val zoneUtc = ZoneOffset.UTC

    // Gives midnight UTC of today's date in the system's default zone, recomputed on every
    // recomposition. It bounds the selectable dates and is the fallback start for fields other
    // than date of birth.
    val nowEpochMillis = LocalDate.now().atStartOfDay(zoneUtc).toInstant().toEpochMilli()

    val isDateOfBirth by remember(clearanceFieldType) { derivedStateOf { clearanceFieldType.isDateOfBirth() } }

    // This remember has no key, so the field is captured on first composition and later document
    // or field-type changes are not seen.
    val clearanceField = remember {
        viewModel.selectedDocumentFlow.value?.let { document ->
            document.fields?.firstOrNull { it.code.fromFieldName() == clearanceFieldType }
        }
    }

    // A missing or unparsable field value falls back to a default date
    val defaultDate = try {
        // A null format or value makes ofPattern or parse throw, which lands in the catch below.
        val formatter = DateTimeFormatter.ofPattern(clearanceField?.format)
        LocalDate.parse(clearanceField?.value, formatter).localDateToEpochMillis()
    } catch (e: Exception) {
        if (isDateOfBirth) get1980EpochMillis() else nowEpochMillis
    }

    // The initial date only applies when the state is first remembered.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = defaultDate,
        selectableDates = object : SelectableDates {
            // Date of birth allows only dates up to today, other fields only today or later
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                return if (isDateOfBirth) {
                    // Both comparisons are inclusive, so today stays selectable for every field
                    // type.
                    utcTimeMillis <= nowEpochMillis
                } else {
                    utcTimeMillis >= nowEpochMillis
                }
            }
        }
    )

    AppDatePicker(
        title = titleText,
        datePickerState = datePickerState,
        positiveButtonText = stringResource(R.string.k),
        onPositiveButtonClick = {
           onDateSelected(viewModel, clearanceFieldType, clearanceField, datePickerState)
        },
        negativeButtonText = stringResource(R.string.h),
        onNegativeButtonClick = { onDatePickerDismissed(viewModel, clearanceFieldType) },
        automationTag = automationTag
    )
}

private fun ClearanceFieldType.isDateOfBirth() = this == ClearanceFieldType.DateOfBirth

private fun onDateSelected(
    viewModel: ClearanceViewModel,
    clearanceFieldType: ClearanceFieldType,
    field: ClearanceField?,
    datePickerState: DatePickerState
) {
    // The state call runs first and happens even when no value gets written.
    viewModel.setFieldState(value = false, field = clearanceFieldType)
    // A value is written only when the field was found, has a format and a date is picked; for
    // example, pattern "dd/MM/yyyy" and 1 March 1990 give "01/03/1990".
    field?.let {
        it.format?.let { format ->
            datePickerState.selectedDateMillis?.let { millis ->
                val formatter = DateTimeFormatter.ofPattern(format)
                val dateFormatted = formatter.format(millis.epochMillisToLocalDate())
                viewModel.updateDocumentField(
                    dateFormatted,
                    clearanceFieldType,
                    startEdit = true
                )
            }
        }
    }
}

/**
 * Dismissing leaves the field's stored value unchanged.
 */
private fun onDatePickerDismissed(
    viewModel: ClearanceViewModel,
    clearanceFieldType: ClearanceFieldType
) {
    viewModel.setFieldState(value = false, field = clearanceFieldType)
}
