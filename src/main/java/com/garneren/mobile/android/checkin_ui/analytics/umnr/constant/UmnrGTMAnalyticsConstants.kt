/*
 * Holds the event names, parameter keys and parameter values used by UmnrGTMEventTracking, grouped
 * into nested objects by event kind. The outer class has no members of its own, and callers reach
 * the objects through its name.
 */
package com.garneren.mobile.android.checkin_ui.analytics.umnr.constant

class UmnrGTMAnalyticsConstants {
    object Common {
        const val pageName = "umnr_form"
        const val pageNameOverview = "umnr_overview"
        const val pageSection = "check_in"
        const val pageSubSectionDropOff = "drop_off"
        const val pageSubSectionPickUp = "pick_up"
        /**
         * Event name sent when the overlay is shown. OverlaySelector and Interaction hold the
         * names for the selection and download events.
         */
        const val overlayEventAndValue = "view_overlay"
        const val OVERLAY_FORMAT = "bottom-sheet"
        const val OVERLAY_NAME = "umnr_information"
        const val OVERLAY_OPTION_CLOSE = "close"
        const val OVERLAY_OPTION_CTA = "cta"
    }

    object Interaction {
        const val ACTION = "action"
        const val LABEL_KEY = "label_key"
        const val COMPONENT_TYPE = "component_type"
        const val COMPONENT_NAME = "component_name"
        const val COMPONENT_SELECTOR_NAME = "component_selector_name"
        const val eventAndValue = "click_interaction"
        const val ACTION_DOWNLOAD = "download"
        const val COMPONENT_TYPE_PDF_FILE = "pdf_file"
        /**
         * Holds the same string as LABEL_KEY_UMNR_ADVICE_FORM, so the download event sends
         * identical values for the component name and the label key.
         */
        const val COMPONENT_NAME_UMNR_ADVICE_FORM = "umnr_handling_advice_form"
        const val LABEL_KEY_UMNR_ADVICE_FORM = "umnr_handling_advice_form"
    }

    object OverlaySelector {
        const val eventAndValue = "select_overlay"
    }

    object OverlayContext {
        const val PAGE_NAME = "check_in_confirmation"
        const val PAGE_SUB_SECTION = "umnr_handling_form"
        /**
         * Declared as a nullable val because a const val cannot be null. It feeds pageNameOld, so
         * the overlay page params always carry null there.
         */
        val PAGE_COUNTRY: String? = null
        const val PAGE_SECTION = "check_in"
    }

    object EventsValueValues {
        const val INITIATE = "initiate"
        const val OBJECTIVE = "objective"
        const val OBJECTIVE_CHECK_IN_UMNR = "check_in_umnr"
    }
}
