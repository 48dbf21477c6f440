package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics

/**
 * Converts a BagPurchaseAction to a pair of analytics strings:
 * - First: support value suffix (e.g., "less", "more")
 * - Second: analytics event value (e.g., "remove_bag", "add_bag")
 */
fun BagPurchaseAction.toAnalyticsPair(): Pair<String, String> = when (this) {
    // The first value becomes the z_support suffix and the second becomes the z_eventvalue of the
    // bag action event.
    BagPurchaseAction.REMOVE -> "less" to "remove_bag"
    BagPurchaseAction.ADD -> "more" to "add_bag"
}
