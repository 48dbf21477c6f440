/*
 * Holds a composable lambda that draws the expiry-date input for a mandatory field, passing the
 * current Android context read from LocalContext.
 */
package com.tornetec.android.totoro.checkout.composable.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

internal object ComposableSingletonsCheckoutExpiryDateFieldComposableKt {
    /**
     * The pattern takes a month from 01 to 12 followed by two digits: 0127 matches, while 1327 and
     * 127 do not; the change callback is empty.
     */
    private val expiryDateFieldPreview: @Composable () -> Unit = {
        val previewField: PaymentMethodInputField.ExpiryDateField = PaymentMethodInputField.ExpiryDateField(id = "expiryDate", label = "Expiry Date", value = null, maxLength = 12, minLength = 1, mandatory = true, regularExpression = "^(0[1-9]|1[0-2])[0-9][0-9]$")
        val previewContext: Context = LocalContext.current
        CheckoutExpiryDateFieldComposable(Modifier, previewContext, "", previewField, { _, _ ->
        })
    }
}
