/*
 * Finds a column characteristic by code, ignoring case; null or unknown codes give NONE.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

fun findByCode(code: String?): ColumnCharacteristic = ColumnCharacteristic.values().find(predicate = { it.code.equals(other = code, ignoreCase = true) }) ?: ColumnCharacteristic.NONE
