/*
 * Shows a contract field as a checkbox joined to a text field, using the number field title as
 * both the field label and the checkbox text. The error text and the title are remembered per
 * their source values, while the two change callbacks are remembered once. Ticking the box and
 * typing both send an OnEditWithCheckbox event for the same passenger and field key. One event
 * carries the checked status and the other the new text, so the receiver tells them apart by which
 * argument is set.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getErrorMessage
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxWithTextField
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Description : Composable function of PassengerContractUsageField
 * @param contractUsageField : CustomFormFieldState.Contract the display contract field to display
 * @param onClickEvent : (PassengerDetailsPageEvents) -> Unit Callback to execute when updating a field
 * @param automationPrefix: String a prefix for automation test tags
 **/
@Composable
fun PassengerContractUsageFieldComposable(
    contractUsageField: CustomFormFieldState.Contract,
    passengerId: String,
    automationPrefix: String,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit
) {
    // The field key names this field within the passenger's form; it goes into each event's
    // FieldIdentification and into the automation tag.
    val fieldKey: String = contractUsageField.fieldKey
    val resources = LocalContext.current.resources

    //Memorize the error handling
    val errorMessage = remember(contractUsageField.numberErrorState) {
        // Rebuilt only when numberErrorState changes; the resources are captured so
        // getErrorMessage can resolve the text.
        derivedStateOf {
            contractUsageField.numberErrorState.getErrorMessage(resources)
        }
    }

    //Memorize the value of the contract field
    val displayTextValue = remember(contractUsageField.numberFieldTitle) {
        derivedStateOf {
            // The same text is used for both the field label and the checkbox.
            contractUsageField.numberFieldTitle
        }
    }

    // Callbacks are created once and kept across recompositions
    val onCheckedChanged: (Boolean) -> Unit = remember {
        {
            // Because remember has no keys, this lambda keeps the passengerId, fieldKey and
            // onClickEvent it saw on first composition, even if later calls pass different ones.
            onClickEvent(
                PassengerDetailsPageEvents.OnEditWithCheckbox(
                    fieldIdentification = FieldIdentification(passengerId, formFieldCode = fieldKey),
                    checkedStatus = it
                )
            )
        }
    }

    val onNewValue: (String) -> Unit = remember {
        {
            // This event is sent for text edits and carries newValue instead of checkedStatus,
            // under the same FieldIdentification as the checkbox event.
            onClickEvent(
                PassengerDetailsPageEvents.OnEditWithCheckbox(
                    fieldIdentification = FieldIdentification(passengerId, formFieldCode = fieldKey),
                    newValue = it
                )
            )
        }
    }

    // The tag joins the prefix and the field key with no separator, so prefix "pax1_" and key
    // "contract" give "pax1_contract". The checkbox is always shown, editing is turned off for
    // read-only fields, and the current value is passed in as supporting text.
    AppCheckBoxWithTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AeroPaddings.padding8),
        automationTag = automationPrefix + "${fieldKey}",
        fieldLabel = displayTextValue.value,
        descriptionText = displayTextValue.value,
        isChecked = contractUsageField.checked,
        isCheckBoxHidden = false,
        enabled = !contractUsageField.readOnly,
        supportingText = contractUsageField.currentValue,
        error = errorMessage.value,
        type = AeroTextType.Body.MD.Medium,
        onCheckedChanged = onCheckedChanged,
        onTextChanged = onNewValue
    )
}
