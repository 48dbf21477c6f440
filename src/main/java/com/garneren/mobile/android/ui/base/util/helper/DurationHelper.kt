/*
 * Turns a duration in any TimeUnit into a localized hours-and-minutes or minutes-only string,
 * dropping seconds.
 */
package com.garneren.mobile.android.ui.base.util.helper

import android.content.Context
import com.garneren.mobile.android.ui.base.R
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object DurationHelper {
    fun formatDuration(duration: Long, context: Context, timeUnit: TimeUnit = TimeUnit.SECONDS): String {
        val hours = abs(timeUnit.toHours(duration))
        // For example, 3725 seconds gives hours 1 and minutes 62 % 60 = 2, padded to "02"; abs
        // drops the sign of negative durations.
        val minutes = abs(timeUnit.toMinutes(duration) %60).toString().padStart(length = 2, padChar = '0')
        return when {
            hours > 0 -> context.getString(R.string.duration_hours_minutes, hours.toString(), minutes)
            else -> context.getString(R.string.duration_minutes, minutes)
        }
    }
}
