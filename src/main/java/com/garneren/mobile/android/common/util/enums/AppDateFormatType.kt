/*
 * Lists date display formats, each carrying a java.time FormatStyle, a string resource ID for a
 * custom pattern, or neither.
 */
package com.garneren.mobile.android.common.util.enums

import androidx.annotation.StringRes
import com.garneren.mobile.android.common.R
import java.time.format.FormatStyle

/**
 * Both properties default to null, so Tag, Day, FullMonthYear and similar constants carry neither.
 */
enum class AppDateFormatType(val formatStyle: FormatStyle? = null, @StringRes val customPattern: Int? = null) {

    Tag,

    Day(),
    Time(),

    Short(FormatStyle.SHORT),
    Medium(FormatStyle.MEDIUM),
    Long(FormatStyle.LONG),
    Full(FormatStyle.FULL),

    /**
     * customPattern is a resource ID, not pattern text, and must be resolved before use.
     */
    DayMonth(customPattern = R.string.cmn_format_day_month),
    DayYear(customPattern = R.string.cmn_format_day_year),

    ShortDayMonth(customPattern = R.string.cmn_format_short_day_month),
    ShortDayMonthNoSeparator(customPattern = R.string.cmn_format_short_day_month_no_separator),
    AccessibilityDayMonth(customPattern = R.string.cmn_common_accessibility_date_lowercase),

    FullMonthYear(),

    FullDayTime(),

    ShortDayTime(),
    Exchange(),
    YearMonthDate(),
    ExpiryDate(),
    ShortMonthYear()
}
