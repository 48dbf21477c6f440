package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics

/**
 * Represents the bag purchase/remove actions
 */
enum class BagPurchaseAction {
    /**
     * toAnalyticsPair maps every constant, so adding one requires a new branch there.
     */
    REMOVE,
    ADD,
}
