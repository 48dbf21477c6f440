/*
 * Holds a composable lambda that draws the save-payment-preference control for the non-credit-card
 * case, with the preference starting unchecked and an empty onSaveCardChecked callback whose
 * reports are ignored.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

internal object ComposableSingletonsCheckoutSavePaymentPreferenceComposableKt {
    private val savePaymentPreferencePreview: @Composable () -> Unit = {
        val previewField: PaymentMethodInputField.SaveAsPreferenceField = PaymentMethodInputField.SaveAsPreferenceField(id = "saveAsPreference", saveAsPreference = false)
        CheckoutSavePaymentPreferenceComposable(isCreditCard = false, field = previewField, onSaveCardChecked = { _, _ ->
        })
    }
}
