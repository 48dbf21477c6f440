package com.garneren.mobile.android.checkin_ui.enums.sscop

/**
 * Used to define which flight list screen we are displaying on the same-day-return rebooking journey
 */
enum class SameDayReturnAltFlightListScreenTypeEnum {
    /**
     * Only two values, one list screen per leg of the return.
     */
    SAME_DAY_RETURN_OUTBOUND_ALTERNATIVE_SCREEN,
    SAME_DAY_RETURN_INBOUND_ALTERNATIVE_SCREEN
}
