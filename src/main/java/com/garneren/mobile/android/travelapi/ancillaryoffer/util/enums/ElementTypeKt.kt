/*
 * Matches an element type by constant name, ignoring case; else null.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

fun findByName(name: String?): ElementType? = ElementType.values().find(predicate = { it.name.equals(other = name, ignoreCase = true) })
