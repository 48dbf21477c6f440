package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinAdcDocumentHeader
import com.garneren.mobile.android.checkin_ui.compose.CheckinDatePicker
import com.garneren.mobile.android.checkin_ui.extension.toStartOfDayMillis
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.get1980EpochMillis
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import java.util.Date
import org.koin.compose.koinInject

/**
 * Composable displaying the Personal Details section within the ADC screen.
 *
 * This component provides a collapsible section that allows users to view and modify
 * personal information such as gender, nationality and date of birth. The header
 * receives whether personal details are missing for the passenger.
 *
 * The expanded section exposes:
 * - An information notification card
 * - A date picker for the passenger date of birth
 * - Selectors for gender and nationality fields
 * - A save button enabled according to the view model state
 *
 * @param isExpanded Indicates whether the section content is visible.
 * @param passenger The passenger whose personal details are being edited.
 * @param viewModel ViewModel responsible for retrieving and updating personal details state.
 * @param onHeaderClick Callback triggered when the section header is clicked to expand/collapse.
 * @param onSelection Callback triggered when the user taps the gender or nationality field.
 */
@Composable
fun PersonalDetailsSection(
    isExpanded: Boolean,
    passenger: ADCPassenger,
    viewModel: CheckinAdcViewModel,
    onHeaderClick: () -> Unit,
    onSelection: (CheckinFieldsEventType) -> Unit
) {
    Column {
        CheckinAdcDocumentHeader(
            displayLarge = isExpanded,
            incompleteItem = passenger.isMissingPersonalDetails,
            userIsInEdition = false,
            titleRes = R.string.i2,
            onHeaderClick = { onHeaderClick() },
            automationTag = "checkin_adc_pax_screen_personal_details_header",
        )

        // The content leaves composition once the collapse animation ends, so its remembered
        // state, such as whether the date picker is open, resets each time the section is
        // reopened.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            PersonalDetailsContainer(
                passenger = passenger,
                viewModel = viewModel,
                onSelection = onSelection
            )
        }

        // The divider sits outside the animated block, so it stays visible while the section is
        // collapsed.
        AppDivider()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PersonalDetailsContainer(
    passenger: ADCPassenger,
    viewModel: CheckinAdcViewModel,
    onSelection: (CheckinFieldsEventType) -> Unit,
) {
    var showDatePicker by remember { mutableStateOf(false) }
    // Each flag is recomputed only when snapshot state read inside the view model call changes.
    // The unkeyed remember keeps the view model instance that was passed on first composition.
    val canSave by remember { derivedStateOf { viewModel.isPersonalDataValid() } }
    val dobFieldShown by remember { derivedStateOf { viewModel.isPassengerRequirementMet() } }
    val genderFieldShown by remember { derivedStateOf { viewModel.isPassengerSatisfiedForDestination() } }
    val nationalityFieldShown by remember { derivedStateOf { viewModel.isAdvanceInformationComplete() } }

    // Parse date of birth to prefill the date picker
    val selectedDate by remember(passenger.personalData?.dateOfBirth) {
        // Keyed on the raw date string, so a new date of birth rebuilds this derived value. A
        // missing or unparseable date gives null.
        derivedStateOf { parseDateOfBirth(passenger) }
    }

    val dateFormatter: AppDateFormatter = koinInject()

    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
    ) {
        // This card cannot be closed, so it is shown every time the section is expanded.
        NotificationCard(
            severity = Severity.Information,
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding4),
            text = stringResource(R.string.n1),
            isDismissible = false
        )
        // Visibility of each field comes from the view model, so any combination of the three
        // fields may appear.
        if (dobFieldShown) {
            AppTextField(
                automationTag = "checkin_adc_pax_screen_dob",
                text = selectedDate?.let { date ->
                    dateFormatter.formatDate(date, AppDateFormatType.Medium)
                }.orEmpty(),
                label = stringResource(R.string.k1),
                onClick = { showDatePicker = true },
            )
        }

        // The field shows an empty string when there is no gender code or no matching gender pair.
        if (genderFieldShown) {
            AppTextField(
                automationTag = "checkin_adc_pax_screen_gender",
                text = passenger.personalData?.genderCode?.let { code ->
                    viewModel.findGenderPair(code)?.name
                }.orEmpty(),
                label = stringResource(R.string.m1),
                onClick = {
                    onSelection(
                        CheckinFieldsEventType.GenderSelection(isForDocument = false)
                    )
                },
            )
        }

        // The field shows an empty string when there is no nationality or no matching pair.
        if (nationalityFieldShown) {
            AppTextField(
                automationTag = "checkin_adc_pax_screen_nationality",
                text = passenger.personalData?.nationality?.let { code ->
                    viewModel.findNationalityPair(code)?.name
                }.orEmpty(),
                label = stringResource(R.string.o1),
                onClick = {
                    onSelection(CheckinFieldsEventType.CountrySelection(CountryType.NATIONALITY))
                },
            )
        }

        AppButton(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .fillMaxWidth()
                .automationTag("checkin_adc_pax_screen_button_save"),
            text = stringResource(R.string.T0),
            enabled = canSave,
            onClick = {
                viewModel.documentSave(ADCDocument.ADC_PERSONAL_DETAILS)
                viewModel.updateTravelPassenger(ADCDocument.ADC_PERSONAL_DETAILS, passenger)
            }
        )

        if (showDatePicker) {
            // The picker opens on the start of day of the current date of birth. When that date is
            // null, it opens on the 1980 epoch millis instead.
            CheckinDatePicker(
                futureOnly = false,
                titleText = stringResource(R.string.l1),
                onPositiveButtonClick = { millis ->
                    showDatePicker = false
                    millis?.let {
                        // A null selection leaves the stored date of birth unchanged.
                        viewModel.updateDateOfBirth(it)
                    }
                },
                onNegativeButtonClick = {
                    showDatePicker = false
                },
                automationTag = "checkin_adc_pax_screen_dob_picker",
                initialDate = selectedDate?.toStartOfDayMillis() ?: get1980EpochMillis(),
            )
        }
    }
}

/**
 * Parses the `dateOfBirth` string contained in [ADCPassenger] personal data.
 *
 * @param passenger The passenger whose date of birth should be parsed.
 * @return The parsed [Date], or `null` if the date of birth is missing or cannot be parsed.
 */
private fun parseDateOfBirth(passenger: ADCPassenger): Date? {
    // Returns null without calling the parser when personal data or its date of birth is missing.
    val raw = passenger.personalData?.dateOfBirth ?: return null
    return with(CheckinHelper) { raw.parseDate() }
}
