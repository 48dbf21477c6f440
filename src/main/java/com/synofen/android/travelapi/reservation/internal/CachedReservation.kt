/*
 * Room table row keyed by booking code, holding reservation text and its ReservationInfo.
 */
package com.synofen.android.travelapi.reservation.internal

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class CachedReservation(
    @PrimaryKey
    val bookingCode: String,
    val reservation: String,
    val reservationInfo: ReservationInfo
)
