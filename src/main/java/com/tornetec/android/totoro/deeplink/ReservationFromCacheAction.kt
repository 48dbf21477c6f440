/*
 * Fetches a Reservation from the view model's reservationRepository by booking code; a null code
 * returns null without a repository call.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.travelapi.reservation.entity.Reservation

internal class ReservationFromCacheAction(
    private val bookingCode: String?,
    private val viewModel: DeepLinkViewModel
) {
    suspend operator fun invoke(): Reservation? = bookingCode?.let {
        viewModel.reservationRepository.getReservation(it)
    }
}
