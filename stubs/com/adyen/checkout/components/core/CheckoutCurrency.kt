// Stand-in for the Adyen Checkout v5 currency table (the v5 artifacts are not served on the
// registries reached here): the fraction digits of a currency, from the platform's currency data.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.exception.CheckoutException
import java.util.Currency

class CheckoutCurrency private constructor(val currencyCode: String, val fractionDigits: Int) {
    companion object {
        fun find(currencyCode: String): CheckoutCurrency {
            val currency = try {
                Currency.getInstance(currencyCode)
            } catch (e: IllegalArgumentException) {
                throw CheckoutException("Currency $currencyCode not supported", e)
            }
            return CheckoutCurrency(currencyCode, currency.defaultFractionDigits.coerceAtLeast(0))
        }
    }
}
