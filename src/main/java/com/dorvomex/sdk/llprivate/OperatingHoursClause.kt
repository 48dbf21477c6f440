package com.dorvomex.sdk.llprivate

/**
 * One opening-hours span of one weekday: the parsed hour/minute bounds (-1 when absent), their
 * display texts, the localized day name and the text shown for the span.
 */
data class OperatingHoursClause(
    val startHour: Int,
    val endHour: Int,
    val startMinute: Int,
    val endMinute: Int,
    val startTime: String,
    val endTime: String,
    val day: String,
    val hours: String,
)
