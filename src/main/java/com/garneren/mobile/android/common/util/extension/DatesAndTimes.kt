package com.garneren.mobile.android.common.util.extension

/**
 * Start and end dates and times, together with their severity.
 */
class DatesAndTimes(
    val initialDate: String,
    val finalDate: String?,
    val initialTime: String,
    val finalTime: String?,
    val severity: Severity
)
