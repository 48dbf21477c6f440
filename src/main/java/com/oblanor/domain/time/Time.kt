package com.oblanor.domain.time

import java.time.LocalDateTime

/**
 * Clock the rule matcher reads.
 */
interface Time {
    fun now(): LocalDateTime
    /** Current time of day as "HH:mm". */
    fun currentHour(): String
}
