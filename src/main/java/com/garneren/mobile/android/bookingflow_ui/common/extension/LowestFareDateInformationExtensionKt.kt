/*
 * Formats a lowest-fare date window as "first/last" over the date range built by LowestFareUtil.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareDateInformation
import com.garneren.mobile.android.booking.feature.model.flightlist.util.LowestFareUtil

fun LowestFareDateInformation.formatDateRange(): String {
    val dates = LowestFareUtil.buildDateRange(
        middleDate = middleDate,
        lowerBound = lowerBound,
        upperBound = upperBound,
    )

    // An empty range gives "null/null", and a one-date range shows that date on both sides.
    return "${dates.firstOrNull()}/${dates.lastOrNull()}"
}
