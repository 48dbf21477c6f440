/*
 * Turns a flow flag, an alternative-flight flag, a click action or a screen type into the strings
 * SSCOPEventTracking puts into each GTM event. getFlowName and getAlternativeFlightState each map
 * a Boolean to one of two values. getImpressionPair reuses getAlternativeFlightState to pick the
 * impression value and status for a click. getClickTaggingData and getScreenViewTaggingData map
 * each enum case to a TaggingData. The class holds no state, so the methods can be called in any
 * order and give the same result for the same input. Their when expressions have no else branch,
 * so a new enum case will not compile until it is mapped here.
 */
package com.garneren.mobile.android.checkin_ui.analytics.sscop.usecase

import com.garneren.mobile.android.checkin_ui.analytics.sscop.constant.SSCOPAnalyticsConstants
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPClickActionTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.model.TaggingData

/**
 * Use case responsible for generating analytics-related parameters for the SSCOP flow.
 *
 * This class provides helper methods to compute dynamic values such as impression data, tagging data,
 * and flow names depending on user actions, screen views, and alternative flight availability.
 */
class SSCOPEventParamUseCase {

    /**
     * Returns the flow name to be used in analytics, based on whether the flow is triggered after a rebooking action.
     *
     * @param isAfterRebooking Whether the user has already rebooked.
     */
    fun getFlowName(isAfterRebooking: Boolean): String {
        // After rebooking, the flow name is a literal kept only here. Otherwise it is the shared
        // process name, which SSCOPEventTracking also sends as z_application, so both keys then
        // carry the same value.
        return if (isAfterRebooking) {
            "sscop_after_rebooking"
        } else {
            SSCOPAnalyticsConstants.EventsValues.EventsValues.SSCOP_PROCESS
        }
    }

    /**
     * Computes the impression data (value and status) for a given click action.
     *
     * @param sscopClickActionTypeEnum The type of action triggering the event.
     * @param isAlternativeFlightAvailable Whether alternative flights are offered.
     * @param numberOfAlternativeOfferedFlight Number of alternatives (if applicable).
     * @return A pair representing the impression value and its status.
     */
    fun getImpressionPair(
        sscopClickActionTypeEnum: SSCOPClickActionTypeEnum,
        isAlternativeFlightAvailable: Boolean,
        numberOfAlternativeOfferedFlight: String
    ): Pair<String?, String?> {
        // This is computed before the when even for cases that don't use it. It only picks between
        // two constants.
        val alternativeFlightOfferedParam =
            getAlternativeFlightState(isAlternativeFlightAvailable)
        // A click leads to one of three outcomes: the availability string with status O, the
        // offered-flight count with status S, or no impression at all. For example,
        // SSCOP_CHANGE_FLIGHT with isAlternativeFlightAvailable false gives
        // ("no_alternative_flight", "O").
        return when (sscopClickActionTypeEnum) {
            SSCOPClickActionTypeEnum.SSCOP_CONTINUE_TO_REBOOKING,
            SSCOPClickActionTypeEnum.SSCOP_CANCEL_YOUR_BOOKING,
            SSCOPClickActionTypeEnum.SSCOP_CONTACT_HELP_CENTER,
            SSCOPClickActionTypeEnum.SSCOP_ALTERNATE_FLIGHT_LIST_INITIAL_FLIGHT,
            SSCOPClickActionTypeEnum.SSCOP_CHANGE_FLIGHT,
            SSCOPClickActionTypeEnum.SSCOP_CONFIRM_NEW_FLIGHT,
            SSCOPClickActionTypeEnum.SSCOP_CANCEL_YOUR_REBOOKING,
            SSCOPClickActionTypeEnum.SSCOP_REBOOKED_FLIGHT_DETAILS,
            SSCOPClickActionTypeEnum.SSCOP_FAQ_EXPAND_COLLAPSE,
            SSCOPClickActionTypeEnum.SSCOP_REBOOKED_INITIAL_FLIGHT ->
               alternativeFlightOfferedParam to SSCOPAnalyticsConstants.ImpressionValues.SSCOP_IMPRESSION_STATUS_O

            // The offered-flight count is passed through as given, without parsing or checks, so
            // an input of "3" gives ("3", "S").
            SSCOPClickActionTypeEnum.SSCOP_SELECT_ALTERNATIVE_FLIGHT ->
                numberOfAlternativeOfferedFlight to "S"

            // When both parts are null, trackClickAction leaves z_impression and z_impr_status out
            // of the event entirely instead of sending null values.
            SSCOPClickActionTypeEnum.SSCOP_CONFIRM_ALTERNATIVE_FLIGHT,
            SSCOPClickActionTypeEnum.SSCOP_VIEW_ALTERNATIVE_FLIGHT -> null to null
        }
    }

    /**
     * Returns the impression value describing the availability of alternative flights.
     *
     * @param isAlternativeFlightAvailable True if an alternative flight is available.
     * @return A string key for analytics impression value.
     */
    fun getAlternativeFlightState(isAlternativeFlightAvailable: Boolean): String {
        // Both trackScreenView and getImpressionPair use this, so a change here affects the
        // impression value of screen views and clicks alike.
        return if (isAlternativeFlightAvailable) {
            SSCOPAnalyticsConstants.EventsValues.EventsValues.SSCOP_ALTERNATIVE_FLIGHT_AVAILABLE
        } else {
            SSCOPAnalyticsConstants.EventsValues.EventsValues.SSCOP_ALTERNATIVE_FLIGHT_NONE
        }
    }

    /**
     * Retrieves the tagging data used to track a user click action in SSCOP.
     *
     * @param sscopClickActionTypeEnum The clicked element in the UI.
     * @param isShown Flag indicating whether a toggle was shown.
     * @param faqNumber Index used for FAQ expansion events.
     * @return [TaggingData] used for analytics logging.
     */
    fun getClickTaggingData(
        sscopClickActionTypeEnum: SSCOPClickActionTypeEnum,
        isShown: Boolean,
        faqNumber: Int
    ): TaggingData {
        // Each branch fills all six TaggingData fields. Only the two initial-flight cases read
        // isShown and only the FAQ case reads faqNumber; every other case ignores those arguments.
        return when (sscopClickActionTypeEnum) {
            // The event value here is the inline literal "continue" rather than a constant from
            // EventsValues.
            SSCOPClickActionTypeEnum.SSCOP_CONTINUE_TO_REBOOKING -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INFO_REBOOKING,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_INFO_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight_info",
                eventTypeValue = "continue_to_rebooking",
                eventValue = "continue"
            )

            SSCOPClickActionTypeEnum.SSCOP_CANCEL_YOUR_BOOKING -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INFO_CANCEL,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_INFO_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight_info",
                eventTypeValue = "cancel_your_booking",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_CANCEL
            )

            SSCOPClickActionTypeEnum.SSCOP_CONTACT_HELP_CENTER -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INFO_CONTACT,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_INFO_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight_info",
                eventTypeValue = "contact_help_center",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_CONTACT
            )

            // isShown picks both the support suffix and the event value. True gives
            // sscop_flightlist_initial_flight_show with the value show; false gives
            // sscop_flightlist_initial_flight_hide with the value hide.
            SSCOPClickActionTypeEnum.SSCOP_ALTERNATE_FLIGHT_LIST_INITIAL_FLIGHT -> TaggingData(
                supportValue = if (isShown) {
                    SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INITIAL_FLIGHT + "_show"
                } else {
                    SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INITIAL_FLIGHT + "_hide"
                },
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_TI,
                dlValue = "button",
                eventPlaceValue = SSCOPAnalyticsConstants.EventsValues.EventsPlaceValues.SSCOP_FLIGHT_LIST_EVENT_PLACE,
                eventTypeValue = "initial_flight",
                eventValue = if (isShown) {
                    SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_SHOW
                } else {
                    SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_HIDE
                }
            )

            // This case and the next three manage-my-flight cases use inline support strings that
            // are not in SupportValues. All four share the SSCOP_REBOOK_TI page and the event
            // place manage_my_flight.
            SSCOPClickActionTypeEnum.SSCOP_CHANGE_FLIGHT -> TaggingData(
                supportValue = "sscop_manage_my_flight_change_flight",
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_REBOOK_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight",
                eventTypeValue = "change_flight",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_CHANGE
            )

            SSCOPClickActionTypeEnum.SSCOP_CONFIRM_NEW_FLIGHT -> TaggingData(
                supportValue = "sscop_manage_my_flight_confirmation",
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_REBOOK_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight",
                eventTypeValue = "confirm_new_flight",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_CONFIRM
            )

            // The event type matches SSCOP_CANCEL_YOUR_BOOKING, so only the support and ti values
            // tell the two cancel clicks apart.
            SSCOPClickActionTypeEnum.SSCOP_CANCEL_YOUR_REBOOKING -> TaggingData(
                supportValue = "sscop_manage_my_flight_cancel",
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_REBOOK_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight",
                eventTypeValue = "cancel_your_booking",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_CANCEL
            )

            SSCOPClickActionTypeEnum.SSCOP_REBOOKED_FLIGHT_DETAILS -> TaggingData(
                supportValue = "sscop_manage_my_flight_details",
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_REBOOK_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight",
                eventTypeValue = "flight_details",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_DETAILS
            )

            // faqNumber is sent as its decimal string, so 2 becomes "2". Nothing here limits its
            // range, so any Int goes out unchanged.
            SSCOPClickActionTypeEnum.SSCOP_FAQ_EXPAND_COLLAPSE -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_FAQ,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_INFO_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight_info",
                eventTypeValue = "faq",
                eventValue = faqNumber.toString()
            )

            // This builds on SSCOP_FLIGHT_REBOOK rather than SSCOP_FLIGHT_LIST_INITIAL_FLIGHT.
            // With isShown true it gives sscop_manage_my_flight_initial_flight_show and the value
            // show.
            SSCOPClickActionTypeEnum.SSCOP_REBOOKED_INITIAL_FLIGHT -> TaggingData(
                supportValue = if (isShown) {
                    SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_REBOOK + "_initial_flight_show"
                } else {
                    SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_REBOOK + "_initial_flight_hide"
                },
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_REBOOK_TI,
                dlValue = "button",
                eventPlaceValue = "manage_my_flight",
                eventTypeValue = "initial_flight",
                eventValue = if (isShown) {
                    SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_SHOW
                } else {
                    SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_HIDE
                }
            )

            // This is the only click whose impression status is S, and its impression value is the
            // offered-flight count.
            SSCOPClickActionTypeEnum.SSCOP_SELECT_ALTERNATIVE_FLIGHT -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_SELECT_ALTERNATIVE_FLIGHT,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_TI,
                dlValue = "button",
                eventPlaceValue = SSCOPAnalyticsConstants.EventsValues.EventsPlaceValues.SSCOP_FLIGHT_LIST_EVENT_PLACE,
                eventTypeValue = "select_alternative_flight",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_SELECT
            )

            // The click is tagged to the flight detail page. getImpressionPair returns nulls for
            // this case, so the event carries no impression fields.
            SSCOPClickActionTypeEnum.SSCOP_CONFIRM_ALTERNATIVE_FLIGHT -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_DETAILS_CONFIRMATION,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_DETAIL_TI,
                dlValue = "button",
                eventPlaceValue = "flightdetail",
                eventTypeValue = "confirm_alternative_flight",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_CONFIRM
            )

            // Like the confirm case, this sends no impression fields. It is tagged to the flight
            // list page with the flight_details event type.
            SSCOPClickActionTypeEnum.SSCOP_VIEW_ALTERNATIVE_FLIGHT -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_FLIGHT_DETAILS,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_TI,
                dlValue = "button",
                eventPlaceValue = SSCOPAnalyticsConstants.EventsValues.EventsPlaceValues.SSCOP_FLIGHT_LIST_EVENT_PLACE,
                eventTypeValue = "flight_details",
                eventValue = SSCOPAnalyticsConstants.EventsValues.EventsValues.EVENT_VALUE_DETAILS
            )
        }
    }

    /**
     * Retrieves the tagging support and TI values depending on the screen view type.
     *
     * @param sscopDisruptionReassuranceScreenView The screen currently displayed.
     * @return [TaggingData] used for analytics screen tracking.
     */
    fun getScreenViewTaggingData(sscopDisruptionReassuranceScreenView: SSCOPScreenViewTypeEnum): TaggingData {
        // A screen view needs only support and ti. The other TaggingData fields are not passed, so
        // they take the defaults TaggingData declares, and trackScreenView reads only these two
        // fields.
        return when (sscopDisruptionReassuranceScreenView) {
            // The error and not-rebooked screens share the same tagging. trackScreenView tells
            // them apart only by adding a SHA-256 hashed z_pnr_number for the not-rebooked screen.
            SSCOPScreenViewTypeEnum.SSCOP_ERROR_SCREEN -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INFO,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_INFO_TI
            )

            SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_INFO,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_INFO_TI
            )

            SSCOPScreenViewTypeEnum.SSCOP_REBOOKING_SCREEN -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_REBOOK,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_REBOOK_TI
            )

            // For this screen, trackScreenView sends the offered-flight count as z_impression
            // instead of the availability string.
            SSCOPScreenViewTypeEnum.SSCOP_ALTERNATIVE_FLIGHT_LIST_SCREEN -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_LIST_SCREEN,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_TI
            )

            // trackScreenView sends no impression parameters for the summary screen, only these
            // tagging values, the flow name and the defaults.
            SSCOPScreenViewTypeEnum.SSCOP_SUMMARY_SCREEN -> TaggingData(
                supportValue = SSCOPAnalyticsConstants.SupportValues.SSCOP_FLIGHT_DETAILS,
                tiValue = SSCOPAnalyticsConstants.TIValues.SSCOP_FLIGHT_LIST_DETAIL_TI
            )
        }
    }
}
