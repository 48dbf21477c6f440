/*
 * Builds a flight label: "42".formatFlightNumber("ab") gives "AB 042"; empty receivers and null
 * parts are dropped.
 */
package com.garneren.mobile.android.common.util.helper

internal fun String.formatFlightNumber(companyCode: String?, opsSuffix: String? = null, separator: Boolean = true, padLengh: Int = 3): String {
	return listOfNotNull(companyCode?.uppercase(), if (separator) " " else null, if (this.isNotEmpty()) this.padStart(padLengh, '0') else null, opsSuffix?.uppercase()).joinToString("")
}
