package com.garneren.mobile.android.common.util.helper

import android.annotation.SuppressLint
import com.garneren.mobile.android.common.data.DateImmutable
import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * For internal use only.
 *
 * This class is a simple extension of the [SimpleDateFormat] and automatically assume a GMT timezone for
 * any date extending the [DateImmutable] class. In other words we override the default behavior of [SimpleDateFormat] which
 * is to transform a date from UTC into the current TimeZone OR the specified one.
 *
 * @constructor
 *
 * @param pattern the pattern to format the date
 * @param locale the locale to use, [Locale.getDefault] for formatting by default
 */
@SuppressLint("ConstantLocale")
internal class MutableDateFormat(pattern: String?, locale: Locale = Locale.getDefault(Locale.Category.FORMAT)) : SimpleDateFormat(pattern, locale) {

	/*
	 * function that format a date as text but assume a GMT0 timezone if the date extends DateImmutable
	 */
	override fun format(date: Date, stringBuffer: StringBuffer, fieldPosition: FieldPosition): StringBuffer {
		// Only DateImmutable values get GMT; other dates keep the normal zone conversion.
		return if (date is DateImmutable) {
			// The zone is swapped on this shared instance for the duration of one call, so
			// concurrent use from several threads can see GMT.
			this.timeZone.let { timezone ->
				this.timeZone = DateImmutable.getGmtZone()
				super.format(date, stringBuffer, fieldPosition).also {
					// Restoring the saved zone keeps later non-DateImmutable dates in the
					// configured zone.
					this.timeZone = timezone
				}
			}
		} else {
			super.format(date, stringBuffer, fieldPosition)
		}
	}
}
