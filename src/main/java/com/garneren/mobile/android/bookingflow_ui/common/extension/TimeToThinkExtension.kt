package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import java.time.LocalDateTime

fun createTimeToThink(
    searchDate: String?,
    appDateFormatter: AppDateFormatter,
    trackingCurrency: String?,
    trackingAveragePrice: String?,
): BookingTimeToThinkData? {
    // A null searchDate returns null without parsing.
    return searchDate?.run {
        try {
            // Expects an ISO-8601 local date-time; a malformed string throws, and the catch below
            // turns that into null.
            val date = LocalDateTime.parse(this)
            var dayOfMonth: String? =
                appDateFormatter.formatLocalDateTime(
                    date,
                    AppDateFormatType.Full,
                )
            // The formatter's "-" result is treated as no usable value.
            if (dayOfMonth == "-") dayOfMonth = null
            var time: String? =
                appDateFormatter.formatLocalDateTime(
                    date,
                    AppDateFormatType.Time,
                )
            if (time == "-") time = null
            if (time == null || dayOfMonth == null) {
                // Non-local return: exits createTimeToThink itself, not just the run block.
                return null
            }
            BookingTimeToThinkData(
                searchDate = dayOfMonth,
                searchTime = time,
                trackingCurrency = trackingCurrency,
                trackingAveragePrice = trackingAveragePrice,
            )
        } catch (_: Exception) {
            null
        }
    }
}
