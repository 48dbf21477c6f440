/*
 * Formats a Double as a price with exactly two fraction digits in the locale's currency format,
 * but places the currency code text where the locale would put its symbol. formatPrice first
 * strips the symbol from the shared lazy format, then checks where the symbol stood in the
 * pattern.
 */
package com.garneren.mobile.android.common.util.helper

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

public class AccuratePriceFormatter(private val locale: Locale = Locale.getDefault(Locale.Category.FORMAT)) : ICurrencyFormatter {
    private val numberFormat: NumberFormat by lazy {
        val format = NumberFormat.getCurrencyInstance(locale)
        format.apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
    }

    /**
     * Returns the position of the currency symbol in the localized pattern and removes the symbol from the format.
     */
    private fun hideCurrencySymbol(): Int {
        val currencyIndex = (numberFormat as DecimalFormat).toLocalizedPattern().indexOf('\u00a4')
        val decimalFormat = numberFormat as DecimalFormat
        decimalFormat.decimalFormatSymbols = (numberFormat as DecimalFormat).decimalFormatSymbols.apply {
            currencySymbol = ""
        }
        return currencyIndex
    }

    fun formatPrice(amount: Double, currencyCode: String?): String {
        val currencyIndex = hideCurrencySymbol()
        // A symbol at the start of the pattern (index 0) or absent from it (-1) puts the code in
        // front; otherwise it trails, e.g. "12,50 EUR".
        return if (currencyIndex <= 0) {
            "${currencyCode.orEmpty()} ${numberFormat.format(amount).trim()}"
        } else {
            "${numberFormat.format(amount).trim()} ${currencyCode.orEmpty()}"
        }
    }
}
