/*
 * Room table of flight-detail notices, kept apart from ResPassengerNotification though the fields
 * match; message, category and code default to empty text.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResPassengerFlightDetailNotification {

    @PrimaryKey
    var recordId: Long = 0
    var detail: String? = null
    var timestamp: Long = 0
    var message: String = ""
    var category: String = ""
    var code: String = ""
}
