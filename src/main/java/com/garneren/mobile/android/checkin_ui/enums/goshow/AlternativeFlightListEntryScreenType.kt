package com.garneren.mobile.android.checkin_ui.enums.goshow

/**
 * Screens from which the alternative flight list can be entered.
 */
enum class AlternativeFlightListEntryScreenType {
    /**
     * An exhaustive when over this type must handle any added entry.
     */
    MY_TRIP_DETAILS_SCREEN,
    PAX_HUB_SCREEN
}
