package com.tornetec.android.totoro.mytrips.triplist

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.helper.hasTicketedPassenger
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Pair<Reservation, ConnectionItem.Nba>?>.emitNbaCards(
    viewModel: TripListViewModel,
    upcomingTripsListItems: ImmutableList<TripListItem.UpcomingTripListItem>
) {
    // Upcoming trips with no stored reservation or no connection get no flow, so they never
    // produce an NBA card.
    val flows = upcomingTripsListItems.mapNotNull { upcomingTripsListItem ->
        val reservation = viewModel.reservationRepository.findReservation(
            bookingCode = upcomingTripsListItem.bookingCode
        )
        // NBA creation and ticketed-passenger eligibility are based only on the first connection.
        val reservationConnection = reservation?.connections?.firstOrNull()
        if (reservation == null || reservationConnection == null) {
            null
        } else {
            // The card is rebuilt whenever either the NBA stream or the check-in group stream for
            // this booking emits. When createNba returns null, this trip's entry becomes null.
            combine(
                viewModel.nbaRepository.observeNextBestActions(
                    bookingCode = upcomingTripsListItem.bookingCode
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
                    isEligibleToShowNba = hasTicketedPassenger(reservationConnection, reservation)
                )?.let { reservation to it }
            }
        }
    }
    // Of all the per-trip cards, only the one for the earliest reservation is passed on.
    emitAll(ReservationNbaCombinedFlow(flows.toTypedArray()))
}
