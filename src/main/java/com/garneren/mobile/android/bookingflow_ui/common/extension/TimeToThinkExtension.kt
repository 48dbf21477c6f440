/*
 * Converts ISO local date-time text into time-to-think data by formatting it as a full date and as
 * a time with AppDateFormatter, then attaching the given time zone and link. A null receiver,
 * unparsable text or an unusable formatted value yields null.
 */
package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.BookingTimeToThinkData
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import java.time.LocalDateTime

fun String?.createTimeToThink(
    appDateFormatter: AppDateFormatter,
    timeZone: String?,
    timeToThinkLink: String?,
): BookingTimeToThinkData? {
    return this?.run {
        try {
            val date = LocalDateTime.parse(this)
            var dayOfMonth: String? =
                appDateFormatter.formatLocalDateTime(
                    date,
                    AppDateFormatType.Full,
                )
            // The formatter's "-" result counts as no value, so a dash is never shown as the date
            // or time.
            if (dayOfMonth == "-") dayOfMonth = null
            var time: String? =
                appDateFormatter.formatLocalDateTime(
                    date,
                    AppDateFormatType.Time,
                )
            if (time == "-") time = null
            if (time == null || dayOfMonth == null) {
                return null
            }
            BookingTimeToThinkData(
                formattedDate = dayOfMonth,
                formattedTime = time,
                timeZone = timeZone,
                shoppingCartLink = timeToThinkLink,
            )
        } catch (_: Exception) {
            // Parse failures and any formatter exception end here as null instead of propagating.
            null
        }
    }
}
