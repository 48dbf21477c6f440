package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName

/**
 * Optionally signals a list refresh, then asks the repository to reload the current reservation
 */
internal suspend fun TripDetailViewModel.invalidateReservation(refreshLst: Boolean) {
    if (refreshLst) { counterFlow.emit(null) }
    // With no loaded reservation, the last name falls back to an empty string.
    manageMyBookingRepository.performInvalidateReservation(
        user = sessionRepository.user,
        bookingCode = bookingCode,
        lastName = reservation?.getFirstNonInfantLastName().orEmpty(),
        refresh = true
    )

}
