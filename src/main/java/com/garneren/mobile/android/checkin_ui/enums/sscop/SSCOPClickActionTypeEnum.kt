package com.garneren.mobile.android.checkin_ui.enums.sscop

/**
 * SSCOPClickActionTypeEnum is an enumeration that defines the types of the SSCOP click actions.
 */
enum class SSCOPClickActionTypeEnum {
    /**
     * Renaming a constant changes its name string, so any stored or logged value changes too.
     */
    SSCOP_CONTINUE_TO_REBOOKING,
    SSCOP_CANCEL_YOUR_BOOKING,
    SSCOP_CONTACT_HELP_CENTER,
    SSCOP_ALTERNATE_FLIGHT_LIST_INITIAL_FLIGHT,
    SSCOP_CHANGE_FLIGHT,
    SSCOP_SELECT_ALTERNATIVE_FLIGHT,
    SSCOP_VIEW_ALTERNATIVE_FLIGHT,
    SSCOP_CONFIRM_ALTERNATIVE_FLIGHT,
    SSCOP_CONFIRM_NEW_FLIGHT,
    SSCOP_CANCEL_YOUR_REBOOKING,
    SSCOP_REBOOKED_FLIGHT_DETAILS,
    SSCOP_FAQ_EXPAND_COLLAPSE,
    SSCOP_REBOOKED_INITIAL_FLIGHT
}
