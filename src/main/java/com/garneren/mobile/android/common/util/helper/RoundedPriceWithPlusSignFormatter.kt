package com.garneren.mobile.android.common.util.helper

import android.annotation.SuppressLint
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * RoundedPriceWithPlusSignFormatter
 *
 * @property locale Current [Locale]
 * @constructor Create empty Currency formatter
 */
@SuppressLint("TooManyFunctions")
class RoundedPriceWithPlusSignFormatter(private val locale: Locale = Locale.getDefault(Locale.Category.FORMAT)) : ICurrencyFormatter {

	/**
	 * Number format (non thread-safe; the whole formatting operation need to be processed into
	 * a single thread)
	 */
	private val numberFormat by lazy { createNumberFormat() }

	/**
	 * Built on first use with the same upward whole-unit rounding as RoundedPriceFormatter, so
	 * 12.01 becomes 13.
	 */
	private fun createNumberFormat(): NumberFormat {
		return NumberFormat.getCurrencyInstance(locale)
			.apply {
				minimumFractionDigits = 0
				maximumFractionDigits = 0
				roundingMode = RoundingMode.CEILING
			}
	}
}
