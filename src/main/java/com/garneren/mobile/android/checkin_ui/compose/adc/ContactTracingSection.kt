/*
 * Renders a collapsible contact tracing section for the check-in ADC flow. A header shows whether
 * the passenger's contact tracing data is missing and forwards clicks to the caller, who owns the
 * `visible` flag. Below it, an animated details panel and a divider follow. The panel keeps local
 * email and phone text seeded from the passenger, shows inline format errors, and pushes every
 * edit to the view model. Its update button is enabled by the view model's validity check and
 * saves through the view model.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.CheckinAdcDocumentHeader
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinAdcViewModel
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.model.ValidationType

/**
 * Expandable section dedicated to contact tracing details.
 */
@Composable
fun ContactTracingSection(
    visible: Boolean,
    passenger: ADCPassenger,
    viewModel: CheckinAdcViewModel,
    onHeaderClick: () -> Unit
) {
    Column {
        // The header is large only while the section is open, and it never shows an editing state
        // because `userIsInEdition` is fixed to false.
        CheckinAdcDocumentHeader(
            displayLarge = visible,
            incompleteItem = passenger.isMissingContactTracing,
            userIsInEdition = false,
            titleRes = R.string.a1,
            onHeaderClick = { onHeaderClick() },
            automationTag = "checkin_adc_contact_tracing_section_header"
        )

        // When `visible` turns false, the details leave composition after the shrink animation, so
        // their remembered text is dropped and reseeded from the passenger on reopening.
        AnimatedVisibility(
            visible = visible,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            ContactTracingDetailsContainer(passenger = passenger, model = viewModel)
        }

        AppDivider()
    }
}

@Composable
private fun ContactTracingDetailsContainer(passenger: ADCPassenger, model: CheckinAdcViewModel) {
    // The state is keyed on the passenger's stored address, so a new stored value resets the
    // field; otherwise typed text survives recomposition. A null `contactTracing` or email seeds
    // an empty string.
    var emailValue by remember(passenger.contactTracing?.email?.emailAddress.orEmpty()) {
        mutableStateOf(passenger.contactTracing?.email?.emailAddress.orEmpty())
    }
    var phoneValue by remember(passenger.contactTracing?.phone?.number.orEmpty()) {
        mutableStateOf(passenger.contactTracing?.phone?.number.orEmpty())
    }
    // The state is remembered with no keys, so the enabled flag is recomputed only when snapshot
    // state read inside `isContactTracingValid` changes, not on every recomposition.
    val canUpdate by remember { derivedStateOf { model.isContactTracingValid() } }

    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
    ) {
        NotificationCard(
            severity = Severity.Warning,
            title = stringResource(R.string.V0),
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16)
                .automationTag("checkin_adc_contact_tracing_section_notification"),
        )

        // An empty field shows no error, so the error is only for text that fails the email
        // pattern. For example, "abc" yields the error string, while "" yields null and an empty
        // label.
        val emailError =
            when {
                emailValue.isNotEmpty() && !ValidationType.Email.matches(emailValue) ->
                    stringResource(R.string.Q1)
                else -> null
            }
        AppTextField(
            text = emailValue,
            onValueChange = { newValue, _ ->
                emailValue = newValue
                model.updateContactTracing(email = emailValue)
            },
            automationTag = "checkin_adc_contact_tracing_section_email",
            label = emailError.orEmpty(),
            keyboardType = KeyboardType.Email,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            placeholder = stringResource(R.string.W0)
        )

        val phoneError =
            when {
                // This uses the same rule as the email check: an empty phone number gives no
                // error, and only non-empty text failing the phone pattern does.
                phoneValue.isNotEmpty() && !ValidationType.PhoneNumber.matches(phoneValue) ->
                    stringResource(R.string.T1)
                else -> null
            }
        AppTextField(
            text = phoneValue,
            onValueChange = { newValue, _ ->
                phoneValue = newValue
                model.updateContactTracing(phoneNumber = phoneValue)
            },
            automationTag = "checkin_adc_contact_tracing_section_phone",
            label = phoneError.orEmpty(),
            keyboardType = KeyboardType.Phone,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
            placeholder = stringResource(R.string.X0)
        )

        // `documentSave` runs before `updateTravelPassenger`, and both use the contact tracing
        // document type; the passenger passed is the one captured at this composition.
        AppButton(
            text = stringResource(R.string.Z0),
            onClick = {
                model.documentSave(ADCDocument.ADC_CONTACT_TRACING)
                model.updateTravelPassenger(
                    detailsToUpdate = ADCDocument.ADC_CONTACT_TRACING,
                    passenger = passenger
                )
            },
            enabled = canUpdate,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .automationTag("checkin_adc_contact_tracing_section_button_update_contact_tracing")
        )

        // This adds fixed space after the button at the bottom of the expanded panel, above the
        // section divider.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    }
}
