/*
 * Room table of passenger notices; only detail is nullable, and a new row keeps timestamp 0 until
 * it is set.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResPassengerNotification {

    @PrimaryKey
    var recordId: Long = 0
    var detail: String? = null
    var timestamp: Long = 0
    var message: String = ""
    var category: String = ""
    var code: String = ""
}
