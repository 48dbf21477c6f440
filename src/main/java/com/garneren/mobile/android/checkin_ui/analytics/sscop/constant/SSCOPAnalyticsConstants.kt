/*
 * Holds the fixed strings that SSCOPEventTracking and SSCOPEventParamUseCase put into SSCOP
 * analytics events, grouped in nested objects by the parameter they fill: event place, event type,
 * event value, z_support, ti and impression status. Callers reach each value through its nested
 * object, so no instance of the outer class is needed. Renaming a string here changes the value
 * sent for every event that uses it.
 */
package com.garneren.mobile.android.checkin_ui.analytics.sscop.constant

internal class SSCOPAnalyticsConstants {

    /**
     * Holds the values for z_eventplace, z_eventtype and z_eventvalue, plus the shared process and
     * alternative-flight strings. The inner object repeats the name EventsValues, so callers write
     * EventsValues.EventsValues.X.
     */
    object EventsValues {

        object EventsPlaceValues {
            const val SSCOP_FLIGHT_LIST_EVENT_PLACE = "flightlist"
            const val SSCOP_CONFIRMATION_EVENT_PLACE = "sscop_confirmation"
        }

        object EventsTypeValues {
            const val DATE_EVENT_TYPE = "date"
            const val SSCOP_CONFIRMATION_EVENT_TYPE = "sscop_transfer_response"
        }

        /**
         * SSCOP_PROCESS is sent as the z_application default on every SSCOPEventTracking event. It
         * is also the flow name when the flow is not after rebooking. The two ALTERNATIVE_FLIGHT
         * values become the z_impression value picked by getAlternativeFlightState.
         */
        object EventsValues {
            const val SSCOP_PROCESS = "sscop"
            const val SSCOP_ALTERNATIVE_FLIGHT_AVAILABLE = "alternative_flight_available"
            const val SSCOP_ALTERNATIVE_FLIGHT_NONE = "no_alternative_flight"
            const val EVENT_VALUE_SELECT = "select"
            const val EVENT_VALUE_CONFIRM = "confirm"
            const val EVENT_VALUE_DETAILS = "details"
            const val EVENT_VALUE_HIDE = "hide"
            const val EVENT_VALUE_SHOW = "show"
            const val EVENT_VALUE_CHANGE = "change"
            const val EVENT_VALUE_CANCEL = "cancel"
            const val EVENT_VALUE_CONTACT = "contact"
        }
    }

    /**
     * These are the z_support values. Some click cases in SSCOPEventParamUseCase add suffixes such
     * as _show or _hide to them instead of sending them unchanged.
     */
    object SupportValues {
        const val SSCOP_FLIGHT_LIST_DATE = "sscop_flightlist_date"
        const val SSCOP_FLIGHT_LIST_INITIAL_FLIGHT = "sscop_flightlist_initial_flight"
        const val SSCOP_FLIGHT_LIST_INFO_REBOOKING =
            "sscop_manage_my_flight_info_rebooking"
        const val SSCOP_FLIGHT_LIST_INFO_CANCEL = "sscop_manage_my_flight_info_cancel"
        const val SSCOP_FLIGHT_LIST_INFO_CONTACT = "sscop_manage_my_flight_info_contact"
        const val SSCOP_FLIGHT_LIST_INFO = "sscop_manage_my_flight_info"
        const val SSCOP_FLIGHT_LIST_FAQ = "sscop_manage_my_flight_info_faq"
        const val SSCOP_FLIGHT_LIST_TIMEOUT_SCREEN = "sscop_timeout"
        const val SSCOP_FLIGHT_LIST_SCREEN = "sscop_flightlist"
        const val SSCOP_FLIGHT_LIST_SELECT_ALTERNATIVE_FLIGHT =
            "sscop_flightlist_alternative_flight_select"
        const val SSCOP_FLIGHT_LIST_FLIGHT_DETAILS = "flightlist_flight_details"
        const val SSCOP_FLIGHT_LIST_REBOOK = "sscop_manage_my_flight"
        const val SSCOP_FLIGHT_DETAILS = "sscop_flightdetail"
        /**
         * Holds the same string as SSCOP_FLIGHT_LIST_REBOOK and TIValues.SSCOP_REBOOK_TI. Only
         * this one is used as the prefix for the rebooked initial-flight show and hide support
         * values, so changing it affects only those.
         */
        const val SSCOP_FLIGHT_REBOOK = "sscop_manage_my_flight"
        const val SSCOP_FLIGHT_DETAILS_CONFIRMATION = "sscop_flightdetail_confirmation"
        const val SSCOP_CONFIRMATION_FAILED = "sscop_failure"
        const val SSCOP_CONFIRMATION_SUCCESSFUL = "sscop_success"
    }

    /**
     * These are the ti values, each shared by several screen views or clicks that happen on the
     * same screen.
     */
    object TIValues {
        const val SSCOP_REBOOK_TI = "sscop_manage_my_flight"
        const val SSCOP_FLIGHT_LIST_INFO_TI = "sscop_manage_my_flight_info"
        const val SSCOP_FLIGHT_LIST_TI = "sscop_flightlist"
        const val SSCOP_TIMEOUT_TI = "sscop_timeout"
        const val SSCOP_FLIGHT_LIST_DETAIL_TI = "sscop_flightdetail"
        const val SSCOP_CONFIRMATION_TI = "sscop_confirmation"
    }

    object ImpressionValues {
        /**
         * This is the z_impr_status for screen views and most click actions. Only the
         * select-alternative-flight click sends a different status, which is written inline in
         * SSCOPEventParamUseCase.
         */
        const val SSCOP_IMPRESSION_STATUS_O = "O"
    }

    object Common {
    }
}
