/*
 * Declares nested singleton objects that so far hold no members.
 */
package com.garneren.mobile.android.bookingflow_ui.search.constants

object BookingSearchAutomationTags {
    object BookingFlowBottomSheetTags {
        object BookingFlowCalendarTags { }
    }
}
