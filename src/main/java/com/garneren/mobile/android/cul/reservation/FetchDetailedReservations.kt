/*
 * Loads several reservations' details concurrently and reports failures through two shared
 * reference holders instead of throwing. Each pair supplies an identifier and a refresh flag, and
 * the result keeps input order, with null wherever a lookup threw.
 */
package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import kotlin.jvm.internal.Ref

internal suspend fun fetchDetailedReservations(
    reservationRepository: ReservationRepository,
    reservationsDetailToCall: List<Pair<ReservationIdentifier, Boolean>>,
    userIdentifier: String,
    isSuccess: Ref.BooleanRef,
    exception: Ref.ObjectRef<Exception>
): List<Reservation?> = if (reservationsDetailToCall.isNotEmpty()) {
    // coroutineScope returns only after every async lookup completes, so both refs are settled
    // once the list comes back.
    coroutineScope {
        reservationsDetailToCall
            .map { (reservationId, refresh) ->
                async {
                    try {
                        reservationRepository.findReservation(
                            userIdentifier,
                            reservationId,
                            refresh
                        )
                    } catch (e: Exception) {
                        // Refunded or voucher-cancelled reservations are skipped without marking a failure
                        if (e !is ReservationException.RefundRequestedException &&
                            e !is ReservationException.CancelledWithVoucherIssuedException
                        ) {
                            // The flag is only ever cleared here, so the caller's starting value
                            // remains when no counted failure occurs; with several failures,
                            // exception keeps one of them.
                            isSuccess.element = false
                            exception.element = e
                        }
                        null
                    }
                }
            }
            .awaitAll()
    }
} else {
    // Empty input skips the scope and leaves both refs untouched.
    emptyList()
}
