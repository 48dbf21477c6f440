package com.tornetec.android.totoro.mytrips.analytics.enums

/**
 * [TripDetailMenuActionType] defines the menu action types of the trip detail
 */
enum class TripDetailMenuActionType {
    /**
     * Adding an entry breaks exhaustive when expressions over this enum.
     */
    SHARE_BOOKING,
    ADD_CALENDAR
}
