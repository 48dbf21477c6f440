/*
 * Finds a row characteristic by code, ignoring case; unknown codes give null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

fun findRowCharacteristicByCode(code: String?): RowCharacteristic? = RowCharacteristic.values().find(predicate = { it.code.equals(other = code, ignoreCase = true) })
