/*
 * Sends a list of reservations to the check-in repository and ignores any Exception it throws.
 */
package com.tornetec.android.cul.mmb

import com.tornetec.android.travelapi.reservation.entity.Reservation

class GetAllDataForReservationListOrUserLaunchIf4(
    private val repository: ManageMyBookingRepository,
    private val list: List<Reservation>,
    private val fromPullToRefresh: Boolean?,
) {

    suspend operator fun invoke() {
        try {
            // A null refresh flag is passed as false.
            repository.checkinRepository.updateReservations(list, fromPullToRefresh ?: false)
        } catch (e: Exception) {
            // failures are ignored
        }
    }
}
