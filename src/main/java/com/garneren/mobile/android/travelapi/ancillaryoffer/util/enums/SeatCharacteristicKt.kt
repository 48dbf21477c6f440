/*
 * Finds a seat characteristic by code, ignoring case, so "ow" gives WING_SEAT; else null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

fun findSeatCharacteristicByCode(code: String?): SeatCharacteristic? = SeatCharacteristic.values().find(predicate = { it.code.equals(other = code, ignoreCase = true) })
