/*
 * Holds the string values that the checklist action events put into their GTM parameter maps,
 * grouped by the parameter they fill. Common supplies the event name and the fixed application and
 * flow values, ScreenName feeds z_support, ti and z_eventplace, TagNameValues feeds dl, and the
 * EventType and EventValue groups feed z_eventtype and z_eventvalue.
 */
package com.tornetec.android.totoro.clearance.analytics.constants

/**
 * Constants for GTM event parameters.
 */
object ChecklistEventConstants {

    object Common {
        /**
         * Z_APPLICATION, Z_FLOW_NAME_CHECKLIST and Z_EVENTPLACE_CHECKLIST all equal "checklist",
         * so changing one does not change the others.
         */
        const val Z_APPLICATION = "checklist"
        const val Z_FLOW_NAME_CHECKLIST = "checklist"
        const val Z_EVENTPLACE_CHECKLIST = "checklist"
        const val Z_EVENTPLACE_SCAN = "checklist_scan"
        const val Z_EVENTPLACE_DOCUMENT = "checklist_document"
        /**
         * Every checklist action event is sent under this one name.
         */
        const val EVENT_NAME_CHECKLIST_ACTION = "checklist_action"
    }

    object ScreenName {
        // Passenger screens
        const val CHECKLIST_PASSENGER_SELECT = "checklist_passenger_select"
        const val CHECKLIST_PASSENGER_CHECKLIST = "checklist_passenger_checklist"
        const val CHECKLIST_PASSENGER_CHECKLIST_EDIT = "checklist_passenger_checklist_edit"
        const val CHECKLIST_PASSENGER_CHECKLIST_REMOVE = "checklist_passenger_checklist_remove"
        const val CHECKLIST_PASSENGER_DOCUMENT = "checklist_passenger_document"
        const val CHECKLIST_PASSENGER_HUB = "checklist_passenger_hub"

        // Document selection screens
        const val CHECKLIST_SELECT_DOCUMENT_NEW = "checklist_select_document_new"
        const val CHECKLIST_SELECT_DOCUMENT_CONFIRM = "checklist_select_document_confirm"

        // Scan screens
        const val CHECKLIST_SCAN_ADD_MANUALLY = "checklist_scan_add_manually"
    }

    /**
     * Values for the dl key; button and tile mark clicks, screenview marks a screen view.
     */
    object TagNameValues {
        const val BUTTON = "button"
        const val SCREEN_VIEW = "screenview"
        const val TILE = "tile"
    }

    object EventTypeValues {
        const val PASSENGER = "passenger"
        const val SCAN = "scan"
        const val EDIT_MANUALLY = "edit_manually"
    }

    object EventValueValues {
        const val NEW_DOCUMENT = "new_document"
        const val PASSENGER_SELECTION = "passenger_selection"
        const val ADD_MANUALLY = "add_manually"
        const val DOCUMENT_CONFIRM = "document_confirm"
        const val EDIT_CONFIRMATION = "edit_confirmation"
    }

    object ErrorSeverityValues

    /**
     * Holds ti values kept apart from ScreenName, used by the add manually scan event.
     */
    object ChecklistTiValues {
        const val CHECKLIST_SCAN_DOCUMENT = "checklist_scan_document"
    }

}
