/*
 * Renders one passenger's destination-address block in check-in as a header that toggles an
 * animated detail panel, with a divider below. The panel shows an information card, then only
 * those address fields that already hold a value or are flagged as required, then a save button.
 * Street, city and postal code keep local text state and send every keystroke up through
 * onFieldChanged. Country and state or province take no typing and raise selection events through
 * onSelection instead. The caller owns the expanded flag and the save-enabled flag, and it must
 * answer header clicks and selections by supplying a new passenger or new flags.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinAdcDocumentHeader
import com.garneren.mobile.android.checkin_ui.model.CheckinFieldsEventType
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.model.DestinationAddressFields
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.model.ValidationType

/**
 * Holds no state of its own. The header is always drawn and is marked incomplete from
 * passenger.isMissingDestinationAddress. The detail panel exists only while expanded is true, and
 * the divider is always drawn last.
 */
@Composable
internal fun DestinationAddressSection(
    expanded: Boolean,
    passenger: ADCPassenger,
    saveEnabled: Boolean,
    onSaveAddress: () -> Unit,
    onHeaderClick: () -> Unit,
    onFieldChanged: (DestinationAddressFields, String) -> Unit,
    onSelection: (CheckinFieldsEventType) -> Unit
) {
    Column {
        // userIsInEdition is fixed to false here. A header click is only forwarded, so the section
        // opens or closes only when the caller flips expanded.
        CheckinAdcDocumentHeader(
            displayLarge = expanded,
            incompleteItem = passenger.isMissingDestinationAddress,
            userIsInEdition = false,
            titleRes = R.string.j1,
            onHeaderClick = { onHeaderClick() },
            automationTag = "checkin_adc_destination_address_section_header"
        )

        // When expanded turns false, the content shrinks and then leaves the composition. Every
        // remembered field state inside the container is dropped, so reopening rebuilds each field
        // from the passenger rather than from earlier local edits.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            DestinationAddressDetailsContainer(
                passenger = passenger,
                saveEnabled = saveEnabled,
                onSaveAddress = onSaveAddress,
                onFieldChanged = onFieldChanged,
                onSelection = onSelection
            )
        }

        AppDivider()
    }
}

/**
 * Builds the visible field set and its state from passenger.destinationAddress. A null address, or
 * any null part of it, hides that field or shows empty text.
 */
@Composable
private fun DestinationAddressDetailsContainer(
    passenger: ADCPassenger,
    saveEnabled: Boolean,
    onSaveAddress: () -> Unit,
    onFieldChanged: (DestinationAddressFields, String) -> Unit,
    onSelection: (CheckinFieldsEventType) -> Unit
) {
    // Used only by the state or province field. It clears focus, with force set, from whichever
    // text field holds it before the selection flow is raised.
    val keyboardController = LocalFocusManager.current

    // A field is shown when the address already holds a value for it or its requirements flag it
    // as required. A value that was never asked for is therefore still displayed. The states are
    // keyed on the passenger and the address requirements, so they are rebuilt when either changes
    // but not while the user types.
    val isCountryRequired = remember(passenger.id, passenger.destinationAddress?.requirements) {
        derivedStateOf {
            // Example: a country code of "US" shows the field even when countryRequired is false.
            // An empty code with countryRequired null hides it. Comparing with true treats a null
            // flag as not required.
            passenger.destinationAddress?.country?.code.isNotNullOrEmpty() ||
                    (passenger.destinationAddress?.requirements?.countryRequired == true)
        }
    }

    val isCityRequired = remember(passenger.id, passenger.destinationAddress?.requirements) {
        derivedStateOf {
             // City is tested on its own text, whereas country and state are tested on their
             // codes.
             passenger.destinationAddress?.city.isNotNullOrEmpty() ||
                    (passenger.destinationAddress?.requirements?.cityRequired == true)
        }
    }

    val isStreetRequired = remember(passenger.id, passenger.destinationAddress?.requirements) {
        derivedStateOf {
            passenger.destinationAddress?.streetAndHouseNumber.isNotNullOrEmpty() ||
                    (passenger.destinationAddress?.requirements?.streetAndHouseNumberRequired == true)
        }
    }

    val isStateOrProvinceRequired = remember(passenger.id, passenger.destinationAddress?.requirements) {
        derivedStateOf {
            // Visibility depends on the state code, while the field displays the state name read
            // below.
            passenger.destinationAddress?.stateOrProvince?.code.isNotNullOrEmpty() ||
                    (passenger.destinationAddress?.requirements?.stateOrProvinceRequired == true)
        }
    }

    val isPostalCodeRequired = remember(passenger.id, passenger.destinationAddress?.requirements) {
        derivedStateOf {
            passenger.destinationAddress?.postalCode.isNotNullOrEmpty() ||
                    (passenger.destinationAddress?.requirements?.postalCodeRequired == true)
        }
    }

    // Keyed on the resolved name, so the text is rebuilt when a selection returns a different
    // country name. A missing address or country gives an empty string.
    val country = remember(passenger.destinationAddress?.country?.name ?: "") {
        derivedStateOf {
            passenger.destinationAddress?.country?.name ?: ""
        }
    }

    val stateOrProvince = remember(passenger.destinationAddress?.stateOrProvince?.name ?: "") {
        derivedStateOf {
            passenger.destinationAddress?.stateOrProvince?.name ?: ""
        }
    }

    // Keyed on the stored value. Typing changes only this local state until the passenger's stored
    // street differs from the key, at which point a fresh state holding that stored value replaces
    // the local one.
    val streetAndHouseNumber = remember(passenger.destinationAddress?.streetAndHouseNumber ?: "") {
        mutableStateOf(
            value = passenger.destinationAddress?.streetAndHouseNumber ?: ""
        )
    }

    // Same pattern as the street field. The local state is reset only when the stored city
    // changes.
    val city = remember(passenger.destinationAddress?.city ?: "") {
        mutableStateOf(
            value = passenger.destinationAddress?.city ?: ""
        )
    }

    // Same pattern for the postal code. The value read here also drives the validation check
    // below.
    val postalCode = remember(passenger.destinationAddress?.postalCode ?: "") {
        mutableStateOf(
            value = passenger.destinationAddress?.postalCode ?: ""
        )
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        NotificationCard(
            severity = Severity.Information,
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16)
                .automationTag(tag = "checkin_adc_destination_address_section_notification"),
            text = stringResource(R.string.c1),
            isDismissible = false
        )

        // The outer test uses the remembered flag. The inner test reads the name directly, so it
        // follows the current passenger.
        if (isCountryRequired.value) {
            // The negated extension is true when the name is null or empty. In that case the field
            // is blank and a tap asks for a destination-country selection.
            if (!passenger.destinationAddress?.country?.name.isNotNullOrEmpty()) {
                AppTextField(
                    automationTag = "checkin_adc_destination_address_section_country",
                    text = country.value,
                    label = stringResource(R.string.e1),
                    onClick = {
                        onSelection(CheckinFieldsEventType.CountrySelection(CountryType.DESTINATION_ADDRESS_COUNTRY))
                    }
                )
            } else {
                // The country is already known: shown without a selection action
                AppTextField(
                    automationTag = "checkin_adc_destination_address_section_country",
                    text = country.value,
                    label = stringResource(R.string.e1),
                    enabled = false,
                    readOnly = true,
                )
            }
        }

        if (isStreetRequired.value) {
            // The local value is set before the callback, so the field shows the typed text even
            // before the caller processes the change. ImeAction.Next moves on toward the next
            // field.
            AppTextField(
                automationTag = "checkin_adc_destination_address_section_street",
                text = streetAndHouseNumber.value,
                label = stringResource(R.string.i1),
                keyboardType = KeyboardType.Text,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                onValueChange = { v, _ ->
                    streetAndHouseNumber.value = v
                    onFieldChanged(
                        DestinationAddressFields.STREET_AND_HOUSE_NUMBER,
                        v
                    )
                }
            )
        }

        if (isCityRequired.value) {
            // ImeAction.Done is set here even though more fields may follow, such as the postal
            // code.
            AppTextField(
                automationTag = "checkin_adc_destination_address_section_city",
                text = city.value,
                label = stringResource(R.string.d1),
                keyboardType = KeyboardType.Text,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                onValueChange = { v, _ ->
                    city.value = v
                    onFieldChanged(
                        DestinationAddressFields.CITY,
                        v
                    )
                }
            )
        }

        if (isStateOrProvinceRequired.value) {
            // Tap-only, with no onValueChange. It reuses the CountrySelection event with
            // DESTINATION_ADDRESS_STATE, so the caller tells the two lists apart by CountryType.
            AppTextField(
                automationTag = "checkin_adc_destination_address_section_stateOrProvince",
                text = stateOrProvince.value,
                label = stringResource(R.string.h1),
                onClick = {
                    keyboardController.clearFocus(true)
                    onSelection(CheckinFieldsEventType.CountrySelection(CountryType.DESTINATION_ADDRESS_STATE))
                }
            )
        }

        if (isPostalCodeRequired.value) {
            val errorText = stringResource(R.string.U1)
            // An error appears only for non-empty text that fails ValidationType.USPostalCode,
            // whatever country is selected. An empty field never shows an error. The check runs
            // again on each recomposition after a keystroke.
            val isError =
                (!ValidationType.USPostalCode.matches(postalCode.value) && postalCode.value.isNotEmpty())
            val error =
                if (isError) errorText else null
            // Number keyboard with Done. Each change is stored locally and forwarded with
            // DestinationAddressFields.POSTAL_CODE.
            AppTextField(
                automationTag = "checkin_adc_destination_address_section_postalCode",
                text = postalCode.value,
                error = error,
                label = stringResource(R.string.f1),
                keyboardType = KeyboardType.Number,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                onValueChange = { v, _ ->
                    postalCode.value = v
                    onFieldChanged(DestinationAddressFields.POSTAL_CODE, v)
                }
            )
        }

        // Enablement comes only from saveEnabled. This button does not look at the postal-code
        // error or at empty required fields itself.
        AppButton(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .fillMaxWidth()
                .automationTag(tag = "checkin_adc_destination_address_section_button_save"),
            text = stringResource(id = R.string.g1),
            enabled = saveEnabled,
            onClick = { onSaveAddress() }
        )
    }
}
