package com.tornetec.android.totoro.checkout.composable.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.tornetec.android.totoro.checkout.extension.getDisplayLabel
import com.tornetec.android.totoro.checkout.extension.getTextFieldError
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * Composable used to display a text type input field
 * @param context Context requested to access resources such as strings
 * @param automationTagPrefix prefix of the field's automation tag
 * @param textField The field to display
 * @param onInputEvent Callback triggered when the user changes the field's value
 * @param modifier Compose modifier
 */
@Composable
fun CheckoutTextTypeInputFieldComposable(
    modifier: Modifier = Modifier,
    context: Context,
    automationTagPrefix: String,
    textField: PaymentMethodInputField.TextField,
    onInputEvent: (PaymentMethodInputField.TextField, String) -> Unit
) {
    // Remembered without a key, so it reflects only the initial value. The first edit sets it to
    // false and it never returns to true, so clearing the text still shows errors.
    val isEmpty = remember { mutableStateOf(textField.value.isNullOrEmpty()) }
    // The error is only shown once the field is no longer empty and not read-only
    val displayedValue = remember(isEmpty.value, textField) {
        // Also keyed on textField, so an unequal field instance recomputes the error.
        derivedStateOf {
            textField.getTextFieldError(context).takeIf { !textField.readOnly && !isEmpty.value }
        }
    }

    // Read-only state comes from isEditable, but error hiding uses isReadOnly. The tag reads e.g.
    // "pay_iban_wrapper" for prefix "pay" and key "iban".
    AppTextField(
        modifier = modifier,
        automationTag = "${automationTagPrefix}_${textField.id}_wrapper",
        text = textField.value.orEmpty(),
        error = displayedValue.value,
        label = textField.getDisplayLabel(),
        readOnly = textField.readOnly,
        enabled = !textField.readOnly,
        onValueChange = { value, _ ->
            isEmpty.value = false
            onInputEvent(textField, value)
        }
    )
}
