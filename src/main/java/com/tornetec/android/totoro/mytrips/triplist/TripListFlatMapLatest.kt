/*
 * Builds the stream of next best action cards for the trip list. For each upcoming trip whose
 * reservation is stored and has a connection, it combines the trip's active actions with its
 * check-in groups, and createNba turns them into a card for the first connection. The per-trip
 * streams are then merged, so only the card of the reservation chosen by
 * ReservationNbaCombinedFlow reaches the collector.
 */
package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.helper.hasTicketedPassenger
import com.garneren.mobile.android.cul.nba.model.NbaFeedbackIdentifier
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

/**
 * Reservations are read once, when this is called. Trips with no stored reservation or no
 * connections get no stream at all and can never yield a card. The call suspends while the merged
 * stream is collected.
 */
internal suspend fun FlowCollector<Pair<Reservation, ConnectionItem.Nba>?>.emitNbaCards(
    viewModel: TripListViewModel,
    upcomingTripsListItems: ImmutableList<TripListItem.UpcomingTripListItem>
) {
    val flows = upcomingTripsListItems.mapNotNull { upcomingTripsListItem ->
        val reservation = viewModel.reservationRepository.getReservation(
            upcomingTripsListItem.bookingCode
        )
        val reservationConnection = reservation?.connections?.firstOrNull()
        if (reservation == null || reservationConnection == null) {
            null
        } else {
            // Recomputes the card whenever the action list or the check-in groups change, but only
            // after both have emitted. Baggage counts as available only when the check-in groups
            // carry a non-empty baggage link. A null card is still emitted as null, which keeps
            // this trip's slot filled in the merged combine.
            combine(
                viewModel.nbaRepository.getActiveNbaListFlow(
                    upcomingTripsListItem.bookingCode
                ),
                viewModel.checkinFeatureRepository.observeCheckinGroups(
                    bookingCode = upcomingTripsListItem.bookingCode
                )
            ) { nextBestActions: List<NextBestAction>, checkinGroups: CheckinGroups? ->
                return@combine viewModel.tripDetailDataHelper.createNba(
                    nextBestActions = nextBestActions,
                    bookingCode = upcomingTripsListItem.bookingCode,
                    reservationConnection = reservationConnection,
                    isBaggageAvailable = checkinGroups?.baggageLink.isNotNullOrEmpty(),
                    isBoardingPassAvailable = false,
                    isEligibleToShowNba = reservationConnection.hasTicketedPassenger(reservation)
                )?.let { reservation to it }
            }
        }
    }
    emitAll(ReservationNbaCombinedFlow(flows.toTypedArray()))
}

/**
 * The trip list's next best action card of a trip: the best-scored action for the trip's first
 * connection (a baggage offer only where check-in offers bags), none when no passenger of the
 * connection holds a ticket.
 */
internal fun TripDetailDataHelper.createNba(
    nextBestActions: List<NextBestAction>,
    bookingCode: String,
    reservationConnection: ResConnection,
    isBaggageAvailable: Boolean,
    isBoardingPassAvailable: Boolean,
    isEligibleToShowNba: Boolean
): ConnectionItem.Nba? {
    // An ineligible connection gets no card, even when actions exist.
    if (!isEligibleToShowNba) return null
    // Example: the first connection is at position 1 and there is no baggage link. Action A
    // (connection 2, score 3) fails the connection filter, and B (baggage, score 5) fails the
    // baggage filter. C (no connection, score 1) wins, and the card's connectionId falls back to
    // 1. If no action remains, the result is null; among equal top scores, the earlier action is
    // kept.
    return nextBestActions
        .filter { it.connectionId == null || it.connectionId == reservationConnection.position }
        .filter { it.actionCode != NBAType.Baggage || isBaggageAvailable }
        .maxByOrNull { it.score }
        ?.let { nba ->
            ConnectionItem.Nba(
                nbaType = nba.actionCode,
                nbaTitle = nba.tripDisplay?.title,
                nbaText = nba.tripDisplay?.description,
                nbaFeedbackIdentifier = NbaFeedbackIdentifier(nba.feedbackUrl, "TRIP", nba.actionId.orEmpty()),
                bookingCode = bookingCode,
                connectionId = nba.connectionId ?: reservationConnection.position,
                segmentId = nba.segmentId,
                nbaHref = nba.href,
                tripIcon = nba.tripDisplay?.icon,
                tripImage = nba.tripDisplay?.image,
                tripRichImage = nba.tripDisplay?.richImage,
            )
        }
}
