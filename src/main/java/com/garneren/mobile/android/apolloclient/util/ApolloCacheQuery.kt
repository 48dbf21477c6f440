package com.garneren.mobile.android.apolloclient.util

/**
 * Enum to manage the cache of the Apollo queries.
 */
enum class ApolloCacheQuery(val duration: Long) {
    /**
     * Durations are in milliseconds because they are compared with System.currentTimeMillis(). For
     * example, 7 days is 604,800,000 ms.
     */
    REFERENCE_DATA_QUERY(7 * 24 * 60 * 60 * 1000L), // 7 days
    BANNER_QUERY(24 * 60 * 60 * 1000L),              // 24 hours
    HOMEPAGE_DESTINATIONS_QUERY(24 * 60 * 60 * 1000L),// 24 hours
    ALL_DESTINATIONS_QUERY(24 * 60 * 60 * 1000L),     // 24 hours
    DESTINATION_DETAIL_QUERY(24 * 60 * 60 * 1000L),   // 24 hours
    HOMEPAGE_TOP_DEALS_QUERY(24 * 60 * 60 * 1000L),   // 24 hours
    ALL_DEALS_QUERY(24 * 60 * 60 * 1000L),           // 24 hours
    DEALS_DETAILS_QUERY(24 * 60 * 60 * 1000L),       // 24 hours
    FLIGHT_CONTENT_QUERY(24 * 60 * 60 * 1000L),      // 24 hours
}
