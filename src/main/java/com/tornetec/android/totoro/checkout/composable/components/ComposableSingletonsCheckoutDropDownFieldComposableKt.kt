/*
 * Holds a composable lambda that builds a mandatory country drop-down field and draws the
 * drop-down component for it.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

internal object ComposableSingletonsCheckoutDropDownFieldComposableKt {
    /**
     * Because value is null the field starts with nothing selected; its single option pairs code
     * NL with the label Netherlands.
     */
    private val dropDownFieldPreview: @Composable () -> Unit = {
        val previewField: PaymentMethodInputField.DropDownField = PaymentMethodInputField.DropDownField(mandatory = true, label = "Country", value = null, values = listOf<CheckoutDropDownValue>(CheckoutDropDownValue("NL", "Netherlands")), id = "country")
        CheckoutDropDownFieldComposable(Modifier, "", previewField, { })
    }
}
