/*
 * Renders a save-card checkbox with its label for the billing form, but only when a
 * save-as-preference field is supplied. The checkbox state starts from the field's string value
 * parsed as a boolean and is kept in remembered mutable state. Each toggle first updates that
 * state and then reports the new value as the string "true" or "false" through an input event. A
 * spacer follows the row.
 */
package com.tornetec.android.totoro.checkout.composable.dcpform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.checkbox.AppCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.Text
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.composable.dcpform.event.DCPBillingFormInputEvent
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

/**
 * These two extensions let the composable read and write the checkbox state by name instead of
 * touching MutableState.value directly.
 */
private fun MutableState<Boolean>.isChecked() = value
private fun MutableState<Boolean>.setChecked(value: Boolean) {
    this.value = value
}

@Composable
fun DCPSaveCardComposable(
    modifier: Modifier = Modifier,
    saveCardField: PaymentMethodInputField.SaveAsPreferenceField? = null,
    onSaveCardChecked: (DCPBillingFormInputEvent) -> Unit
) {
    // With a null field nothing is drawn, not even the trailing spacer.
    if (saveCardField != null) {
        // The field value holds the checkbox state as a boolean string
        val checked = remember(saveCardField.value?.toBoolean() ?: false) {
            // The remember key is the parsed value, so local toggles survive recomposition, but
            // the state is rebuilt whenever the parent passes a value that parses differently. A
            // null value, or text other than "true" in any letter case (for example "yes"), starts
            // the box unchecked.
            mutableStateOf(saveCardField.value?.toBoolean() ?: false)
        }

        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // CHECKBOX
            AppCheckBox(
                checked = checked.isChecked(),
                onCheckedChanged = {
                    checked.setChecked(it)
                    onSaveCardChecked.invoke(DCPBillingFormInputEvent(saveCardField, checked.isChecked().toString()))
                }
            )

            // TEXT
            Text(
                modifier = Modifier
                    .padding(start = AeroPaddings.S),
                text = stringResource(R.string.checkout_cc_save_card_checkbox)
            )
        }

        // A square gap of AeroDimensions.L keeps the row apart from whatever follows it.
        Spacer(
            modifier = Modifier
                .size(AeroDimensions.L)
        )
    }
}
