/*
 * Holds the strings sent with follow-my-bag analytics events, grouped by role: screen name, event
 * name, flow name, event value, type and place, impression statuses, support values and ti values.
 * All are compile-time constants that get inlined where they are used, so changing a string
 * changes what is reported from then on.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.constants

object FMBEvetConstants {

    object ScreenName {
        const val FMB = "fmb"
    }

    object EventName {
        const val FMB_ACTION = "fmb_action"
    }

    object FlowName {
        const val TRIP = "trip"
    }

    /**
     * Nested objects give qualified names such as
     * FMBEvetConstants.Event.EventType.BAGGAGE_DETAILS.
     */
    object Event {
        object EventValue {
            const val COPY = "copy"
            const val REPORT_AN_ISSUE = "report_an_issue"
        }

        object EventType {
            const val BAGGAGE_TAG_NUMBER = "baggage_tag_number"
            const val BAGGAGE_DETAILS = "baggage_details"
        }

        object EventPlace {
            const val BAGGAGE_STATUS = "baggage_status"
        }
    }

    /**
     * Lowercase snake_case strings, the same style as every other value in this object.
     */
    object ImpressionValues {
        const val ON_BOARD = "on_board"
        const val ARRIVED = "arrived"
        const val TRANSFERRED = "transferred"
        const val CHECKED_IN = "checked_in"
    }

    object SupportValues {
        const val FMB_STATUS_BAGGAGE_TAG_NUMBER_COPY = "fmb_status_baggage_tag_number_copy"
        const val FMB_TRACK_MY_BAG_DEATILS = "fmb_track_my_bag_details"
        const val FMB_TRACK_MY_BAG = "fmb_track_my_bag"
        const val FMB_TRACK_MY_BAG_REPORT_AN_ISSUE = "fmb_track_my_bag_report_an_issue"
        const val FMB_STATUS = "fmb_status"
    }

    /**
     * Each value starts with follow_my_bag, unlike the fmb prefix used in SupportValues.
     */
    object TiValues {
        const val FOLLOW_MY_BAG_TRACK_MY_BAG = "follow_my_bag_track_my_bag"
        const val FOLLOW_MY_BAG_STATUS = "follow_my_bag_status"
    }
}
