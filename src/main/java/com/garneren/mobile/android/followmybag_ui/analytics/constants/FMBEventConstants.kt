/*
 * Nested objects group follow-my-bag analytics constants by kind: screen names, impressions, event
 * names, flows and event details.
 */
package com.garneren.mobile.android.followmybag_ui.analytics.constants

object FMBEventConstants {
    object SupportValues

    object TiValues

    object ScreenName

    object ImpressionValues

    object EventName

    object Event {
        object EventValue

        object EventType

        object EventPlace
    }

    object FlowName
}
