package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getErrorMessage
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toEnumChoiceItems
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * PassengerInputTextField is a custom text field composable that displays
 * different kinds of form fields supported in the passenger details page :
 * Enumeration, Text
 * It manages the UI state for these fields and provides
 * interactions such as dropdown selection or text input validation.
 *
 * @param automationTagPrefix A prefix that is prepended to the field code
 *                            and used as the automation tag for UI testing.
 * @param fieldState          The current state of the form field,
 *                            which determines how it is rendered and what actions it can display.
 * @param passengerId           The unique identifier of the passenger associated with this form
 *
 * @see AppTextField
 */
@Composable
fun PassengerInputTextField(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    fieldState: FormFieldState,
    passengerId: String,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit,
) {
    val functionNameModifier = modifier.then(DTFunctionNameModifier("PassengerInputTextField"))
    // Keyed on nothing, so the title, code and tag are fixed at the first composition of this call
    // site, even if a later fieldState carries different values.
    val fieldTitle = remember {
        fieldState.title.orDash()
    }
    val fieldCode = remember {
        fieldState.fieldCode
    }
    val fieldAutomationTag = remember {
        "$automationTagPrefix$fieldCode"
    }
    // Keyed on the state instance, so a new fieldState refreshes the read-only flag.
    val fieldIsReadOnly = remember(fieldState) {
        fieldState.readOnly
    }
    // For enum fields only RequiredElement marks the field as mandatory.
    val isFieldRequired by remember(fieldState.validityElements) {
        derivedStateOf { fieldState.validityElements == ValidityElements.RequiredElement }
    }

    val context = LocalContext.current
    val resources = context.resources

    val fullWidthModifier = functionNameModifier.fillMaxWidth()

    // Only Enum and Text states are rendered, and any other state draws nothing.
    when (fieldState) {
        is FormFieldState.Enum -> {
            // Enumeration
            // Remembered click handler, used for both the dropdown and the leading icon
            val onDropDownClick = remember(fieldState) {
                {
                    // The choice items are built from fieldState at click time. The handler is
                    // recreated only when fieldState changes, so it keeps the passengerId and
                    // onClickEvent from that composition.
                    onClickEvent(
                        PassengerDetailsPageEvents.OnDropDownClick(
                            fieldIdentification = FieldIdentification(
                                passengerId = passengerId,
                                formFieldTitle = fieldTitle,
                                formFieldCode = fieldCode,
                            ),
                            options = fieldState.toEnumChoiceItems()
                        )
                    )
                }
            }
            // The shown label is the second element of the selected pair, and with no selection
            // the field shows empty text.
            AppTextField(
                modifier = fullWidthModifier,
                automationTag = fieldAutomationTag,
                text = fieldState.selectedValue?.second
                    ?: "", // Getting the picked item from the selected Item Pair
                label = fieldTitle,
                isRequired = isFieldRequired,
                // Update the leading icon to arrow down, to let user know we have a dropdown to display when clicking on it
                leadingIcon = R.drawable.ic_arrow_down,
                onClick = onDropDownClick,
                readOnly = fieldIsReadOnly
            )
        }

        is FormFieldState.Text -> {
            // Recomputed only when errorState changes. A null or empty result counts as valid for
            // the remark below.
            val errorMessage = remember(fieldState.errorState) {
                derivedStateOf {
                    fieldState.errorState.getErrorMessage(resources)

                }
            }

            // Read once at first composition, so later changes to showBloctel are not picked up.
            val showBloctel = remember {
                fieldState.showBloctel
            }

            // Text fields are marked mandatory by minimum length, not by RequiredElement. A
            // minLength of 2 marks the field, while 0 or a non-Text validity does not.
            val shouldShowMinLength = remember(fieldState.validityElements) {
                derivedStateOf {
                    val minLength = (fieldState.validityElements as? ValidityElements.Text)?.minLength ?: 0
                    minLength > 0
                }
            }

            // Different behaviors to adopt depending which type of fields are updated
            val fieldKeyboardOptions = remember {
                // Codes are matched as exact strings, and any unlisted code gets the default
                // keyboard. Remembered without keys, so this is computed once.
                when (fieldCode) {
                    "lastName", "firstName", "city" -> {
                        KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.Words,
                            keyboardType = KeyboardType.Text,
                        )
                    }
                    // Same behavior for all phone number and country code fields
                    "phoneNumber", "phoneNumberFirstCountry", "phoneNumberFirst", "phoneNumberSecond", "phoneNumberSecondCountry" -> {
                        // Both phone numbers and their country-code fields get the phone keyboard.
                        KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone)
                    }
                    "emailAddress" -> {
                        KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email)
                    }
                    else -> KeyboardOptions.Default
                }
            }
            // The Boolean passed with each text change is ignored, and only the new text is sent
            // with the passenger id and field code.
            AppTextField(
                modifier = fullWidthModifier,
                automationTag = fieldAutomationTag,
                text = fieldState.currentValue ?: "",
                label = fieldTitle,
                isRequired = shouldShowMinLength.value,
                readOnly = fieldIsReadOnly,
                keyboardOptions = fieldKeyboardOptions,
                error = errorMessage.value,
                onValueChange = remember(passengerId, onClickEvent) {
                    { newText: String, _: Boolean ->
                        onClickEvent(
                            PassengerDetailsPageEvents.OnEdit(
                                fieldIdentification = FieldIdentification(
                                    passengerId = passengerId,
                                    formFieldCode = fieldCode
                                ),
                                newValue = newText
                            )
                        )
                    }
                }
            )
            // The remark gets the tighter top padding when there is no error text.
            PassengerInputTextFieldAdditionalInformationComposable(
                fieldCode = fieldCode,
                showBloctel = showBloctel,
                isCurrentInputTextValid = errorMessage.value.isNullOrEmpty(),
                automationTag = fieldAutomationTag
            )
        }

        else -> {}
    }
}
