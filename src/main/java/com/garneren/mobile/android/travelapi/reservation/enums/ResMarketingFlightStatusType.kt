/*
 * Lists the status values a marketing flight can carry, each holding the text that toString
 * returns.
 */
package com.garneren.mobile.android.travelapi.reservation.enums

enum class ResMarketingFlightStatusType(private val type: String) {
    CONFIRMED("CONFIRMED"),
    PENDING("PENDING"),
    CANCELLED("CANCELLED"),
    REFUSED("REFUSED"),
    SEAT_AVAILABLE("SEAT_AVAILABLE"),
    SCHEDULE_CHANGE_CONFIRMED("SCHEDULE_CHANGE_CONFIRMED"),
    SCHEDULE_CHANGE_PENDING("SCHEDULE_CHANGE_PENDING"),
    SCHEDULE_CHANGE_WAITLISTED("SCHEDULE_CHANGE_WAITLISTED"),
    WAITLISTED("WAITLISTED"),
    OTHER("OTHER"),
    DEFAULT("DEFAULT");

    /**
     * Each entry's text equals its constant name, so toString output matches name here.
     */
    override fun toString(): String = type
}
