/*
 * Supplies Compose previews with one map from currency code to display name, covering 19
 * currencies. Each name ends with its code in parentheses.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SamplePaymentMethodAllowedCurrenciesDataProvider : PreviewParameterProvider<Map<String, String>> {

    override val values: Sequence<Map<String, String>> = run {
            // mapOf keeps insertion order, so NOK comes first and the rest follow alphabetically
            // by code.
            val currencyNames = mapOf(
                "NOK" to "Norwegian Krone (NOK)",
                "AED" to "United Arab Emirates UAE Dirham (AED)",
                "AUD" to "Australian Dollar (AUD)",
                "CAD" to "Canadian Dollar (CAD)",
                "CHF" to "Swiss Franc (CHF)",
                "DKK" to "Danish Krone (DKK)",
                "EUR" to "Euro (EUR)",
                "GBP" to "Pound Sterling (GBP)",
                "HKD" to "Hong Kong Dollar (HKD)",
                "JPY" to "Japanese Yen (JPY)",
                "MXN" to "Mexican Peso (MXN)",
                "NZD" to "New Zealand Dollar (NZD)",
                "PHP" to "Philippine Peso (PHP)",
                "PLN" to "Polish Zloty (PLN)",
                "RON" to "Romanian new Leu (RON)",
                "SEK" to "Swedish Krona (SEK)",
                "SGD" to "Singapore Dollar (SGD)",
                "USD" to "US Dollar (USD)",
                "ZAR" to "South African Rand (ZAR)"
            )
            // The map is wrapped as a single-element sequence, so the whole map is one preview
            // parameter rather than one per entry.
            sequenceOf(currencyNames)
        }
}
