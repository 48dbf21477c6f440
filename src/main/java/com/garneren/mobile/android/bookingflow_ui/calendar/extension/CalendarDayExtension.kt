/*
 * Builds the underscore-joined tag for a calendar day cell from an optional prefix, the word
 * "date", a state suffix and the day's formatted date.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.extension

import com.garneren.mobile.android.bookingflow_ui.calendar.util.CalendarMonth.CalendarWeek.CalendarDay
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import java.time.ZoneId
import java.util.Date

/**
 * Build the tag that is applied to the UI element of this day.
 */
internal fun CalendarDay?.buildDayTag(
    appDateFormatter: AppDateFormatter,
    mobileTagPrefix: String,
    isSelected: Boolean,
    isValidDate: Boolean,
): String {
    val date = this?.date
    val expected = this?.let {
        date?.let { jDate ->
            appDateFormatter.formatDate(Date.from(jDate.atStartOfDay(ZoneId.systemDefault()).toInstant()), AppDateFormatType.Tag)
        }
    }
    // A null day gives "empty" whatever the flags are, and selection beats validity, so a selected
    // day reads "selected" even when isValidDate is false.
    val postFix = if (this == null) "empty"
    else if (isSelected) "selected"
    else if (isValidDate) "valid"
    else "inactive"
    // listOfNotNull drops an empty prefix and a missing date, so no prefix and a null day yield
    // "date_empty".
    return listOfNotNull(
        if (mobileTagPrefix.isNotEmpty()) mobileTagPrefix else null,
        "date",
        postFix,
        expected,
    ).joinToString(
        separator = "_",
    )
}
