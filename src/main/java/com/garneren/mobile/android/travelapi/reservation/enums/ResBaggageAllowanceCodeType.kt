/*
 * Baggage allowance codes used by ResProductType; toString returns the carried string, which
 * matches each constant name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResBaggageAllowanceCodeType(private val type: String) {
    TICKET_ALLOWANCE("TICKET_ALLOWANCE"),
    LOYALTY_ALLOWANCE("LOYALTY_ALLOWANCE"),
    ADDITIONAL_ALLOWANCE("ADDITIONAL_ALLOWANCE"),
    HAND_BAGGAGE("HAND_BAGGAGE"),
    ACCESSORY("ACCESSORY"),
    INFANT_HAND_BAGGAGE("INFANT_HAND_BAGGAGE"),
    TOTAL_ALLOWANCE("TOTAL_ALLOWANCE"),
    TOTAL_HAND_BAGGAGE("TOTAL_HAND_BAGGAGE"),
    TOTAL_INFANT_HAND_BAGGAGE("TOTAL_INFANT_HAND_BAGGAGE"),
    /**
     * DEFAULT is a regular member with its own string, and valueOf("DEFAULT") returns it like any
     * other constant.
     */
    DEFAULT("DEFAULT"),;

    override fun toString(): String = type
}
