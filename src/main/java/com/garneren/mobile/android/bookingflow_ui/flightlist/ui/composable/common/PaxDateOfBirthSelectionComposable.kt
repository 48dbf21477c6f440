package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.booking.feature.extension.toTitleCase
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.ui.base.compose.components.dialog.TrinityDatePickerDialog
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import java.time.LocalDate
import org.koin.compose.koinInject

/**
 * Displays a date of birth selection component for a list of passengers within a card.
 * Allows users to select or modify the date of birth for each passenger.
 *
 * @param modifier Modifier to be applied to the root composable (the AppCard) and to each passenger row.
 * @param passengerItems List of passengers for whom date of birth needs to be selected.
 * @param automationTagPrefix A prefix for automation tags for UI testing.
 * @param onDateSelected Callback invoked when a new date of birth is selected for a passenger. Provides the passenger's index in the original list and the selected date.
 */
@Composable
fun PaxDateOfBirthSelectionComposable(
    modifier: Modifier = Modifier,
    passengerItems: List<PassengerDataForBirthDateSelection>,
    automationTagPrefix: String,
    onDateSelected: (Int, LocalDate) -> Unit
) {
    AppCard(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The callback and automation tag use the 0-based position, while the visible label gets
        // index + 1.
        passengerItems.forEachIndexed { index, passengerType ->
            PaxDOBContentComposable(
                modifier = modifier,
                automationTag = "${automationTagPrefix}_passenger_$index",
                selection = passengerType,
                date = passengerType.birthDate,
                index = index + 1
            ) { selectedDate ->
                onDateSelected(index, selectedDate)
            }
        }
    }
}

/**
 * Displays the content for a single passenger's date of birth selection, including a clickable
 * date selection field and an associated date picker dialog.
 * The date picker's selectable date range is determined by the passenger's `maxAge` and `minAge`.
 *
 * @param modifier Modifier to be applied to the root composable (the clickable composable).
 * @param automationTag A tag for automation purposes.
 * @param selection Passenger's data containing type, age constraints, and optional current birth date.
 * @param date The currently selected birth date, if any.
 * @param index The 1-based index of the passenger, used for display.
 * @param onDateSelected Callback invoked when a new date is picked from the date picker dialog.
 */
@Composable
private fun PaxDOBContentComposable(
    modifier: Modifier = Modifier,
    automationTag: String,
    selection: PassengerDataForBirthDateSelection,
    date: LocalDate? = null,
    index: Int,
    onDateSelected: (LocalDate) -> Unit
) {

    // This is held with remember, not rememberSaveable, so an open picker closes after a
    // configuration change.
    var showDatePickerDialog by remember { mutableStateOf(false) }

    // Both age bounds count back from the device's current local date.
    val today = LocalDate.now()
    // minDate comes from maxAge because an older age limit means an earlier birth date. For
    // example, a maxAge of 11 lets the picker go back at most 11 years from today. A null maxAge
    // leaves the earliest date unbounded.
    val minDate by remember(selection.maxAge) { derivedStateOf { selection.maxAge?.let { today.minusYears(it.toLong()) } } }
    // maxDate comes from minAge. For example, a minAge of 2 means the latest pickable birth date
    // is 2 years before today. A null minAge leaves the latest date unbounded.
    val maxDate by remember(selection.minAge) { derivedStateOf { selection.minAge?.let { today.minusYears(it.toLong()) } } }

    // The dialog is always composed, and showDatePickerDialog alone controls whether it is
    // visible.
    TrinityDatePickerDialog(
        showDialog = showDatePickerDialog,
        headline = stringResource(id = R.string.u2),
        minDate = minDate,
        maxDate = maxDate,
        confirmLabel = stringResource(id = R.string.t2),
        dismissLabel = stringResource(id = R.string.o2),
        onDateSelected = {
            showDatePickerDialog = false
            onDateSelected(it)
        },
        onDismiss = {
            showDatePickerDialog = false
        }
    )

    // Passenger types other than CHILD and MINOR_YOUTH get an empty label here.
    PaxDOBSelectionComposable(
        modifier.clickableDebounce {
            // The flag is cleared on both selection and dismissal, so a later tap opens the picker
            // again.
            showDatePickerDialog = true
        },
        getPaxIdentifierType(selection, index) ?: "",
        automationTag,
        date
    )

    // Every passenger row is followed by a divider, including the last one in the card.
    AppDivider()
}

/**
 * Gets the localized label for a passenger, formatted with its index.
 *
 * @param paxWithIndex The [PassengerDataForBirthDateSelection] to determine the pax type.
 * @param index The 1-based index of the passenger.
 * @return A string representing the passenger's type and index, or null for other passenger types.
 */
@Composable
private fun getPaxIdentifierType(
    paxWithIndex: PassengerDataForBirthDateSelection,
    index: Int
): String? = when (paxWithIndex.paxType) {
    // The 1-based passenger index fills the format argument of the string.
    PassengerTypeEnum.CHILD -> stringResource(
        id = R.string.m0,
        index
    )

    PassengerTypeEnum.MINOR_YOUTH -> stringResource(
        id = R.string.n0,
        index
    )

    else -> null // Other passenger types have no label
}

/**
 * Displays the visual representation of a single passenger's date of birth selection,
 * including a label for the passenger type and the selected date or a placeholder.
 *
 * @param modifier Modifier to be applied to the root composable (the Row).
 * @param label The label for the passenger type.
 * @param tag The automation tag for the composable.
 * @param date The currently selected birth date, or null if not set.
 */
@Composable
private fun PaxDOBSelectionComposable(
    modifier: Modifier = Modifier,
    label: String,
    tag: String,
    date: LocalDate? = null
) {

    // AppDateFormatter must be registered in the Koin graph, otherwise the resolution here throws.
    val appDateFormatter = koinInject<AppDateFormatter>()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16)
            .automationTag("${tag}_wrapper"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Pax type label
        AppText(
            modifier = Modifier
                .wrapContentWidth()
                .automationTag("${tag}_pax_type"),
            text = label.orDash().toTitleCase().toString(),
            type = AeroTextType.Body.MD.Medium,
            color = TrinityTheme.aeroColors.textColors.defaultColor,
            textAlign = TextAlign.Start
        )

        // This is a fixed gap after the label; the date text takes the remaining width through
        // weight and is aligned to the end.
        Spacer(modifier = Modifier.width(AeroDimensions.dimension12))

        // Date of birth of the pax, or a placeholder when not set
        AppText(
            modifier = Modifier
                .automationTag("${tag}_date_of_birth")
                .weight(1f),
            text = date?.let {
                // If the formatter returns "-" or the date is null, the placeholder string is
                // shown instead.
                appDateFormatter.formatLocalDate(
                    inputDate = date,
                    appDateFormatType = AppDateFormatType.Medium
                )
            }
                .takeIf { it != "-" }
                ?: stringResource(id = R.string.x),
            type = AeroTextType.Body.MD.Medium,
            textAlign = TextAlign.End
        )
    }
}
