/*
 * Topics a booking step can cover, with CHECKINGROUPS_GDF excluded from the visible list.
 */
package com.garneren.mobile.android.cul.mmb.model

enum class ManageMyBookingTopics {
    RESERVATION,
    CHECKINGROUPS,
    CHECKINGROUPS_GDF,
    FLIGHT_STATUS,
    DELIVERY_OPTIONS_BP,
    ANCILLARIES,
    NBA,
    BAG_TRACKING,
    RESERVATION_NOTIFICATIONS,
    RESERVATION_CALENDAR,
    RESERVATION_ALARM;

    companion object {
        /**
         * Recomputed on each access; keeps declaration order.
         */
        val visibleTopics
            get() = ManageMyBookingTopics.entries.filter { it != CHECKINGROUPS_GDF }
    }
}
