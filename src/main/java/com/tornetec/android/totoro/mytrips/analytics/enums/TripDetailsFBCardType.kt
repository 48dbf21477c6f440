package com.tornetec.android.totoro.mytrips.analytics.enums

/**
 * [TripDetailsFBCardType] defines the card types of the trip detail
 */
enum class TripDetailsFBCardType {
    /**
     * valueOf throws IllegalArgumentException for any string but these exact names.
     */
    FB_ACCOUNT_HUB,
    FB_ADD_NUMBER
}
