/*
 * Decides whether a flight's updated times differ from its schedule.
 */
package com.garneren.mobile.android.ui.base.compose.util

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes

/**
 * Time, day offset and date each count only when the updated value is non-empty and differs from
 * the scheduled one, so an empty update never reports a change.
 */
fun FlightInformationTimes.hasTimeChanges(): Boolean =
    (updatedDateTime.time
        .isNotEmpty() && scheduledDateTime.time != updatedDateTime.time) ||
            (updatedDateTime.dayOffset
                .isNotNullOrEmpty() && scheduledDateTime.dayOffset != updatedDateTime.dayOffset) ||
            (updatedDateTime.date
                .isNotEmpty() && scheduledDateTime.date != updatedDateTime.date)
