package com.garneren.mobile.android.checkin_ui.enums.sscop

/**
 * Used to define which flight confirmation screen we are displaying on the rebooking journey
 */
enum class SameDayReturnConfirmFlightScreenTypeEnum {
    /**
     * One confirmation screen each for the outbound and inbound leg.
     */
    SAME_DAY_RETURN_OUTBOUND_CONFIRMED_FLIGHT_SCREEN,
    SAME_DAY_RETURN_INBOUND_CONFIRMED_FLIGHT_SCREEN
}
