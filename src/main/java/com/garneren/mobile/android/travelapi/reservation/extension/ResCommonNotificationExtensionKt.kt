/*
 * Picks disruption notifications out of connections and segments and turns a single notification
 * into its link. The filters keep notifications whose subject is DISRUPTION and whose code is
 * listed in Constant.disruptionReasons. Connections supply the airline code for that check and
 * segments supply the status. The message functions return the notification's URL only when every
 * check in getDisruptionMessageOrNull passes.
 */
package com.garneren.mobile.android.travelapi.reservation.extension

import com.garneren.mobile.android.common.util.constant.Constant
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification

fun ResConnectionNotification.getConnectionDisruptionMessage(): String? {
    return getDisruptionMessageOrNull(link, isCancelled, note, subject)
}

fun ResSegmentNotification.getSegmentDisruptionMessage(): String? {
    // Segment notifications pass isRead in the isCancelled slot and message as the note.
    return getDisruptionMessageOrNull(url, isRead, message, subject)
}

private fun getDisruptionMessageOrNull(
    url: String?,
    isCancelled: Boolean,
    note: String?,
    subject: String?
): String? {
    val hasContent = !url.isNullOrEmpty()
    val isDisruptionCancelled = isCancelled
    val hasValidNote = note.isNotNullOrEmpty()
    val isDisruptionAvailable = "DISRUPTION".equals(subject, true)

    // The result is null unless all four checks hold. For example, subject "disruption" matches,
    // but an empty url or a false flag gives null.
    if (hasContent && isDisruptionCancelled && hasValidNote && isDisruptionAvailable) {
        return url
    } else {
        return null
    }
}

fun ResConnection.getConnectionDisruptionNotifications(): List<ResConnectionNotification> {
    return notifications.filter {
        isSupportedDisruption(it.subject, it.airlineCode)
    }
}

fun ResSegment.getSegmentDisruptionNotifications(): List<ResSegmentNotification> {
    return notifications.filter {
        isSupportedDisruption(it.subject, it.status)
    }
}

/**
 * The subject is compared ignoring case, and value is uppercased before the lookup, so "abc" and
 * "ABC" hit the same entry.
 */
private fun isSupportedDisruption(subject: String?, value: String): Boolean {
    return "DISRUPTION".equals(subject, true) &&
            Constant.disruptionReasons.contains(
                value.uppercase()
            )
}
