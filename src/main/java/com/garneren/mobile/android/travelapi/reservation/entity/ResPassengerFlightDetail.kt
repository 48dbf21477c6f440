/*
 * Room table of per-segment flight data for a passenger. loungeAccess is flattened into the row,
 * while Room ignores the three lists, so they need their own tables.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.reservation.enums.ResCheckInStatusType

@Entity
class ResPassengerFlightDetail {

    @PrimaryKey
    var recordId: Long = 0
    var segmentNumber: Int = 0

    var checkInStatus: ResCheckInStatusType? = null
    var flightNumber: String? = null
    var departureAirport: String? = null
    var boardingSequence: Long = 0
    @Embedded
    var loungeAccess: ResLoungeAccess? = null
    var seatNumber: String? = null

    @Ignore
    var umContacts: List<ResUMContact> = emptyList()

    @Ignore
    var umContactAddresses: List<ResUMContactAddress> = emptyList()

    @Ignore
    var notifications: List<ResPassengerFlightDetailNotification> = emptyList()
}
