/*
 * Renders one passenger's date-of-birth text field, which opens a date picker dialog when the
 * field or its trailing icon is tapped. The chosen date is not kept here. It is sent upward as an
 * OnDateSelected event that carries the passenger id and field code. The text shown always comes
 * from the incoming fieldState, so the parent must feed the new value back before the field
 * displays it.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.dialog.TrinityDatePickerDialog
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import org.koin.compose.koinInject
import java.time.LocalDate

@Composable
internal fun PassengerDetailsDateOfBirthComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    passengerId: String,
    fieldState: FormFieldState.Date,
    onSelectDateOfBirth: (PassengerDetailsPageEvents) -> Unit,
) {
    // Dialog visibility lives only in this composable and uses remember, not rememberSaveable, so
    // an open dialog closes if the activity is recreated. Both the confirm and the dismiss
    // callbacks reset it to false.
    val isDialogOpen = remember { mutableStateOf(false) }

    // Keyed on maxDate, so the LocalDate.now() fallback is computed once and kept until maxDate
    // changes. With no maxDate, today becomes both the latest pickable date and the preselected
    // date.
    val initialDate by remember(fieldState.maxDate) {
        derivedStateOf {
            fieldState.maxDate ?: LocalDate.now()
        }
    }

    // Resolved through Koin and used only to turn the stored LocalDate into the displayed text.
    val formatter: AppDateFormatter = koinInject()

    // The dialog stays in composition at all times, and showDialog decides whether it is visible.
    // When the field has no minDate, the lower bound falls back to 150 years before today.
    TrinityDatePickerDialog(
        showDialog = isDialogOpen.value,
        dismissLabel = stringResource(id = R.string.o2),
        confirmLabel = stringResource(id = R.string.t2),
        onDateSelected = { date ->
            isDialogOpen.value = false
            onSelectDateOfBirth(
                PassengerDetailsPageEvents.OnDateSelected(
                    fieldIdentification = FieldIdentification(
                        passengerId = passengerId,
                        formFieldCode = fieldState.fieldCode
                    ), newValue = date
                )
            )
        },
        onDismiss = { isDialogOpen.value = false },
        headline = stringResource(id = R.string.u2),
        minDate = fieldState.minDate ?: LocalDate.now().minusYears(150),
        maxDate = initialDate,
        selectedDate = initialDate
    )
    // Shared by the field body and the trailing icon, so both open the same dialog.
    val openDatePicker = { isDialogOpen.value = true }
    // The text is empty when no date is set, and also when the formatter returns "-" for the date,
    // so a bare dash is never shown in the field.
    AppTextField(
        modifier = modifier,
        label = fieldState.title,
        isRequired = fieldState.validityElements == ValidityElements.RequiredElement,
        trailingIcon = R.drawable.j,
        onTrailingIconClick = openDatePicker,
        text = (fieldState.value?.let { formatter.formatLocalDate(it, AppDateFormatType.Medium) } ?: "").takeUnless { it == "-" }
            ?: "",
        readOnly = fieldState.readOnly,
        automationTag = "${automationTagPrefix}_${fieldState.title}",
        onClick = openDatePicker
    )
}
