package com.synofen.android.travelapi.reservation.internal

/**
 * Tells whether a reservation was linked to an account or added manually.
 */
sealed class ReservationInfo
