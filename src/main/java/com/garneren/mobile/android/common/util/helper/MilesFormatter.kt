package com.garneren.mobile.android.common.util.helper

import com.garneren.mobile.android.common.util.extension.orDash
import java.text.DecimalFormat

/**
 * MilesFormatter
 *
 * @constructor Create empty Miles formatter
 */
class MilesFormatter : IMilesFormatter {

	/**
	 * Format a Long value to a human readable String (add the thousands sign to big numbers for exemple)
	 *
	 * @param miles Number of miles to be formatted
	 * @return String value of the formatted miles
	 */
	fun formatMiles(miles: Long?) = miles?.let { DecimalFormat().format(it) }.orDash()

	/**
	 * Format Whole amount
	 *
	 * @param wholeAmount Double to format
	 * @return String
	 */
	fun formatWholeAmount(wholeAmount: Double?) = wholeAmount?.let {
		// toInt() truncates toward zero and clamps outside Int range, so 1234.9 gives "1,234" in
		// an English locale.
		DecimalFormat().format(it.toInt())
	}.orEmpty()

	/**
	 * Format miles plain
	 *
	 * @param miles Miles number to format
	 * @return String
	 */
	fun formatMilesPlain(miles: Long?) = miles?.let { DecimalFormat().format(it) }.orEmpty()
}
