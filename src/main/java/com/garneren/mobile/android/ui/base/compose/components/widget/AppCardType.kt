package com.garneren.mobile.android.ui.base.compose.components.widget

/**
 * Application card type
 *  - DEFAULT: Use default background color
 *  - COLORED: Used provided background color
 */
enum class AppCardType {
    DEFAULT,
    COLORED,
    /**
     * Uses the theme's flightListCard background and ignores backgroundColor.
     */
    FLIGHT_LIST_CARD
}
