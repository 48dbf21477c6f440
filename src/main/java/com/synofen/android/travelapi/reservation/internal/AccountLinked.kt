package com.synofen.android.travelapi.reservation.internal

/**
 * Represents the [ReservationInfo] when a reservation was linked to a customer account
 */
object AccountLinked : ReservationInfo()
