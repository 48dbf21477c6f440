/*
 * Lists the screens from which a boarding pass flow can start.
 */
package com.garneren.mobile.android.cul.analytics.utils

enum class BoardingPassFlow constructor(private val type: String) {
    CHECKIN("checkin"),
    TRIP_DETAIL("trip_detail"),
    HOMEPAGE("homepage")
}
