/*
 * Renders the request invoice form once with fixed inputs. A Koin-injected StringProvider builds
 * the field list from an empty country list, and the form is shown with callbacks that do nothing,
 * so no code here ever updates the fields.
 */
package com.tornetec.android.totoro.mytrips.invoice

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.tornetec.android.totoro.mytrips.invoice.helper.RequestInvoiceFormHelper
import org.koin.compose.koinInject

/**
 * Holds the composable lambda showing the request invoice form with an empty country list.
 */
object ComposableSingletonsRequestInvoiceComposableKt {
    
    private val composableLambda: @Composable () -> Unit = { invoiceScreenContent() }
    
    @Composable
    private fun invoiceScreenContent() {
        val stringProvider: StringProvider = koinInject()
        val scrollState = rememberScrollState()
        // With an empty country list, the country dropdown has no choices to select.
        val formFields = RequestInvoiceFormHelper.buildFormFields(emptyList(), stringProvider)
        
        RequestInvoiceFormComposable(
            tag = "request_invoice_screen",
            scrollState = scrollState,
            list = formFields,
            onTextChanged = { _, _ -> },
            onDropDownChanged = { },
        )
    }
}
