/*
 * Nested namespaces for homepage event constants, plus two enums listing the allowed DL kinds and
 * best-deals click kinds.
 */
package com.tornetec.android.totoro.homepage.analytics.constant

object HomePageEventConstants {
    object Common

    enum class DLType {
        CARD,
        BUTTON
    }

    enum class BestDealsClickType {
        VIEW_ALL,
        CHOOSE_CITY,
        EXPLORE
    }

    object TIValues

    object SupportValues

    object EventsValues {
        object EventType
        object EventPlace
        object EventValue
    }
}
