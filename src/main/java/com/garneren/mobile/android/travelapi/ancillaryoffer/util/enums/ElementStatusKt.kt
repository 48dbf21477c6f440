/*
 * Finds an element status by value, ignoring case; otherwise returns null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

fun findByValue(value: String?): ElementStatus? = ElementStatus.values().find(predicate = { it.value.equals(other = value, ignoreCase = true) })
