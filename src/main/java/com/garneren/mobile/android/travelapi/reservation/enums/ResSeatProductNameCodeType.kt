/*
 * Lists seat product name codes with text values; toString returns the text and findByType maps
 * text back to an entry.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResSeatProductNameCodeType(private val type: String) {
    DL_ECONOMY_COMFORT("DL_ECONOMY_COMFORT"),
    DOUBLE_SEATS("DOUBLE_SEATS"),
    EXTRA_LEGROOM("EXTRA_LEGROOM"),
    PAID_UPGRADE_AF("PAID_UPGRADE_AF"),
    PAID_UPGRADE_KL("PAID_UPGRADE_KL"),
    SEAT_CHOICE_CATEGORY_AF("SEAT_CHOICE_CATEGORY_AF"),
    SEAT_DUO("SEAT_DUO"),
    SEAT_FRONT("SEAT_FRONT"),
    SEAT_UPPER_DECK("SEAT_UPPER_DECK"),
    Y35("Y35"),
    ASR("ASR"),
    /**
     * PESA's text differs from its name, so lookups must pass "Paid_Empty_Seat_Assignment", not
     * "PESA".
     */
    PESA("Paid_Empty_Seat_Assignment"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type

    companion object {
        /**
         * Linear, case-sensitive match on the stored text; returns null, not DEFAULT, when nothing
         * matches.
         */
        fun findByType(type: String): ResSeatProductNameCodeType? {
            ResSeatProductNameCodeType.values().forEach {
                if (it.type == type) return it
            }
            return null
        }
    }
}
