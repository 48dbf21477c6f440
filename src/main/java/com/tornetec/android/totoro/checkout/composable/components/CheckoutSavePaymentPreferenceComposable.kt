package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * Checkout save payment preference checkbox
 * @param isCreditCard used to show the appropriate label as CC does not have the same flavors text
 * @param field The save preference field to access the default value and event
 * @param onSaveCardChecked Event callback when the user selects the checkbox
 */
@Composable
fun CheckoutSavePaymentPreferenceComposable(
    modifier: Modifier = Modifier,
    isCreditCard: Boolean,
    field: PaymentMethodInputField.SaveAsPreferenceField? = null,
    onSaveCardChecked: (PaymentMethodInputField.SaveAsPreferenceField, String) -> Unit
) {
    // A null field renders nothing.
    field?.run {
        // Keyed on the field's boolean value, so the local checked state resets whenever the
        // stored value changes. Any value other than "true" (case-insensitive) starts unchecked.
        val isCheckedState =
            remember(field.value.toBoolean()) { mutableStateOf(field.value.toBoolean()) }
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Local state is set first so the checkbox redraws at once. The callback gets the new
            // state as "true" or "false", not a Boolean.
            AppCheckBox(
                checked = isCheckedState.value,
                onValueChange = {
                    isCheckedState.value = it
                    onSaveCardChecked(field, isCheckedState.value.toString())
                })

            // Credit cards get their own label; every other payment method shares one label.
            AppText(
                modifier = Modifier.padding(start = AeroPaddings.padding12),
                text = stringResource(
                    id = if (isCreditCard) R.string.checkout_cc_save_card_checkbox
                    else R.string.checkout_save_payment_label
                )
            )
        }
    }
}
