package com.garneren.mobile.android.common.util.helper

import java.util.Calendar
import java.util.TimeZone

/**
 * Returns the epoch millis representation for 1980-01-01 00:00:00 UTC.
 */
public fun get1980EpochMillis(): Long = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
    set(1980, Calendar.JANUARY, 1, 0, 0, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis
