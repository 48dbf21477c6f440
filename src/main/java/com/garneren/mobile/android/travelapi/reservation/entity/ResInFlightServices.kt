/*
 * Room entity pairing an inherited code and name with an id and count.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResInFlightServices : ResPair() {
    @PrimaryKey
    var serviceId: Long = 0

    var serviceCount: Long = 0
}
