/*
 * Stores one booking notice as a Room row; only actionUrl may be null, and the other text defaults
 * to empty.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResBookingNotification {
    @PrimaryKey
    var id: Long = 0
    var actionUrl: String? = null
    var title: String = ""
    var body: String = ""
    var reference: String = ""
    var footer: String = ""
}
