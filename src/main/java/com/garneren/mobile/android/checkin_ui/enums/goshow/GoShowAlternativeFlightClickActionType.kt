package com.garneren.mobile.android.checkin_ui.enums.goshow

/**
 * Enumeration that defines the click actions of the go-show alternative flight journey.
 */
enum class GoShowAlternativeFlightClickActionType {
    /**
     * Each name is GO_SHOW_, then the screen it fires on, then the action taken there.
     */
    GO_SHOW_CHANGE_FLIGHT_SELECT_FLIGHT,
    GO_SHOW_CHANGE_FLIGHT_JOIN_WAITLIST,
    GO_SHOW_FLIGHT_SUMMARY_CONTINUE,
    GO_SHOW_FLIGHT_SUMMARY_KEEP_MY_FLIGHT,
    GO_SHOW_WAITLIST_INFORMATION_CONTINUE,
    GO_SHOW_WAITLIST_INFORMATION_CHOOSE_ANOTHER_FLIGHT,
    GO_SHOW_WAITLIST_SUMMARY_CONTINUE,
    GO_SHOW_WAITLIST_SUMMARY_KEEP_MY_FLIGHT,
    GO_SHOW_WAITLIST_CONFIRMATION_CLOSE,
    GO_SHOW_FLIGHT_CONFIRMATION_CLOSE
}
