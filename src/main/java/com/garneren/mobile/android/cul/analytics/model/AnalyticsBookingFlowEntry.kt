package com.garneren.mobile.android.cul.analytics.model

/**
 * Analytics way to differentiate booking funnel entries (if, for example, the user is directly entering the
 * booking funnel, or if he's coming from the "top deals" page for example)
 */
enum class AnalyticsBookingFlowEntry {
    /**
     * Entry reached without going through the top deals or destination pages described above.
     */
    DIRECT,
    TOP_DEALS,
    DESTINATION
}
