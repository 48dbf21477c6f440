/*
 * Lists seat characteristic values such as position, extra space or a charge; toString returns
 * each stored text, equal to its name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResSeatCharacteristicType(private val type: String) {
    AISLE("AISLE"),
    WINDOW("WINDOW"),
    EXITROW("EXITROW"),
    LEGSPACE("LEGSPACE"),
    BULKHEAD("BULKHEAD"),
    BASSINET("BASSINET"),
    UPPERDECK("UPPERDECK"),
    CHARGEABLE("CHARGEABLE"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
