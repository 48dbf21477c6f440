package com.garneren.mobile.android.cul.mmb

import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.session.model.User
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.collect

/**
 * Invalidates given reservation.
 *
 * @param bookingCode the booking code of the reservation
 * @param lastName the booking last name of the reservation
 * @param firstName the booking first name of the reservation
 * @param stepsToBeRefreshed list of Steps to be refreshed
 * @param user the user to perform the step with
 * @param forceRefresh whether the refresh is forced
 * @param requestId the unique request identifier
 *
 */
internal suspend fun ManageMyBookingRepository.performInvalidateReservationCoroutine(
    bookingCode: String,
    lastName: String,
    firstName: String,
    stepsToBeRefreshed: List<ManageMyBookingTopics>,
    requestId: UUID?,
    user: User,
    forceRefresh: Boolean,
) {
    // The booking code is always upper-cased
    val recordLocator = bookingCode.uppercase(Locale.ROOT)
    // For example, "abc123" becomes recordLocator "ABC123" with the names unchanged.
    val reservationIdentifier = ReservationIdentifier(
        bookingCode = recordLocator,
        lastName = lastName,
        firstName = firstName
    )
    val steps = stepsToBeRefreshed.mapToSteps()
    // collect() with no action runs the flow to completion for its side effects only. requestId
    // must be non-null, or `!!` throws.
    excecuteSteps(steps, user, requestId!!, reservationIdentifier, forceRefresh = forceRefresh).collect()
}
