/*
 * Check-in states; toString returns the carried string, which is identical to each constant name.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResCheckInStatusType(private val type: String) {
    ACCEPTED("ACCEPTED"),
    NOT_CHECKED_IN("NOT_CHECKED_IN"),
    STANDBY("STANDBY"),
    NOT_ALLOWED_TO_CHECKIN("NOT_ALLOWED_TO_CHECKIN"),
    DEFAULT("DEFAULT");
    override fun toString() = type
}
