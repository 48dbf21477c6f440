/*
 * Shows a title marked required with "*", followed by one selectable card for each labelled entry
 * in the matching payment methods of the given state. A tap on a card only passes that payment
 * method to onSelectEvent. The highlight comes from state.selectedPaymentMethod, so it moves only
 * after the caller supplies a new state. Card selection is the only interaction.
 */
package com.tornetec.android.totoro.checkout.composable.dcpform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.extension.isSamePaymentMethod
import com.tornetec.android.totoro.checkout.viewmodel.data.DCPPaymentMethodsState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

@Composable
fun DCPCardSelectionComposable(
    modifier: Modifier = Modifier,
    dcpState: DCPPaymentMethodsState,
    onSelectEvent: (PaymentMethodData) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The localized label and "*" are joined with a single space, so a label "Card" shows as
        // "Card *".
        AppText(
            modifier = Modifier
                .automationTag("dcp_payment_card_selection_title"),
            type = AeroTextType.Body.MD.Medium,
            text = listOf(
                stringResource(R.string.bf_cc_multiple_card_label),
                "*"
            ).joinToString(" ")
        )
        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension8)
        )
        // The outer modifier is not forwarded, so the section's cards use the default Modifier.
        CardSelectionSection(
            state = dcpState,
            onSelect = onSelectEvent
        )
    }
}

@Composable
private fun CardSelectionSection(
    modifier: Modifier = Modifier,
    state: DCPPaymentMethodsState,
    onSelect: (PaymentMethodData) -> Unit
) {
    state.matchingPaymentMethods.forEachIndexed { index, paymentMethod ->
        // Payment methods without a label are not shown
        val cardLabel = paymentMethod.label ?: return@forEachIndexed
        val testTag = "dcp_payment_card_selection_${paymentMethod.code}"
        // The remember is keyed on state, so a new state value rebuilds the derived flag. The flag
        // is true only when a selection exists and isSamePaymentMethod matches this entry. A null
        // selection gives false.
        val isSelected = remember(state) {
            derivedStateOf {
                state.selectedPaymentMethod?.isSamePaymentMethod(paymentMethod) == true
            }
        }

        // The border marks only the selected card. The click reports the method upward and changes
        // no selection itself.
        AppCard(
            modifier = modifier
                .fillMaxWidth()
                .automationTag("${testTag}_selection_wrapper"),
            showBorder = isSelected.value,
            elevationDp = AeroElevations.elevation0,
            onClick = { onSelect(paymentMethod) }
        ) {
            // The background switches to the secondary colour when selected. No click handler is
            // given here, so selection is reported through the card's onClick.
            AppRadioButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(if (isSelected.value) TrinityTheme.aeroColors.background.secondary else TrinityTheme.aeroColors.background.primary)
                    .padding(AeroPaddings.padding12)
                    .automationTag("${testTag}_radio_button"),
                text = cardLabel,
                isSelected = isSelected.value,
                textType = AeroTextType.Body.MD.Medium,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD
            )
        }
        // Spacers go only between entries, by index in the full list. For three methods, spacers
        // follow index 0 and index 1.
        if (index < state.matchingPaymentMethods.lastIndex) {
            Spacer(
                modifier = Modifier
                    .height(AeroDimensions.dimension8)
            )
        }
    }
}
