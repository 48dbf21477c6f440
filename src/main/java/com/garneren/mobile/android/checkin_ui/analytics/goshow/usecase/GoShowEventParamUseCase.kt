/*
 * Maps each GoShow alternative-flight click action and screen type to a fixed TaggingData value,
 * keeping no state, so one instance can serve any caller. Click data carries six positional
 * strings and screen data carries two. The second click string matches the screen identifier of
 * the screen that holds the button, so a click and its screen view line up in reports. Both
 * methods use exhaustive when expressions over enums, so adding an enum constant breaks
 * compilation until a branch is added here.
 */
package com.garneren.mobile.android.checkin_ui.analytics.goshow.usecase

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.GoShowAlternativeFlightClickActionType
import com.garneren.mobile.android.checkin_ui.model.TaggingData

@StabilityInferred(parameters = 0)
class GoShowEventParamUseCase {

    /**
     * Returns a new TaggingData on each call, in positional order: combined identifier, screen
     * identifier, "button", "goshow", section, action label. For example
     * GO_SHOW_FLIGHT_SUMMARY_CONTINUE gives "goshow_flight_summary_continue",
     * "goshow_flight_summary", "button", "goshow", "flight_summary", "continue"; its second value
     * equals what buildScreenTaggingData returns for ALTERNATIVE_FLIGHT_SUMMARY_SCREEN.
     */
    fun buildClickTaggingData(goShowAlternativeFlightClickActionType: GoShowAlternativeFlightClickActionType): TaggingData {
        return when (goShowAlternativeFlightClickActionType) {
            GoShowAlternativeFlightClickActionType.GO_SHOW_CHANGE_FLIGHT_SELECT_FLIGHT -> TaggingData(
                "goshow_change_flight_select_flight",
                "goshow_change_flight",
                "button",
                "goshow",
                "change_flight",
                "select_this_flight"
            )

            // The first value is not always the screen identifier joined with the action label:
            // here it ends in "_waitlist" while the label is "join_waitlist", so each string must
            // be edited by hand rather than derived from another.
            GoShowAlternativeFlightClickActionType.GO_SHOW_CHANGE_FLIGHT_JOIN_WAITLIST -> TaggingData(
                "goshow_change_flight_waitlist",
                "goshow_change_flight",
                "button",
                "goshow",
                "change_flight",
                "join_waitlist"
            )

            GoShowAlternativeFlightClickActionType.GO_SHOW_FLIGHT_SUMMARY_CONTINUE -> TaggingData(
                "goshow_flight_summary_continue",
                "goshow_flight_summary",
                "button",
                "goshow",
                "flight_summary",
                "continue"
            )

            GoShowAlternativeFlightClickActionType.GO_SHOW_FLIGHT_SUMMARY_KEEP_MY_FLIGHT -> TaggingData(
                "goshow_flight_summary_keep_my_flight",
                "goshow_flight_summary",
                "button",
                "goshow",
                "flight_summary",
                "keep_my_flight"
            )

            // The section is "waitlist" here, while the waitlist summary branches use
            // "waitlist_summary", so the fifth value tells these two screens apart.
            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_INFORMATION_CONTINUE -> TaggingData(
                "goshow_flight_waitlist_information_continue",
                "goshow_flight_waitlist_information",
                "button",
                "goshow",
                "waitlist",
                "continue"
            )

            // The combined identifier ends in "another_flight" while the action label is
            // "choose_another_flight".
            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_INFORMATION_CHOOSE_ANOTHER_FLIGHT -> TaggingData(
                "goshow_flight_waitlist_information_another_flight",
                "goshow_flight_waitlist_information",
                "button",
                "goshow",
                "waitlist",
                "choose_another_flight"
            )

            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_SUMMARY_CONTINUE -> TaggingData(
                "goshow_flight_waitlist_summary_continue",
                "goshow_flight_waitlist_summary",
                "button",
                "goshow",
                "waitlist_summary",
                "continue",
            )

            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_SUMMARY_KEEP_MY_FLIGHT -> TaggingData(
                "goshow_flight_waitlist_summary_keep_my_flight",
                "goshow_flight_waitlist_summary",
                "button",
                "goshow",
                "waitlist_summary",
                "keep_my_flight",
            )

            GoShowAlternativeFlightClickActionType.GO_SHOW_WAITLIST_CONFIRMATION_CLOSE -> TaggingData(
                "goshow_flight_waitlist_confirmation_close",
                "goshow_flight_waitlist_confirmation",
                "button",
                "goshow",
                "waitlist_confirmation",
                "close"
            )

            // The second value matches the ALTERNATIVE_FLIGHT_CONFIRMATION screen identifier
            // below, not the waitlist confirmation one above.
            GoShowAlternativeFlightClickActionType.GO_SHOW_FLIGHT_CONFIRMATION_CLOSE -> TaggingData(
                "goshow_flight_confirmation_close",
                "goshow_flight_confirmation",
                "button",
                "goshow",
                "flight_confirmation",
                "close"
            )
        }
    }

    /**
     * Passes the same string twice for every screen type, so both fields hold one screen
     * identifier. Each of the six identifiers is also the second value of the click branches for
     * buttons on that screen. Only two arguments are passed, so any remaining fields take whatever
     * the TaggingData declaration supplies.
     */
    fun buildScreenTaggingData(alternativeFlightListScreenType: AlternativeFlightListScreenType): TaggingData {
        return when (alternativeFlightListScreenType) {
            // The list screen maps to "goshow_change_flight", which both change-flight click
            // branches carry as their second value.
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN -> TaggingData(
                "goshow_change_flight",
                "goshow_change_flight",
            )
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_SUMMARY_SCREEN -> TaggingData(
                "goshow_flight_summary",
                "goshow_flight_summary"
            )
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_INFORMATION -> TaggingData(
                "goshow_flight_waitlist_information",
                "goshow_flight_waitlist_information"
            )
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_SUMMARY -> TaggingData(
                "goshow_flight_waitlist_summary",
                "goshow_flight_waitlist_summary",
            )
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_CONFIRMATION -> TaggingData(
                "goshow_flight_waitlist_confirmation",
                "goshow_flight_waitlist_confirmation"
            )
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_CONFIRMATION -> TaggingData(
                "goshow_flight_confirmation",
                "goshow_flight_confirmation"
            )
        }
    }
}
