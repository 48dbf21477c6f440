/*
 * Lists reservation status values whose toString returns the stored text.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResReservationStatusType(private val type: String) {
    CONFIRMED("CONFIRMED"),
    PENDING("PENDING"),
    CANCELLED("CANCELLED"),
    REFUSED("REFUSED"),
    OTHER("OTHER"),
    /**
     * toString gives "NOT REQUESTED", with a space, not the constant name NOT_REQUESTED.
     */
    NOT_REQUESTED("NOT REQUESTED"),
    DEFAULT("DEFAULT");

    override fun toString(): String = type
}
