package com.garneren.mobile.android.checkin_ui.enums.goshow

/**
 * Enumeration that defines the screens of the alternative flight journey.
 */
enum class AlternativeFlightListScreenType {
    /**
     * Adding a screen requires handling it in any exhaustive when over this type.
     */
    ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN,
    ALTERNATIVE_FLIGHT_SUMMARY_SCREEN,
    ALTERNATIVE_FLIGHT_WAITLIST_INFORMATION,
    ALTERNATIVE_FLIGHT_WAITLIST_SUMMARY,
    ALTERNATIVE_FLIGHT_WAITLIST_CONFIRMATION,
    ALTERNATIVE_FLIGHT_CONFIRMATION
}
