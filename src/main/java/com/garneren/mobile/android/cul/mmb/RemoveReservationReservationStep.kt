package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

/**
 * Removes reservation from the reservation store and its boarding passes
 * @param reservation the reservation to remove
 * @see ManageMyBookingRepository.removeReservation
 */
internal suspend fun ManageMyBookingRepository.removeReservationFromStores(reservation: Reservation) {
    // The steps run in order, so if this call throws, the boarding passes are not deleted.
    reservationRepository.storeReservation(reservation)
    checkinFeatureRepository.deleteBoardingPasses(reservation.reservationId)
}
