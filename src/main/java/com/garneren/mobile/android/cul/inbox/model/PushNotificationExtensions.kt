/*
 * Date helpers built on receiveTime, which is read with the pattern "HH:mm dd/MM/yyyy". A null or
 * malformed string parses to null. A null date is grouped as NO_DATE, gives no formatted text, and
 * counts as older than two weeks.
 */
package com.garneren.mobile.android.cul.inbox.model

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

fun PushNotification.getWhenNotificationReceived(): WhenNotificationReceived {
    return receiveTime?.let {
        val receiveDate = parseReceiveTime()?.toLocalDate()
        val today = LocalDate.now()

        when {
            receiveDate == null -> WhenNotificationReceived.NO_DATE
            today == receiveDate -> WhenNotificationReceived.TODAY
            today.minusDays(1) == receiveDate -> WhenNotificationReceived.YESTERDAY
            // Buckets are checked in order. With today as day D, D-1 is YESTERDAY, D-6 is
            // LESS_THAN_WEEK_AGO and D-7 is MORE_THAN_WEEK_AGO. A future date also lands in
            // LESS_THAN_WEEK_AGO.
            receiveDate.isAfter(today.minusDays(7)) -> WhenNotificationReceived.LESS_THAN_WEEK_AGO
            else -> WhenNotificationReceived.MORE_THAN_WEEK_AGO
        }
    } ?: WhenNotificationReceived.NO_DATE
}

fun PushNotification.formatReceiveTime(): String? {
    // The day and month names use the device's default locale.
    return parseReceiveTime()?.format(DateTimeFormatter.ofPattern("EEEE dd MMMM, HH:mm"))
}

fun PushNotification.parseReceiveTime(): LocalDateTime? {
    return try {
        LocalDateTime.parse(receiveTime, DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy"))
    } catch (e: Exception) {
        null
    }
}

fun PushNotificationEntity.isOlderThanTwoWeeks(): Boolean {
    val dateTime = try {
        LocalDateTime.parse(receiveTime, DateTimeFormatter.ofPattern("HH:mm dd/MM/yyyy")).toLocalDate()
    } catch (e: Exception) {
        null
    }
    val today = LocalDate.now()
    // True when the date cannot be parsed or falls before today minus two weeks. A notification
    // received exactly fourteen days ago is not counted as older.
    return !(dateTime != null && !dateTime.isBefore(today.minusWeeks(2)))
}

fun PushNotification.markAsRead(): PushNotification {
    return this.copy(isRead = true)
}
