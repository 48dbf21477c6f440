package com.garneren.mobile.android.bookingflow_ui.flightlist.model

/**
 * Type of notification to display for a flight.
 *
 * @property stored Whether the notification is stored.
 */
enum class FlightListNotificationType(val stored : Boolean = false) {
    /**
     * Only the two UM types set stored to true; DEFAULT keeps false.
     */
    UM_OPTIONAL(true), UM_MANDATORY(true), DEFAULT;

    /** Stored notifications are the ones replaced each time the stored list changes. */
    fun isRemovable(): Boolean = stored
}
