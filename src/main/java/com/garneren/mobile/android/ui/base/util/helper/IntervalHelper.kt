package com.garneren.mobile.android.ui.base.util.helper

import android.content.Context
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter

/**
 * Formats a travel date, or a travel period from a first to a last date, for display.
 */
object IntervalHelper {

    /**
     * Formats [date] alone, or "[date] - [endDate]" when an end date on another day is given.
     * A missing start date gives "-".
     */
    fun formatInterval(
        date: DateImmutable?,
        context: Context,
        appDateFormatter: AppDateFormatter,
        endDate: DateImmutable? = null
    ): String {
        if (date == null) return "-"
        val start = appDateFormatter.formatImmutableDate(date, AppDateFormatType.Medium)
        val end = endDate?.let { appDateFormatter.formatImmutableDate(it, AppDateFormatType.Medium) }
        return if (end == null || end == start) start else "$start - $end"
    }
}
