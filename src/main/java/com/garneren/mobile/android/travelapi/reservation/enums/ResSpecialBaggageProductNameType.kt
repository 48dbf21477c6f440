/*
 * Lists special baggage product names; toString returns the stored text, equal to each constant's
 * name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResSpecialBaggageProductNameType(private val type: String) {
    PET_IN_CABIN("PET_IN_CABIN"),
    BIKE("BIKE"),
    PET_IN_HOLD("PET_IN_HOLD"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
