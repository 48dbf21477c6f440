package com.synofen.android.travelapi.reservation.internal

/**
 * Represents the [ReservationInfo] when a reservation was not linked to an account
 */
class ManuallyAdded(
    private val pushNotificationStatus: PushNotificationStatus = PushNotificationStatus.DISASSOCIATED,
    private val note: String? = null
) :
    ReservationInfo()
