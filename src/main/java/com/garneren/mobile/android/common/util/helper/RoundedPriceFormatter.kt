package com.garneren.mobile.android.common.util.helper

import android.annotation.SuppressLint
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.ceil

/**
 * RoundedPriceFormatter
 *
 * @property locale Current [Locale]
 * @constructor Create empty Currency formatter
 */
@SuppressLint("TooManyFunctions")
class RoundedPriceFormatter(private val locale: Locale = Locale.getDefault(Locale.Category.FORMAT)) : ICurrencyFormatter {

	/**
	 * Number format (non thread-safe; the whole formatting operation need to be processed into
	 * a single thread)
	 */
	private val numberFormat by lazy { createNumberFormat() }

	private fun createNumberFormat(): NumberFormat {
		return NumberFormat.getCurrencyInstance(locale)
			.apply {
				minimumFractionDigits = 0
				maximumFractionDigits = 0
				// With zero fraction digits this rounds up, so 12.01 becomes 13 and -12.5 becomes
				// -12.
				roundingMode = RoundingMode.CEILING
			}
	}

	private fun stripCurrencySymbol(): Int {
		val decimalFormat = (numberFormat as DecimalFormat)
		val symbolPosition = decimalFormat.toLocalizedPattern().indexOf('\u00a4')
		(numberFormat as DecimalFormat).apply {
			val formatSymbols = decimalFormatSymbols
			// The symbol is blanked so formatPrice can place the ISO code itself; this mutates the
			// shared format again on every call.
			formatSymbols.currencySymbol = ""
			decimalFormatSymbols = formatSymbols
		}
		return symbolPosition
	}

	/**
	 * Format the given amount with the given currency code. MUST return a string including
	 * currency code and  thousands separators, without fraction digits.
	 *
	 * @param amount The amount for the currency.
	 * @param currency the code currency (three-letter ISO 4217 code.)
	 * @return The price for given amount
	 * @see Currency.getCurrencyCode
	 */
	fun formatPrice(amount: Double, currency: String?): String {
		// A trailing placeholder gives "1 235 EUR". Otherwise the code leads, as in "EUR 1,235",
		// and a null currency leaves a leading space.
		return if (stripCurrencySymbol() > 0) {
			listOfNotNull(numberFormat.format(amount).trim(), currency).joinToString(separator = " ")
		} else {
			"${currency.orEmpty()} ${numberFormat.format(amount).trim()}"
		}
	}

	/**
	 * Format the given amount with two digits after the decimal point, or rounded up
	 * without any digit after the decimal point.
	 *
	 * @param amount The amount to format.
	 * @param numberWithoutCents If true, return price without cents.
	 * @return the formatted amount
	 */
	fun formatFixedPrice(amount: Double?, numberWithoutCents: Boolean): String {
		// String.format uses the default locale, so the decimal separator may be a comma. Example:
		// 12.01 gives "13" without cents and "12.01" with cents.
		val pattern = if (numberWithoutCents) "%.0f" else "%.2f"
		val price = amount?.let { if (numberWithoutCents) ceil(it) else it }
		return price?.let { pattern.format(it) }.orEmpty()
	}
}
