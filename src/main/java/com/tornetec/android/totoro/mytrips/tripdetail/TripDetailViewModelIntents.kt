/*
 * Builds intents for the screens the trip detail opens, as extension functions that read the view
 * model's reservation, trip id and repositories. Most return null when the reservation, or the
 * requested segment or connection, is not found, so callers must handle null. getCheckoutIntent
 * also writes the booking into the checkout repository before returning. performGoShow instead
 * suspends, publishes its intent through intentData and reports failures through errorEvents.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.activity.CancelCheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinBoardingPassActivity
import com.garneren.mobile.android.checkin_ui.activity.goshow.GoShowAlternativeFlightsActivity
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isEligibleForCheckin
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import kotlinx.coroutines.withContext
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.reservation.extension.findCurrentSegment
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.followmybag_ui.activity.FollowMyBagActivity
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.clearance.activity.ClearanceFlowActivity

// The trip detail view model's intents to the screens it opens (boarding pass, cancel check-in,
// travel-document clearance, checkout, follow my bag, go-show); kept apart from TripDetailViewModel.kt so the
// view model builds while those screens are not in the build.

fun TripDetailViewModel.getBoardingPassIntent(
    context: Context,
    segmentNumber: Int?,
    isTrain: Boolean
): Intent? {
    reservation?.let { res ->
        res.getAllSegments().firstOrNull {
            // This is equality on a nullable number: a null segmentNumber only matches a segment
            // whose own number is null.
            it.segmentNumber == segmentNumber
        }?.let { segm ->
            return CheckinBoardingPassActivity.createIntent(
                context = context,
                bookingCode = res.reservationId,
                departureCity = segm.departureAirportCode,
                flightNumber = segm.flightNumber,
                docType = if (isTrain) {
                    // Train segments ask for the train boarding document; every other segment asks
                    // for the boarding pass.
                    ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT.type
                } else {
                    ConfirmationDocumentType.BOARDING_PASS.type
                },
                flow = BoardingPassFlow.TRIP_DETAIL
            )
        }
    }
    // Reached when there is no reservation or no segment matches; a match returns from inside the
    // let.
    return null
}

fun TripDetailViewModel.getCancelCheckinIntent(context: Context, bookingCode: String): Intent =
    CancelCheckinActivity.createIntent(context, bookingCode)

fun TripDetailViewModel.getClearanceFlowIntent(context: Context): Intent {
    val recordLocator = reservation?.reservationId
    // active == true skips passengers whose flag is null as well as false.
    val paxRef = reservation?.passengers?.firstOrNull { it.active == true }?.passengerNumber
    // Only a user who is not authenticated passes the first active passenger's number; an
    // authenticated user passes null.
    val paxRefNumber = if (isNotAuthenticated()) {
        paxRef
    } else {
        null
    }
    // No reservation gives an empty record locator rather than null.
    return ClearanceFlowActivity.createIntent(
        context,
        recordLocator ?: "",
        paxRefNumber
    )
}

fun TripDetailViewModel.getCheckoutIntent(context: Context): Intent? {
    return reservation?.let {
        // The repository is filled before the intent is built; with no reservation nothing is
        // written and null is returned. A booking without a non-infant last name passes an empty
        // name.
        checkoutInitializationRepository.initializeOrderDetails(
            bookingCode = it.reservationId,
            lastName = it.getFirstNonInfantLastName().orEmpty(),
            entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)
        )
        // The flag is the reverse of eligible: a reservation with eligible false is marked as a
        // booking with time to think.
        checkoutInitializationRepository.setBookingWithTimeToThinkFlag(
            isBookingWithTimeToThink = !it.eligible
        )
       CheckoutActivity.newIntent(context = context)
    }
}

fun TripDetailViewModel.getFollowMyBagIntent(context: Context, connectionNumber: Int?): Intent? {
    // A null connectionNumber matches no connection, so the result is null.
    reservation?.connections?.firstOrNull { connectionNumber != null && it.position == connectionNumber }?.let {
        val segment = it.findCurrentSegment()
        // A connection with no current segment also gives null; a segment with no identifier
        // passes an empty string.
        if (segment != null) {
            return FollowMyBagActivity.createIntent(context, tripId, segment.getSegmentIdentifier() ?: "")
        }
    }
    return null
}

/**
 * Loads the check-in groups and opens the GoShow alternative flights screen when eligible.
 * Returns the loaded groups, or Unit when loading failed.
 */
suspend fun TripDetailViewModel.performGoShow(context: Context): Any =
    withContext(dispatcherProvider.mainImmediateDispatcher) {
        try {
            // Acquired before the load and released in finally, so the loading state is freed on
            // success, on ineligible groups and on failure.
            loadingState.acquire()
            // also keeps the groups as the block's value. When an exception is caught, the value
            // is the Unit from emit, which is why the return type is Any.
            checkinFeatureRepository.getCheckinGroups(
                getBookingCode()
            ).also { groups ->
                if (groups.isEligibleForCheckin()) {
                    // true: the trip's entry (MY_TRIP_DETAILS_SCREEN), where the go-show screen checks the
                    // passengers in on the flight picked itself; the trip takes no selection back.
                    intentData.value = GoShowAlternativeFlightsActivity.createIntent(
                        context,
                        getBookingCode(),
                        true
                    )
                } else {
                    errorEvents.emit(TripDetailError.GoShowError())
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Only a CheckinException carries an error name; any other exception emits the error
            // with null.
            errorEvents.emit(TripDetailError.GoShowError((e as? CheckinException)?.error?.name))
        } finally {
            loadingState.release()
        }
    }
