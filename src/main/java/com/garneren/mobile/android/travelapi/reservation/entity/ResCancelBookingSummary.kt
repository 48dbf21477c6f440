/*
 * Groups cancellation notices and links; both lists default to empty, never null.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

data class ResCancelBookingSummary(
    val notifications: List<ResCancelNotification> = emptyList(),
    val links: List<ResCancelLinks> = emptyList()
)
