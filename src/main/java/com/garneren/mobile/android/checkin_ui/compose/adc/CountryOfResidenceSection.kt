/*
 * Renders a collapsible section where the passenger's country of residence is shown and saved.
 * CountryOfResidenceSection always draws the header and a divider, and animates
 * CountryOfResidenceContainer in only while isExpanded is true. The container gets its text and
 * its save-button state from the view model. Tapping the field only sends a selection event up to
 * the caller. Saving calls documentSave and then updateTravelPassenger, both with the same
 * document constant.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinAdcDocumentHeader
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Country of residence field with its save button.
 */
@Composable
private fun CountryOfResidenceContainer(
    passenger: ADCPassenger,
    model: CheckinAdcViewModel,
    onSelection: (CheckinFieldsEventType) -> Unit,
) {
    // remember has no key, so this derived state keeps the model from the first composition. It is
    // recomputed only when Compose state read inside canSaveCountryOfResidence changes.
    val isSaveEnabled by remember {
        derivedStateOf {
            canSaveCountryOfResidence(model)
        }
    }

    Column(modifier = Modifier.then(DTFunctionNameModifier("CountryOfResidenceContainer"))) {
        // While the model is loading, the pair is forced to null even when the passenger already
        // has a code, so a stale lookup is never shown.
        val countryOfResidencePair =
            if (model.isLoading()) {
                null
            } else {
                passenger.countryOfResidenceCode?.let { countryCode ->
                    model.findCountryPair(countryCode)
                }
            }
        // Every null path ends here as an empty field: loading, no code on the passenger, or
        // findCountryPair returning null for that code.
        val countryOfResidenceValue = countryOfResidencePair?.name ?: ""
        // The field is not typed into. Its onClick only emits a selection event, so the shown
        // value changes only when passenger.countryOfResidenceCode changes.
        AppTextField(
            automationTag = "checkin_adc_pax_screen_country_of_residence",
            text = countryOfResidenceValue,
            label = stringResource(R.string.b1),
            onClick = { emitCountrySelection(onSelection) },
        )

        // During loading the button is disabled and the field is blank together, because both
        // depend on model.isLoading().
        AppButton(
            modifier =
                Modifier
                    .then(DTFunctionNameModifier("CountryOfResidenceContainer"))
                    .padding(vertical = AeroPaddings.padding16)
                    .fillMaxWidth()
                    .automationTag("checkin_adc_pax_screen_button_save"),
            text = stringResource(R.string.T0),
            enabled = isSaveEnabled,
            onClick = { saveCountryOfResidence(model, passenger) },
        )
    }
}

/**
 * Enables the save button only when the country of residence is required and nothing is loading.
 */
private fun canSaveCountryOfResidence(model: CheckinAdcViewModel): Boolean = model.hasCountryOfResidence() && !model.isLoading()

/**
 * Asks the parent to open the country of residence selection.
 */
private fun emitCountrySelection(onSelection: (CheckinFieldsEventType) -> Unit) {
    // Nothing is navigated or changed here. The parent decides what to do with the event.
    onSelection(CheckinFieldsEventType.CountrySelection(CountryType.COUNTRY_OF_RESIDENCE))
}

/**
 * Marks the country-of-residence document as selected and saves it for the passenger.
 */
private fun saveCountryOfResidence(
    model: CheckinAdcViewModel,
    passenger: ADCPassenger,
) {
    // Both calls use the same document constant. The save is tracked before it starts.
    model.documentSave(ADCDocument.ADC_COUNTRY_OF_RESIDENCE)
    // The passenger passed here is the one captured by the onClick lambda in the composition that
    // drew the button.
    model.updateTravelPassenger(ADCDocument.ADC_COUNTRY_OF_RESIDENCE, passenger)
}

/**
 * Renders the country of residence section and its editor.
 */
@Composable
fun CountryOfResidenceSection(
    viewModel: CheckinAdcViewModel,
    isExpanded: Boolean,
    passenger: ADCPassenger,
    onHeaderClick: () -> Unit,
    onSelection: (CheckinFieldsEventType) -> Unit,
) {
    Column(modifier = Modifier.then(DTFunctionNameModifier("CountryOfResidenceSection"))) {
        // userIsInEdition is fixed to false, whatever the expansion state. The incomplete flag
        // comes straight from the passenger.
        CheckinAdcDocumentHeader(
            displayLarge = isExpanded,
            incompleteItem = passenger.isMissingCountryOfResidence,
            userIsInEdition = false,
            titleRes = R.string.b1,
            onHeaderClick = { onHeaderClick() },
            automationTag = "checkin_adc_pax_screen_personal_details_header",
        )

        // AnimatedVisibility removes its content from composition after the exit animation ends.
        // Collapsing therefore discards the container's remembered derived state, and expanding
        // creates it again.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            CountryOfResidenceContainer(
                passenger = passenger,
                model = viewModel,
                onSelection = onSelection,
            )
        }
        // The divider sits outside AnimatedVisibility, so it shows whether the section is
        // collapsed or expanded.
        AppDivider()
    }
}
