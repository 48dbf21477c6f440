/*
 * Stores a ticket row keyed by ticketNumber. The embedded detail adds its persisted fields as
 * columns.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResTicket {
    @PrimaryKey
    var ticketNumber: Long = 0

    var bookingReference: String = ""

    @Embedded
    var detail: ResTicketDetail? = null

    var sequence: Long = 0
}
