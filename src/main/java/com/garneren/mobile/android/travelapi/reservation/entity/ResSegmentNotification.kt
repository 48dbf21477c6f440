/*
 * Stores one segment notification as a Room row keyed by a caller-supplied notificationId.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResSegmentNotification {
    @PrimaryKey
    var notificationId: Long = 0

    /**
     * Subject, body and status are non-null and default to empty strings. The remaining text
     * fields are nullable.
     */
    var subject: String = ""
    var body: String = ""
    var status: String = ""

    var type: String? = null
    var isRead: Boolean = false
    var code: String? = null
    var timestamp: Long = 0

    var label: String? = null
    var message: String? = null
    var category: String? = null
    var url: String? = null

    var author: String? = null
    var reference: String? = null
    var isSent: Boolean = false
}
