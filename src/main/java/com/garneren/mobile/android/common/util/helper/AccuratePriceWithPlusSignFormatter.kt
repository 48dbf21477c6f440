/*
 * Formats a price like AccuratePriceFormatter but picks the layout from both the symbol position
 * and the sign of the amount. The symbol is stripped from the shared lazy format, and its pattern
 * index decides whether the currency code leads or trails; positive amounts also gain a leading
 * "+".
 */
package com.garneren.mobile.android.common.util.helper

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

public class AccuratePriceWithPlusSignFormatter(private val locale: Locale = Locale.getDefault(Locale.Category.FORMAT)) : ICurrencyFormatter {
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
        // Zero counts as non-positive, so it gets no plus sign.
        return if (currencyIndex <= 0 && amount <= 0) {
            "${currencyCode.orEmpty()} ${numberFormat.format(amount).trim()}"
        } else if (currencyIndex > 0 && amount > 0) {
            "+ ${
                numberFormat.format(amount).trim()
            } ${currencyCode.orEmpty()}"
        } else if (currencyIndex > 0 && amount <= 0) {
            numberFormat.format(amount).trim() + " ${currencyCode.orEmpty()}"
        } else {
            // Leading symbol with a positive amount: a null or empty code is dropped, so 5.0 with
            // no code gives "+ 5.00" rather than a double space.
            listOfNotNull("+", currencyCode?.takeIf { it.isNotEmpty() }?.trim(), numberFormat.format(amount).trim()).joinToString(" ")
        }
    }
}
