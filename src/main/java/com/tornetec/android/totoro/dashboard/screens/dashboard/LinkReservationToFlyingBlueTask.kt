/*
 * Links a reservation's first passenger to a membership number through the reservation
 * repository's updateContactDetails call. It does nothing for a null reservation, or when
 * isNotNullOrEmpty fails for the number or for the first passenger's update link. Any exception is
 * stored in the shared reference instead of being thrown, so the caller must read that reference
 * after invoking.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlin.jvm.internal.Ref

/**
 * Links a reservation to a flying blue account
 */
private class LinkReservationToFlyingBlueTask(
    private val reservation: Reservation?,
    private val exception: Ref.ObjectRef<Exception>,
    private val flyingBlueNumber: String?,
    private val viewModel: DashboardViewModel
) {
    suspend operator fun invoke() {
        reservation?.let {
            try {
                // An empty passenger list gives a null passenger and thus a null update link,
                // which ends the task at the check below.
                val passenger = reservation.passengers.firstOrNull()
                val updateLinkPassenger = passenger?.passengerLinks?.updateLink
                // if not FlyingBlueCin return
                if (!flyingBlueNumber.isNotNullOrEmpty() || !updateLinkPassenger.isNotNullOrEmpty()) {
                    return
                }
                viewModel.reservationRepository.updateContactDetails(flyingBlueNumber, reservation.reservationId, updateLinkPassenger, flyingBlueNumber)
            } catch (e: Exception) {
                exception.element = e
            }
        }
    }
}
