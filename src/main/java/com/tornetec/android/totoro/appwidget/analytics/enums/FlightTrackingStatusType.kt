package com.tornetec.android.totoro.appwidget.analytics.enums

/**
 * Flight tracking status type
 */
enum class FlightTrackingStatusType {
    /**
     * Adding a constant breaks compilation until getStatusValue's exhaustive when maps it.
     */
    SCHEDULED,
    FLYING,
    LANDED,
    CANCELLED
}
