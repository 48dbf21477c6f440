/*
 * Renders a four-digit expiry date text field for checkout, but only when the field has a
 * non-empty id. A remembered flag records whether the field still starts empty and decides whether
 * the computed expiry error reaches the text field. Each edit clears the flag and passes input of
 * at most four characters to onInputEvent, which owns the stored value.
 */
package com.tornetec.android.totoro.checkout.composable.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.visualtransformation.formatCardNumber
import com.tornetec.android.totoro.checkout.extension.getDisplayLabel
import com.tornetec.android.totoro.checkout.extension.getExpiryDateError
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
fun CheckoutExpiryDateFieldComposable(
    modifier: Modifier = Modifier,
    context: Context,
    automationTagPrefix: String,
    expiryDateField: PaymentMethodInputField.ExpiryDateField,
    onInputEvent: (PaymentMethodInputField.ExpiryDateField, String) -> Unit
) {
    // Remembered without keys, so the flag reflects only the first composition's value and a later
    // expiryDateField does not reset it.
    val isFieldEmpty = remember {
        mutableStateOf(expiryDateField.value.isNullOrEmpty())
    }

    // The error is only shown for editable fields once they hold a value
    val displayValue by remember(
        key1 = isFieldEmpty.isEmpty(),
        key2 = expiryDateField
    ) {
        // Keyed on the flag and the field, so the error is recomputed when either changes;
        // read-only fields never get it.
        derivedStateOf {
            expiryDateField.getExpiryDateError(context).takeIf {
                !expiryDateField.readOnly && !isFieldEmpty.isEmpty()
            }
        }
    }

    // The id also builds the automation tag, e.g. prefix "checkout" and id "exp" give
    // "checkout_exp_wrapper".
    expiryDateField.id.takeIf { it.isNotNullOrEmpty() }?.let { fieldCode ->
        AppTextField(
            modifier = modifier.then(
                DTFunctionNameModifier("CheckoutExpiryDateFieldComposable")
            ),
            automationTag = "${automationTagPrefix}_${fieldCode}_wrapper",
            text = expiryDateField.value.orEmpty(),
            label = expiryDateField.getDisplayLabel(),
            enabled = !expiryDateField.readOnly,
            error = displayValue,
            visualTransformation = remember {
                // Remembered so every recomposition reuses one transformation instance.
                VisualTransformation {
                    it.formatCardNumber(4)
                }
            },
            keyboardType = KeyboardType.Number,
            maxCharLength = 4,
            placeholder = "MM/YY",
            onValueChange = { newValue, _ ->
                isFieldEmpty.setEmpty(false)
                if (newValue.length <= 4) {
                    // Input longer than four characters stops here, though the flag is already
                    // cleared, so even deleting all text leaves the error eligible.
                    onInputEvent(
                        expiryDateField,
                        newValue
                    )
                }
            }
        )
    }
}

/**
 * Writing the state recomposes its readers, including the keyed remember above.
 */
private fun MutableState<Boolean>.setEmpty(isEmpty: Boolean) {
    value = isEmpty
}

/**
 * Reading the state during composition subscribes the caller to its changes.
 */
private fun MutableState<Boolean>.isEmpty(): Boolean = value
