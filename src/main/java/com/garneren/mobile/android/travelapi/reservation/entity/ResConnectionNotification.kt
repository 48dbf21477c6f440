/*
 * Stores one connection notice as a Room row keyed by a caller-set id; most text defaults to
 * empty, while detail, link and note default to null.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResConnectionNotification {
    @PrimaryKey
    var id: Long = 0

    var sequence: Long = 0
    var airlineCode: String = ""
    var flightNumber: String = ""
    var subject: String = ""
    var title: String = ""
    var body: String = ""
    var isCancelled: Boolean = false
    var origin: String = ""
    var destination: String = ""
    var category: String = ""
    /**
     * These are nullable but default to empty, so a new object holds an empty string here rather
     * than null.
     */
    var startDate: String? = ""
    var endDate: String? = ""
    var detail: String? = null
    var link: String? = null
    var note: String? = null
    var isUrgent: Boolean = false
}
