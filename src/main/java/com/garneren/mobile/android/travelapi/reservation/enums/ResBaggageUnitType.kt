/*
 * Counts baggage either in pieces or by weight; toString returns the constant's string.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResBaggageUnitType(private val type: String) {
    PIECES("PIECES"),
    WEIGHT("WEIGHT"),
    DEFAULT("DEFAULT"),
;
    override fun toString() = type
}
