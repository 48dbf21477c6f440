package com.tornetec.android.totoro.appwidget.fbm

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.bagtracking.model.HappyFlowIdentifier
import com.garneren.mobile.android.cul.followmybag.hasBagForConnection
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findCurrentSegment
import com.garneren.mobile.android.cul.reservation.extension.findFirstValidConnection
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.reservation.extension.sortReservations
import com.garneren.mobile.android.cul.reservation.extension.getArrivalInfo
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.followmybag_ui.util.FMBHappyFlowMilestoneHelper
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Picks the one booking the bag-tracking widget shows, stores its data in
 * FMBTrackerAppWidgetBuilder, then asks the provider to redraw.
 */
class FMBTrackerAppWidgetUpdater (
    val context: Context,
    private val reservationRepository : IReservationRepository,
    private val sessionRepository: ISessionRepository,
    private val bagTrackingRepository: IBagTrackingRepository,
) {

    /**
     * Fetches the bookings of the current user and passes them to [processBooking].
     * The fetch runs on the given coroutine dispatcher (defaulting to IO).
     */
    suspend fun fetchLatestBooking(
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ){
        return withContext(dispatcher) {

            val reservationsList = reservationRepository.getReservations(sessionRepository.user.identifier,
                refresh = true, force = false)
            processBooking(reservationsList = reservationsList.orEmpty())
        }
    }

    /**
     * Processes the latest booking from the provided list of reservations and updates the widget with relevant information.
     * The method performs the following steps:
     * 1. Filters the reservations to keep those that have segments and a reservation id and are neither fully checked in nor synced.
     * 2. Sorts the remaining reservations and takes the first one.
     * 3. If a relevant booking is found, it retrieves the associated baggage tracking data, falling back to the cache on errors.
     * 4. Extracts the milestone message and widgetInfo based on the baggage data and segment information.
     * 5. Updates the widget with the extracted information or with default values if no relevant booking is found.
     * @param dispatcher The coroutine dispatcher to use for processing the bookings.
     * @param reservationsList The list of reservations to process.
     */
    suspend fun processBooking(
        dispatcher: CoroutineDispatcher = Dispatchers.Default,
        reservationsList : List<Reservation>
    ) {
        return withContext(dispatcher) {

            var milestoneMessage: String = ""
            var tagNumber = ""
            var widgetInfo = ""
            var segment: ResSegment?

            val allReservationToCheck = reservationsList.filter { reservation ->
                val isNotColdState =
                    reservation.getAllSegments().isNotEmpty() && !reservation.isFullyCheckedIn() && reservation.reservationId.isNotNullOrEmpty()
                isNotColdState && !reservation.synced
            }.toMutableList()
            allReservationToCheck.sortReservations()


            val lastReservation = allReservationToCheck.firstOrNull()

            val connection = lastReservation?.findFirstValidConnection()

            segment = connection?.findCurrentSegment()
            // If any link from reservation to connection to current segment is missing, the widget
            // is reset. Date and bag count become 0, the reservation id becomes null and the last
            // flag becomes false, replacing whatever was shown before.
            if (lastReservation == null || connection == null || segment == null ) {
                FMBTrackerAppWidgetBuilder.setTrackingData(
                    0L,
                    "",
                    "",
                    "",
                    milestoneMessage,
                    tagNumber,
                    0,
                    "",
                    null,
                    widgetInfo,
                    false
                )
                // Update widget
                FMBTrackerWidgetProvider.requestUpdate(context)
                // Returning early here lets the code below treat lastReservation, connection and
                // segment as non-null.
                return@withContext
            }

            val identifier = HappyFlowIdentifier(lastReservation, segment)
            // Any exception other than cancellation from the fetch falls back to cached data for the same reservation and
            // segment. The cached data may still be null.
            val data = try {
                bagTrackingRepository.fetchFMBData(
                    identifier,
                    true,
                    lastReservation.getFirstNonInfantLastName() ?: ""
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                bagTrackingRepository.getFMBDataFromCache(lastReservation.reservationId, segment)
            }
            var baggageCount = 0
            // The route label is set before the bag block because the milestone message also uses
            // it.
            widgetInfo = segment.getRouteLabel(false) ?: ""
            val reservationId = lastReservation.reservationId
            val segmentKey = segment.getSegmentIdentifier().orEmpty()

            // Bag data is used only if it covers this connection. Otherwise the booking is still
            // shown, with count 0 and an empty tag and message.
            if (data != null && data.hasBagForConnection(connection)) {
                // This counts passengers with bags, not bags.
                baggageCount = data.passengersWithBags.size

                // Only the first bag's tag and milestone reach the widget.
                val bag = data.bags.firstOrNull()

                if(bag != null){
                    tagNumber = bag.tagNumber
                    val messagesList = FMBHappyFlowMilestoneHelper.buildMilestoneList(bag, segment.isFlown())
                    // When there is no local arrival time, the arrival city name is used, or a
                    // dash.
                    val departureTime = segment.arrivalCityName ?: segment.getArrivalInfo()?.cityName.orDash()
                    val baggageBelt = segment.getArrivalInfo()?.baggageBelt
                    // Only the first milestone in the list builds the message. An empty list
                    // leaves the message "".
                    val messagesHappyFlow = messagesList.firstOrNull()
                    messagesHappyFlow?.let {
                        milestoneMessage =
                            FMBHappyFlowMilestoneHelper.getMilestoneMessage(it, context,widgetInfo,tagNumber,departureTime,baggageBelt)
                    }

                }
            }


            val dateWidget = segment.departureEpoch
            // Build the trip name (route) for the widget
            val tripName = FMBTrackerAppWidgetHelper.buildRouteLabel(connection)

            val departureCity = connection.departureStopover.city?.cityName.orDash()
            val arrivalCity = connection.arrivalStopover.city?.cityName.orDash()

            // Same argument order as the reset call above, here with real values and true as the
            // last flag.
            FMBTrackerAppWidgetBuilder.setTrackingData(
                dateWidget,
                departureCity,
                arrivalCity,
                tripName,
                milestoneMessage,
                tagNumber,
                baggageCount,
                segmentKey,
                reservationId,
                widgetInfo,
                true
            )

            // Update widget
            FMBTrackerWidgetProvider.requestUpdate(context)
        }
    }

}
