package com.tornetec.android.totoro.clearance.analytics.constants

/**
 * Constants for GTM page view event parameters for checklist screens.
 */
object ChecklistGTMEventConstants {

    object Common {
        const val EVENT_NAME_VIEW_OVERLAY = "view_overlay"
    }

    object ChecklistEditPageTypes

    // Page types
    const val PAGE_TYPE_PASSENGER_LIST = "trip_advance_passenger_list"
    /**
     * Used by both the checklist page view and the remove-document overlay.
     */
    const val PAGE_TYPE_PASSENGER_CHECKLIST = "trip_advance_passenger_information_checklist"

    // Page info
    const val PAGE_INFO_TRIP = "trip"

    // Page TI
    const val PAGE_TI_PASSENGER_LIST = "checklist_passenger_hub"
    /**
     * Must match ChecklistEventConstants.ScreenName.CHECKLIST_PASSENGER_CHECKLIST for page views
     * and actions to line up.
     */
    const val PAGE_TI_CHECKLIST = "checklist_passenger_checklist"

    object OldValues {
        // Overlay states
        const val STATE_CLOSE = "close"
        const val STATE_CONFIRM = "confirm"
        const val STATE_CANCEL = "cancel"
    }
}
