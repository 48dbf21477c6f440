package com.garneren.mobile.android.checkin_ui.enums.sscop

/**
 * SSCOPScreenViewTypeEnum is an enumeration that defines the types of the SSCOP screens.
 */
enum class SSCOPScreenViewTypeEnum {
    /**
     * New screens must also be handled by any exhaustive when over this type.
     */
    SSCOP_NOT_REBOOKED_SCREEN,
    SSCOP_REBOOKING_SCREEN,
    SSCOP_ERROR_SCREEN,
    SSCOP_ALTERNATIVE_FLIGHT_LIST_SCREEN,
    SSCOP_SUMMARY_SCREEN
}
