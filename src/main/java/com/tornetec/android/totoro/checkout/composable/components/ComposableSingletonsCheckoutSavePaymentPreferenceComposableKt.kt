package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

internal object ComposableSingletonsCheckoutSavePaymentPreferenceComposableKt {
    /**
     * checked is false to match the field's inputValue, so the shown state and the field agree.
     */
    private val savePaymentPreferencePreview: @Composable () -> Unit = {
        val previewField: PaymentMethodInputField.SaveAsPreferenceField = PaymentMethodInputField.SaveAsPreferenceField(inputValue = false, key = "saveAsPreference")
        CheckoutSavePaymentPreferenceComposable(checked = false, field = previewField, updateField = { _, _ ->
        })
    }
}
