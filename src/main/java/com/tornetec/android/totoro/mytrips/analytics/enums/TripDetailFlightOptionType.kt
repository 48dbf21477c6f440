package com.tornetec.android.totoro.mytrips.analytics.enums

/**
 * [TripDetailFlightOptionType] defines the flight option types of the trip detail
 */
enum class TripDetailFlightOptionType {
    /**
     * Renaming an entry changes the string its name property returns.
     */
    CHECK_IN,
    CHECK_IN_CANCEL,
    TRAIN_TICKET,
    BOARDING_PASS,
    CONFIRMATION,
    GO_SHOW,
    CHECK_LIST
}
