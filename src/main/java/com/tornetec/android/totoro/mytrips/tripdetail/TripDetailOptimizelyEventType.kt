package com.tornetec.android.totoro.mytrips.tripdetail

/**
 * Optimizely event types of the trip detail.
 * @property key The key of the Optimizely event.
 */
enum class TripDetailOptimizelyEventType(
    val key: String
) {
    /**
     * Each key is its constant name in lowercase snake_case.
     */
    UPSELL("upsell"),
    SELF_SERVICE("self_service"),
    NBA("nba"),
    PARTNERS("partners"),
    INSPIRATIONAL("inspirational"),
    CONTENT("content")
}
