/*
 * Length units, with only CM besides DEFAULT; toString returns the constant's string.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResLengthUnitType(private val type: String) {
    CM("CM"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}
