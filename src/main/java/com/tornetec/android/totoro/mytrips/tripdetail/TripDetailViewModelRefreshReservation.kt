package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName

/**
 * Optionally signals a list refresh, then asks the repository to reload the current reservation
 */
internal suspend fun TripDetailViewModel.refreshReservation(refreshLst: Boolean) {
    if (refreshLst) { counterFlow.emit(null) }
    // With no loaded reservation, firstName falls back to an empty string while lastName is passed
    // as null.
    manageMyBookingRepository.performInvalidateReservationFlow(
        user = sessionRepository.getUser(),
        bookingCode = bookingCode,
        firstName = reservation?.getFirstNonInfantFirstName().orEmpty(),
        isFromCache = true,
        lastName = reservation?.getFirstNonInfantLastName()
    )

}
