/*
 * Shows a dropdown-style text field for a payment method input. The field's id builds its
 * automation tag, and taps are reported to the caller with the field object itself.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.tornetec.android.totoro.checkout.extension.asSupportingTextError
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

@Composable
fun CheckoutDropDownFieldComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    dropDownField: PaymentMethodInputField.DropDownField,
    onDropDownSelect: (PaymentMethodInputField.DropDownField) -> Unit
) {
    // A field with a null or blank id renders nothing. The placeholder shows the name of the
    // option whose value matches the current value, then falls back to the raw value, then to
    // empty. Taps reach onDropDownSelect only when the field is not read-only.
    dropDownField.id.takeIf { it.isNullOrBlank().not() }?.let { key ->
        AppTextField(
            modifier = modifier,
            automationTag = automationTagPrefix + "_" + key + "_wrapper",
            label = dropDownField.label.orEmpty(),
            placeholder = dropDownField.values.firstOrNull { it.value == dropDownField.value }?.name
                ?: dropDownField.value ?: "",
            error = dropDownField.asSupportingTextError(),
            readOnly = dropDownField.readOnly,
            onClick = {
                dropDownField.takeIf { !it.readOnly }
                    ?.let(onDropDownSelect)
            }
        )
    }
}
