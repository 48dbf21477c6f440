package com.garneren.mobile.android.cul.analytics.model

/**
 * Used as the optional entryPoint of AnalyticsCheckoutFlow, where null means no entry point was
 * given. Null is the default for every flow except UpgradeCabin, which must be passed a value,
 * even if null.
 */
enum class AnalyticsEntryPoint {
    /**
     * Flow was started directly
     */
    DIRECT,

    /**
     * Flow was started from the flight list
     */
    FLIGHT_LIST,

    /**
     * Flow was started from the Top Deals banner
     */
    TOP_DEALS,

    /**
     * Flow was started from the Destination page
     */
    DESTINATION,

    /**
     * Flow was started from the Last-minute paid upgrade page
     */
    LAST_MINUTE_PAID_UPGRADE,

    /**
     * Flow was started from the NBA Time Line
     */
    NBA_TIME_LINE,

    /**
     * Flow was started from the NBA Trip list
     */
    NBA_TRIP_LIST,

    /**
     * Flow was started from the NBA Trip detail page
     */
    NBA_TRIP_DETAIL,

    /**
     * Flow was started from the Trip detail page
     */
    TRIP_DETAIL,

    /**
     * Flow was started from the Homepage
     */
    HOMEPAGE,

    /**
     * Flow was started from SSCOP
     */
    SSCOP,

    /**
     * Flow was started via a deep link
     */
    DEEP_LINK,

    /**
     * Flow was started from a widget
     */
    WIDGET;
}
