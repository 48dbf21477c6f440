package com.garneren.mobile.android.cul.notification

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Repository for push notifications handling
 */
interface INotificationRepository {

    /**
     * Add a reservation to enabled push notifications
     *
     * @param reservation The reservation to add push notification from
     */
    suspend fun addReservation(reservation: Reservation)

    /**
     * Add reservations to enabled push notifications
     *
     * @param reservations List of reservation to add push notification from
     */
    suspend fun subscribeAllReservationsForNotifications(reservations: List<Reservation>)

    /**
     * Remove a reservation from enabled push notifications
     *
     * @param reservation The reservation to remove push notification from
     */
    suspend fun removeReservation(reservation: Reservation)

    /**
     * Set the current user opt in for push notifications
     *
     * @param optIn The new opt in value
     */
    fun setOptIn(optIn: Boolean)

    /**
     * Get the current user opt in for push notifications
     */
    fun isOptedIn(): Boolean

    /**
     * Clear notification data from the local database
     */
    suspend fun unsubscribeUserForNotifications()
}
