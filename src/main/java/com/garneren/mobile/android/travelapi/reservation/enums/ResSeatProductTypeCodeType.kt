/*
 * Lists seat product type codes; toString returns each entry's stored text, which equals its
 * constant name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResSeatProductTypeCodeType(private val type: String) {
    PAID_SEAT("PAID_SEAT"),
    PAID_UPGRADE_AF("PAID_UPGRADE_AF"),
    PAID_UPGRADE("PAID_UPGRADE"),
    SEAT_CHOICE_AF("SEAT_CHOICE_AF"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
