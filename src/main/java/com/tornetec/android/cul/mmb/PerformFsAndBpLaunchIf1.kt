/*
 * Runs the check-in repository's performFsAndBp for one segment, keyed by the reservation's
 * booking id, and catches any Exception.
 */
package com.tornetec.android.cul.mmb

import com.tornetec.android.travelapi.reservation.entity.ResSegment
import com.tornetec.android.travelapi.reservation.entity.Reservation

class PerformFsAndBpLaunchIf1(
    private val repository: ManageMyBookingRepository,
    private val reservation: Reservation,
    private val resSegment: ResSegment,
) {

    suspend operator fun invoke() {
        try {
            repository.checkinRepository.performFsAndBp(reservation.bookingId, resSegment)
        } catch (e: Exception) {
            // failures fall back to an empty result
            emptyList<Any>()
        }
    }
}
