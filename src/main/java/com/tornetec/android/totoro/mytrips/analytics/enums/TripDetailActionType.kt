package com.tornetec.android.totoro.mytrips.analytics.enums

/**
 * [TripDetailActionType] defines the action types of the trip detail
 */
enum class TripDetailActionType {
    /**
     * Reordering entries changes their ordinal and the order values() returns.
     */
    REFUND,
    TICKET,
    INVOICE,
    MODIFY
}
