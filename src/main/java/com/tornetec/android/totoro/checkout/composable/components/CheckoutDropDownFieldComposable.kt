package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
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
    // With a blank key nothing is drawn, since the key builds the automation tag. The placeholder
    // shows the label of the matching option, then the raw selected value, then "". Read-only
    // fields never reach onDropDownSelect.
    dropDownField.key.takeIf { it.isNotNullOrBlank() }?.let { key ->
        AppTextField(
            modifier = modifier,
            automationTag = automationTagPrefix + "_" + key + "_wrapper",
            placeholderText = dropDownField.values.firstOrNull { it.value == dropDownField.selectedValue }?.label
                ?: dropDownField.selectedValue ?: "",
            supportingText = dropDownField.asSupportingTextError(),
            isReadOnly = dropDownField.isReadOnly,
            onDropDownValueSelect = {
                dropDownField.takeIf { !it.isReadOnly }
                    ?.let(onDropDownSelect)
            }
        )
    }
}
