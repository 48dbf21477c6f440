package com.garneren.mobile.android.bookingflow_ui.bookingdetails.model

/**
 * Enum class representing the entry points of booking details
 */
enum class EntryPoint {
    /**
     * Declaration order sets each ordinal, so reordering changes ordinal-based comparisons.
     */
    SEARCH, CALENDAR, FLIGHT_LIST, TIME_TO_THINK, PAX_DETAILS, RECENT_SEARCH, PAYMENT_OPTIONS, TOP_DEALS, DESTINATION

}
