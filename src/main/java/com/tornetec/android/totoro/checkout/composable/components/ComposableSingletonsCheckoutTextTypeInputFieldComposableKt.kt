/*
 * Holds a composable lambda that draws a text input for a mandatory first-name field, passing the
 * current Android context from LocalContext and an empty change callback.
 */
package com.tornetec.android.totoro.checkout.composable.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

internal object ComposableSingletonsCheckoutTextTypeInputFieldComposableKt {
    /**
     * The pattern needs at least one ASCII letter anywhere: J2 matches and 42 does not; the length
     * limits run from 2 to 100.
     */
    private val textTypeInputFieldPreview: @Composable () -> Unit = {
        val previewField: PaymentMethodInputField.TextField = PaymentMethodInputField.TextField(id = "firstName", label = "First name", value = null, mandatory = true, maxLength = 100, minLength = 2, regularExpression = "^.*[a-zA-Z].*\$")
        val previewContext: Context = LocalContext.current
        CheckoutTextTypeInputFieldComposable(Modifier, previewContext, "", previewField, { _, _ ->
        })
    }
}
