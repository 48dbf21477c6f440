package com.garneren.mobile.android.common.navigation

/**
 * Possible tabs available.
 */
enum class Tab {
    /**
     * Trips screens
     */
    TRIPS
}
