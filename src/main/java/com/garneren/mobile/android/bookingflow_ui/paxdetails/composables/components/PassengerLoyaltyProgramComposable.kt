/*
 * Renders a passenger's frequent-flyer section: a header, a checkbox that opens or closes the
 * program and number fields, and those two fields inside an animated block. Whether the block is
 * open is held locally, so it opens at once, and it is reset from frequentFlyerField.checked
 * whenever that value changes. Every user action becomes a
 * PassengerDetailsPageEvents.OnUpdateFrequentFlyerDetails carrying passengerId, sent through
 * onClickEvent. The composable never changes frequentFlyerField itself, so the shown program,
 * number and errors change only when the caller passes a new state.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getErrorMessage
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toFrequentFlyerChoiceItems
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBoxReadMore
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun PassengerLoyaltyProgramComposable(
    modifier: Modifier = Modifier,
    automationTag: String,
    passengerId: String,
    frequentFlyerField: CustomFormFieldState.FrequentFlyer,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit
) {
    // Prefix shared by the automation tags below; with automationTag "pax1" it is
    // "pax1_loyalty_program_", and the header tag becomes "pax1_loyalty_program__header_label".
    val autoIds = "${automationTag}_loyalty_program_"
    // Keyed on checked, so a new checked value from the caller discards the local toggle and
    // restarts from that value; between such changes only the checkbox flips it.
    var isExpanded by remember(frequentFlyerField.checked) { mutableStateOf(frequentFlyerField.checked) }
    val resources = LocalContext.current.resources

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
    ) {
        // Section header
        AppText(
            modifier = Modifier.automationTag("${autoIds}_header_label"),
            text = stringResource(id = R.string.i0),
            type = AeroTextType.Body.MD.Bold,
        )
        Spacer(modifier = Modifier.height(AeroPaddings.padding16))

        // The handler flips the local flag first, so the fields animate in or out without waiting
        // for the caller, then reports the checkbox's own value as checked.
        AppCheckBoxReadMore(
            checked = isExpanded,
            labelText = stringResource(id = R.string.h0),
            automationTagPrefix = autoIds,
            onChecked = {
                isExpanded = !isExpanded
                onClickEvent.invoke(
                    PassengerDetailsPageEvents.OnUpdateFrequentFlyerDetails(
                        selectedPassengerId = passengerId,
                        checked = it
                    )
                )
            }
        )

        // Program & Number fields (animated)
        AnimatedVisibility(visible = isExpanded) {
            Column(
                modifier = Modifier.padding(bottom = AeroPaddings.padding8),
            ) {
                // Keyed on the whole field state, so the message is rebuilt from programErrorState
                // whenever the caller passes a new field object; the text is looked up in the
                // current context's resources.
                val programErrorMessage by remember(frequentFlyerField) {
                    derivedStateOf { frequentFlyerField.programErrorState.getErrorMessage(resources) }
                }

                // One remembered lambda serves both the field tap and the trailing icon, so either
                // opens the program choice with options built from the current field; it is
                // rebuilt when frequentFlyerField changes, so the options follow the latest state.
                val onClickProgram = remember(frequentFlyerField) {
                    {
                        onClickEvent.invoke(
                            PassengerDetailsPageEvents.OnUpdateFrequentFlyerDetails(
                                selectedPassengerId = passengerId,
                                isEventSelectFrequentFlyerProgram = true,
                                options = frequentFlyerField.toFrequentFlyerChoiceItems()
                            )
                        )
                    }
                }

                // Shows the second element of selectedValue, or an empty string when no program is
                // selected.
                AppTextField(
                    text = "${frequentFlyerField.selectedValue?.second ?: ""}",
                    automationTag = "${autoIds}_frequent_flyer_program",
                    label = frequentFlyerField.programFieldTitle,
                    error = programErrorMessage,
                    trailingIcon = R.drawable.n,
                    onTrailingIconClick = onClickProgram,
                    onClick = onClickProgram
                )

                // Frequent flyer number field
                val numberErrorMessage by remember(frequentFlyerField) {
                    derivedStateOf { frequentFlyerField.numberErrorState.getErrorMessage(resources) }
                }

                // The number error is passed on only when validityElements is a Text with
                // minLength above zero; with minLength 0, a null minLength or another validity
                // type, takeIf yields null and no error shows. Each edit sends the new number
                // together with the currently selected program, so the caller gets both in one
                // event.
                AppTextField(
                    text = "${frequentFlyerField.currentValue ?: ""}",
                    automationTag = "${autoIds}_frequent_flyer_number",
                    label = frequentFlyerField.numberFieldTitle,
                    error = numberErrorMessage.takeIf {
                        (frequentFlyerField.validityElements as? ValidityElements.Text)?.minLength?.let { it > 0 } ?: false
                    },
                    onValueChange = { newNumber, _ ->
                        onClickEvent.invoke(
                            PassengerDetailsPageEvents.OnUpdateFrequentFlyerDetails(
                                selectedPassengerId = passengerId,
                                frequentFlyerNumber = newNumber,
                                frequentFlyerProgram = frequentFlyerField.selectedValue
                            )
                        )
                    }
                )
            }
        }
    }
}
