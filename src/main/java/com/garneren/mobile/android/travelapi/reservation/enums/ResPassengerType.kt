/*
 * Lists passenger age categories; toString returns the stored text, identical to each constant
 * name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResPassengerType(private val type: String) {
    ADULT("ADULT"),
    CHILD("CHILD"),
    INFANT("INFANT"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
