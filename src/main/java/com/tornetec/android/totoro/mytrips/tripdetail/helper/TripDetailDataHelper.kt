package com.tornetec.android.totoro.mytrips.tripdetail.helper

import android.content.Context
import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isCheckedIn
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.reservation.extension.findCurrentSegment
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.cul.ancillaries.helper.AncillariesHelperData
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.getFlightStatus
import com.garneren.mobile.android.cul.reservation.extension.hasEnded
import com.garneren.mobile.android.cul.reservation.extension.hasPreviousFlightData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.google.common.collect.ImmutableList
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetAction
import com.tornetec.android.totoro.mytrips.tripdetail.data.PreviousFlightBottomSheetItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.triplist.createNba
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.util.extensions.createTimelineSections
import com.tornetec.android.totoro.util.helpers.WeatherState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.reservation.extension.getFullName
import com.garneren.mobile.android.travelapi.order.model.response.ConditionDescription
import com.garneren.mobile.android.travelapi.order.model.response.TicketConditionsResponse
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionTicketCondition
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.data.TicketCondition

/**
 * Builds the data of the trip detail screens from a reservation (header, connections, timeline,
 * passengers, ticket conditions, next best actions). The trip list and the trip detail view models
 * are handed one; its members come with the trip detail files that call them. The timeline's
 * flights take the context, date formatter and feature switches from Koin.
 */
class TripDetailDataHelper : KoinComponent {

    /**
     * The passengers of [reservation] as the passenger screens show them: name and initials, the
     * frequent flyer memberships (a membership with a status code can be updated), the special
     * service requests booked for them and the link a membership is added through. Until the
     * reservation has been refreshed in detail ([refreshStatus] DETAIL) the passengers show as
     * loading.
     */
    fun buildReservationPassengers(reservation: Reservation, refreshStatus: ResRefreshStatus): List<ReservationPassenger> =
        reservation.passengers.map { passenger ->
            ReservationPassenger(
                id = passenger.passengerNumber,
                name = passenger.getFullName(),
                initials = listOfNotNull(passenger.firstName?.firstOrNull(), passenger.lastName?.firstOrNull()).joinToString(""),
                frequentTravelerMembership = passenger.memberships.map { membership ->
                    ReservationPassenger.Membership(
                        code = membership.programCode,
                        title = membership.displayName,
                        number = membership.membershipNumber.orEmpty(),
                        miles = membership.earnQuote?.pointsTotal,
                        xp = null,
                        uXp = null,
                        tierLevel = membership.tierLevel,
                        canUpdate = membership.statusCode.isNotNullOrEmpty()
                    )
                },
                specialAssistances = passenger.ancillaryProducts
                    .flatMap { listOfNotNull(it.ssr1, it.ssr2, it.ssr3, it.ssr4, it.ssr5, it.ssr6) }
                    .map { request ->
                        ReservationPassenger.SpecialAssistance(
                            code = request.nameType?.toString().orEmpty(),
                            name = request.text.orEmpty(),
                            origin = null,
                            destination = null,
                            statusName = request.status?.toString(),
                            statusType = request.status
                        )
                    },
                addMemberShipUrl = passenger.passengerLinks?.cancelLink,
                isLoading = refreshStatus != ResRefreshStatus.DETAIL,
                miles = passenger.earnQuote?.pointsTotal
            )
        }

    /**
     * The ticket conditions of each connection, as the ticket detail shows them: an intro with the
     * trip, one entry per condition the fare states (change, cancel, ...) with its before/after
     * departure, initial fare refund and extra cost details, and an outro with the travel class.
     * A null [response] gives no connections.
     */
    fun buildTicketConditions(response: TicketConditionsResponse?): List<ConnectionTicketCondition> {
        val connections = response?.connections.orEmpty()
        return connections.map { connection ->
            ConnectionTicketCondition(
                intro = TicketCondition.Intro(tripText = connection.tripText, connectionSize = connections.size),
                conditions = connection.conditions.map { (name, condition) ->
                    TicketCondition.Conditions(
                        type = ConditionType.fromValue(name),
                        title = condition.title,
                        commercialText = condition.commercialText?.text,
                        taxChangeText = condition.taxChangeText,
                        phoneAdminFeeText = condition.phoneAdminFeeText,
                        initialFareRefundDetails = condition.initialFareRefundDescription?.toDetails(),
                        afterDepartureDetails = condition.afterDepartureDescription?.toDetails(),
                        beforeDepartureDetails = condition.beforeDepartureDescription?.toDetails(),
                        extraCostsDetails = condition.extraCostsDescription?.toDetails(),
                    )
                } + TicketCondition.Outro(travelClassText = connection.travelClassText)
            )
        }
    }

    private fun ConditionDescription.toDetails() = TicketCondition.Conditions.Details(title = titleLabel, text = detailsText)

    /**
     * The ancillary offers of a reservation: per segment the shops its seat and luggage are sold
     * in ([segments]) and the offers those shops answered with ([offers]).
     */
    data class AncillariesData(
        val segments: List<AncillariesSegment> = emptyList(),
        val offers: List<AvailableAncillariesResponse> = emptyList(),
    ) {
        /** Names of the offered ancillaries, each once. */
        val ancillaryNames: List<String>
            get() = offers.flatMap { it.offeredProducts?.ancillaryList.orEmpty() }.mapNotNull { it.name }.distinct()
    }

    /** A segment with the helper data of the shops its ancillaries are sold in. */
    data class AncillariesSegment(
        val segment: ResSegment,
        val helperData: List<AncillariesHelperData>,
    )

    /**
     * The header of the trip detail for [connection] (the [connectionIndex]-th of [reservation]):
     * origin and destination cities, the travel guide when the destination picture has one, the
     * unaccompanied-minor flag of the destination and the weather at the destination.
     */
    fun buildTripDetailHeader(
        reservation: Reservation,
        connection: ResConnection,
        connectionIndex: Int,
        inspiresContent: DestinationPicture?,
        weather: WeatherState?
    ): TripDetailHeader {
        val arrival = connection.arrivalStopover
        val destinationWeather = weather?.weatherDataList
            ?.firstOrNull { it.cityIataCode == null || it.cityIataCode == arrival.code }
        return TripDetailHeader(
            connectionId = connection.position,
            originCity = connection.departureStopover.city?.cityName?.takeIf { it.isNotEmpty() }
                ?: connection.departureStopover.name,
            destinationCity = arrival.city?.cityName?.takeIf { it.isNotEmpty() } ?: arrival.name,
            destinationCityIataCode = arrival.city?.cityCode?.takeIf { it.isNotEmpty() } ?: arrival.code,
            isTravelGuideEnable = inspiresContent?.isTravelGuideAvailable == true,
            contactUsEnable = true,
            sharePnrEnable = !reservation.deleted,
            addToCalendarEnable = !connection.hasEnded(),
            isUM = inspiresContent?.unaccompaniedMinor == true,
            displayWeather = destinationWeather != null,
            weatherTemperature = destinationWeather?.temperature,
            weatherTime = destinationWeather?.timeInfo,
            weatherIcon = destinationWeather?.weatherIconId
        )
    }

    /**
     * One [ConnectionData] per connection of [reservation], in the reservation's order, each with
     * the booking's card (see [buildConnectionRecap]), the upgrade card while [upgradeEligibility]
     * offers the connection's upgrade for cash (upgradable) or miles (available), then its timeline
     * (see [buildTimeline]); the first connection that has not ended is the active one (none when
     * all have ended).
     */
    fun buildConnectionData(
        reservation: Reservation,
        checkinGroups: CheckinGroups?,
        deliveryOptions: DeliveryOptions?,
        boardingPasses: List<BoardingPassRawData>,
        boardingPassImages: List<BoardingPassImage>,
        nextBestActions: List<NextBestAction>,
        ancillariesData: AncillariesData,
        informationMessages: List<NBALstInformation>,
        isPastTrip: Boolean,
        upgradeEligibility: ResUpgradeInAdvanceEligibility?,
        partners: List<PartnerItem>,
        recoveryBagsAdditionalInfo: List<RecoveryBagAdditionalInfo>,
        voucherCount: Int,
        isTripShareEnabled: Boolean = false
    ): ImmutableList<ConnectionData> {
        val activeIndex = reservation.connections.indexOfFirst { !it.hasEnded() }
        val airportMaps = get<IAirportMapsRepository>().getAirportsForReservation(reservation, false).takeIf { it.isNotEmpty() }?.let { ConnectionItem.AirportMaps(it) }
        return ImmutableList.copyOf(
            reservation.connections.mapIndexed { index, connection ->
                ConnectionData(
                    connectionId = connection.position,
                    originIata = connection.departureStopover.code,
                    destinationIata = connection.arrivalStopover.code,
                    dataList = listOfNotNull(
                        buildConnectionRecap(reservation, connection, checkinGroups, voucherCount),
                        createNba(nextBestActions, reservation.reservationId, connection, checkinGroups?.baggageLink.isNotNullOrEmpty(), false, connection.hasTicketedPassenger(reservation)),
                        ConnectionItem.UpgradeInAdvance.takeIf {
                            upgradeEligibility?.connections?.any { it.priority == connection.position.toLong() && (it.upgradable == true || it.available == true) } == true
                        },
                    ) + buildTimeline(
                        reservation = reservation,
                        connection = connection,
                        connectionIndex = index,
                        boardingPassList = boardingPasses,
                        ancillaries = ancillariesData,
                        includeCheckInLink = false,
                        isPastTrip = isPastTrip,
                        hideAsMuchAsPossible = false,
                        isTripShareEnabled = isTripShareEnabled
                    ) + listOfNotNull(airportMaps),
                    firstActiveConnection = index == activeIndex,
                    notificationNumber = voucherCount.takeIf { it > 0 },
                    confirmRebookingLink = null
                )
            }
        )
    }

    /**
     * The booking's card on [connection]'s page, with the self-service actions it offers:
     * check-in (switched on, while the connection's check-in is open and not everyone is checked
     * in), the travel-document checklist while check-in is open, cancel check-in once everyone is,
     * an earlier flight (go-show) when the check-in offers one, follow my bag while a bag of the
     * flight is tracked, the passengers, and the booking's vouchers.
     */
    private fun buildConnectionRecap(
        reservation: Reservation,
        connection: ResConnection,
        checkinGroups: CheckinGroups?,
        voucherCount: Int,
    ): ConnectionItem.ConnectionRecap {
        val featureRepository = get<IFeatureRepository>()
        // the connection's check-in groups link (its DETAIL_isCheckInEligible column)
        val checkinOpen = connection.detail?.overnight == true && !connection.hasEnded()
        val checkedIn = checkinGroups?.isCheckedIn() == true
        val bagTracked = connection.findCurrentSegment()?.let { get<IBagTrackingRepository>().getFMBDataFromCache(reservation.reservationId, it) } != null
        fun action(type: ConnectionItem.ConnectionRecap.Action.ActionType, title: Int, icon: Int, notification: String? = null) =
            ConnectionItem.ConnectionRecap.Action(type, title, icon, "RECAP_${type.name}", connection.position, notification = notification)
        return ConnectionItem.ConnectionRecap(
            bookingCode = reservation.reservationId,
            departureDate = null,
            departureStationCityCode = connection.departureStopover.code,
            tripTypeResourceId = null,
            actions = listOfNotNull(
                action(ConnectionItem.ConnectionRecap.Action.ActionType.CHECKIN, R.string.checkin_title, R.drawable.icon_mobile_boarding_pass)
                    .takeIf { featureRepository.isCheckInEnabled && checkinOpen && !checkedIn },
                action(ConnectionItem.ConnectionRecap.Action.ActionType.CLEARANCE_CHECKLIST, R.string.mytrip_recap_checklist, R.drawable.icon_passport)
                    .takeIf { checkinOpen },
                action(ConnectionItem.ConnectionRecap.Action.ActionType.CANCEL_CHECKIN, R.string.cancel_checkin_title, R.drawable.icon_cross)
                    .takeIf { checkinOpen && checkedIn && checkinGroups?.links?.cancelCheckinLink != null },
                action(ConnectionItem.ConnectionRecap.Action.ActionType.GO_SHOW, R.string.mytrip_recap_go_show, R.drawable.icon_clock)
                    .takeIf { featureRepository.isGoShowNeedToBeDisplayed && checkinOpen && checkinGroups?.links?.alternativeFlightsForGoShowLink != null },
                action(ConnectionItem.ConnectionRecap.Action.ActionType.FOLLOW_MY_BAG, R.string.fmb_toolbar_title, R.drawable.icon_baggage_drop_off)
                    .takeIf { bagTracked },
                action(ConnectionItem.ConnectionRecap.Action.ActionType.PAX_DETAIL, R.string.checkin_passenger_list_title, R.drawable.icon_ticket_number, reservation.passengers.size.toString()),
                action(ConnectionItem.ConnectionRecap.Action.ActionType.VOUCHER, R.string.voucher_main_screen_title, R.drawable.icon_ticket_number, voucherCount.toString()),
            ),
            isLoading = false,
        )
    }

    /**
     * The items of one connection: its title with the travel time, the flight history when
     * segments were replaced, the timeline of its flights, the card of where the aircraft comes
     * from (when a flight's status names its previous flight), and the reservation actions (ticket
     * detail, invoice, baggage issues; the refund only while the trip is not past), then the card
     * to share the trip when [isTripShareEnabled]. With [hideAsMuchAsPossible] (the flight history
     * screen) only the title, the history and the timeline of the replaced flights remain.
     */
    fun buildTimeline(
        reservation: Reservation,
        connection: ResConnection,
        connectionIndex: Int,
        boardingPassList: List<BoardingPassRawData>,
        ancillaries: AncillariesData,
        includeCheckInLink: Boolean,
        isPastTrip: Boolean,
        hideAsMuchAsPossible: Boolean,
        isTripShareEnabled: Boolean = false
    ): List<ConnectionItem> = buildList {
        // The connection's ISO duration (detail.code, the DETAIL_duration column), in milliseconds
        val duration = runCatching { java.time.Duration.parse(connection.detail?.code).toMillis() }.getOrNull()
        add(ConnectionItem.TimelineTitle(duration?.takeIf { it > 0 }))
        val replaced = connection.segments.sumOf { it.replacingSegments.orEmpty().size }
        if (replaced > 0) add(ConnectionItem.FlightHistory(replaced))
        val featureRepository = get<IFeatureRepository>()
        connection.createTimelineSections(
            context = get<Context>(),
            appDateFormatter = get<AppDateFormatter>(),
            reservation = reservation,
            connection = connection,
            timelineIndex = connectionIndex,
            boardingPassList = boardingPassList,
            offers = ancillaries,
            isAncillaryEnable = true,
            checkinFeatureRepository = get<ICheckinFeatureRepository>(),
            featureRepository = featureRepository,
            isLoungeProductEnable = featureRepository.isLoungeEnabled,
            isReturn = hideAsMuchAsPossible,
        ).forEachIndexed { index, section -> add(ConnectionItem.Timeline(section, index)) }
        if (!hideAsMuchAsPossible) {
            // Where the aircraft comes from, below the flights: once the flight status of one of
            // them names its previous flight, the card lists the connection's flights.
            if (connection.returnSegments.any { it.hasPreviousFlightData() }) {
                add(ConnectionItem.PreviousFlight(connection.returnSegments.map { it.segmentNumber }))
            }
            add(
                ConnectionItem.ReservationActions(
                    listOfNotNull(
                        ConnectionItem.ReservationActions.Action.REFUND.takeIf { !isPastTrip },
                        ConnectionItem.ReservationActions.Action.TICKET_DETAIL,
                        ConnectionItem.ReservationActions.Action.REQUEST_INVOICE,
                        ConnectionItem.ReservationActions.Action.BAGGAGE_ISSUES,
                    )
                )
            )
            if (isTripShareEnabled) add(ConnectionItem.ShareToSocialMedia(connection.arrivalStopover.code))
        }
    }

    /**
     * The previous-flight items of [segments]: each loads the flight status of the previous
     * flight its flight status names (the flight the aircraft comes from) and opens the leg that
     * arrives where the segment leaves; a segment without one is shown disabled.
     */
    fun buildPreviousFlightItems(segments: List<ResSegment>): List<PreviousFlightBottomSheetItem> =
        segments.map { segment ->
            val departure = segment.departureAirportCode.orEmpty()
            val flightId = segment.getFlightStatus()?.previousFlightData?.id?.takeIf { segment.hasPreviousFlightData() }
            PreviousFlightBottomSheetItem(
                segmentId = segment.segmentNumber,
                departureAirportCode = departure,
                arrivalAirportCode = segment.arrivalAirportCode.orEmpty(),
                bottomSheetAction = if (flightId.isNullOrEmpty()) {
                    PreviousFlightBottomSheetAction.Disabled
                } else {
                    PreviousFlightBottomSheetAction.LoadPreviousFlight(flightId, departure)
                }
            )
        }

    /** Index of the last leg of [flightStatus] that arrives at [airportCode], or null. */
    fun findLastLegIndex(flightStatus: FlightStatus, airportCode: String): Int? =
        flightStatus.flightLegs.indexOfLast { it.arrival.airportCode == airportCode }.takeIf { it >= 0 }

}
