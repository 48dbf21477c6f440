/*
 * Answers time queries from the system clock in the default time zone.
 */
package com.oblanor.domain.time

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The device clock.
 */
class TimeProvider : Time {
    override fun now(): LocalDateTime = LocalDateTime.now()
    /**
     * 24-hour and zero-padded: 9:05 pm gives "21:05".
     */
    override fun currentHour(): String = now().format(DateTimeFormatter.ofPattern("HH:mm"))
    /**
     * Epoch milliseconds as decimal text.
     */
    fun currentTime(): String = System.currentTimeMillis().toString()
}
