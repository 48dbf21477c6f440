/*
 * Lists the deals filter kinds, each paired with a private lowercase analytics string.
 */
package com.tornetec.android.totoro.alldeals.analytics

enum class FilterType(private val value: String) {
    TRIP_TYPE("trip_type"),
    DATES("dates"),
    CABIN_CLASS("cabin_class"),
    DESTINATIONS("destinations"),
    DURATION("duration"),
    BUDGET("budget"),
    ORIGIN("origin")
}
