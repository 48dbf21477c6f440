/*
 * Turns reservation data into the rows of a trip-detail timeline. For each segment of a connection
 * it builds stacked sections: an optional transfer, the departure, flight status, flight detail, a
 * bundle offer, ancillary tiles, notices and the arrival. createTimelineSections is the entry
 * point. It walks the segments in order and keeps the previous segment so the next transfer row
 * can read its transfer time. createAncillaries looks up the segment's offer responses once and
 * hands them to each product builder, which returns null when there is neither a purchasable offer
 * nor a booked product. All text comes from Context resources, and the feature repository decides
 * whether "from" prices may be shown.
 */
package com.tornetec.android.totoro.util.extensions

import android.content.Context
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatAlternatePrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isCheckinBlockedForCarrier
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.buildDatesAndTimes
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.cul.ancillaries.helper.AncillariesHelperData
import com.garneren.mobile.android.cul.extension.gateOrDefault
import com.garneren.mobile.android.cul.extension.isAncillaryAllowed
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.feature.model.FeatureData
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.getArrivalInfo
import com.garneren.mobile.android.cul.reservation.extension.countPassengersForCheckin
import com.garneren.mobile.android.cul.reservation.extension.getDepartureInfo
import com.garneren.mobile.android.cul.reservation.extension.findOkChangeMyTripProduct
import com.garneren.mobile.android.cul.reservation.extension.getAccessoryBaggageAllowance
import com.garneren.mobile.android.cul.reservation.extension.getBaggagesWeight
import com.garneren.mobile.android.cul.reservation.extension.getCheckinGroups
import com.garneren.mobile.android.cul.reservation.extension.getConciergerieProducts
import com.garneren.mobile.android.cul.reservation.extension.getConfirmedMealProduct
import com.garneren.mobile.android.cul.reservation.extension.buildEnvironmentalSummary
import com.garneren.mobile.android.cul.reservation.extension.getEnvironmentalProducts
import com.garneren.mobile.android.cul.reservation.extension.getInfantHandBaggageAllowance
import com.garneren.mobile.android.cul.reservation.extension.getLoungeAccessName
import com.garneren.mobile.android.cul.reservation.extension.getOtherEnvironmentalSummary
import com.garneren.mobile.android.cul.reservation.extension.getSeatLabel
import com.garneren.mobile.android.cul.reservation.extension.getSpecialBaggageCounts
import com.garneren.mobile.android.cul.reservation.extension.getTotalBaggageAllowance
import com.garneren.mobile.android.cul.reservation.extension.getTotalHandBaggageAllowance
import com.garneren.mobile.android.cul.reservation.extension.getWifiProducts
import com.garneren.mobile.android.cul.reservation.extension.hasActiveInsurance
import com.garneren.mobile.android.cul.reservation.extension.hasLoungeAccess
import com.garneren.mobile.android.cul.reservation.extension.isBusSegment
import com.garneren.mobile.android.cul.reservation.extension.isDepartureSoon
import com.garneren.mobile.android.cul.reservation.extension.isFlown
import com.garneren.mobile.android.cul.reservation.extension.isSpecialCarrier
import com.garneren.mobile.android.cul.reservation.extension.getLegStatus
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findCheapestCurrencyPrice
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCompensationProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.maxCurrencyPrice
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import com.garneren.mobile.android.travelapi.reservation.extension.hasReplacingSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.Ancillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineTripDetailConfiguration
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import java.util.concurrent.TimeUnit

/**
 * Collects the information notices shown under a segment. There is a fixed notice for
 * special-carrier segments and one for bus segments, then one notice per stop that has an airport
 * code. For example, a plain flight with no stops gives null, while a bus segment with one coded
 * stop gives two notifications.
 */
fun ResSegment.getSegmentNotifications(context: Context, automationId: String): List<TimelineItem.Notification>? {
    // Each pair holds a string resource and an automation tag. listOfNotNull drops whichever
    // branch does not apply, so a segment that is both special carrier and bus gets both notices.
    val specialDialogData = listOfNotNull(
        if (isSpecialCarrier()) { R.string.booking_detail_train_trip to "train9B" } else { null },
        if (isBusSegment()) { R.string.booking_detail_bus_transfer to "bus_transfer" } else { null },
    )

    // Carrier notices come before stop notices because of this concatenation. takeIf turns an
    // empty result into null, so the caller can skip the whole section instead of adding an empty
    // one.
    return (
        specialDialogData.map {
            // Each notice carries the caller's automation id and its own tag from the pair, with
            // information severity.
            TimelineItem.Notification(
                severity = Severity.Information,
                text = context.getString(it.first),
                automationId = automationId,
                automationTag = it.second,
            )
        } +
            stops.mapNotNull { infoStop ->
                infoStop.airportCode?.let { airportCode ->
                    TimelineItem.Notification(
                        automationId = automationId,
                        severity = Severity.Information,
                        text = context.getString(
                            R.string.booking_detail_stops_for_at,
                            DurationHelper.formatDuration(infoStop.departureTime, context, TimeUnit.SECONDS),
                            airportCode,
                        ),
                        automationTag = "stopover",
                    )
                }
            }
        ).takeIf { it.isNotEmpty() }
}

/**
 * Builds the departure end of a segment row (isOrigin = true). It shows the planned and current
 * local departure so a changed time can be displayed next to the original. A null city or airport
 * name becomes an empty string.
 */
fun ResSegment.createOriginDestination(
    appDateFormatter: AppDateFormatter,
    automationId: String,
    dateFormat: AppDateFormatType,
): TimelineItem.OriginDestination {
    // Argument order matters: initialLocalDeparture is passed in the initial slot and
    // localDepartureTime in the current slot. The helper returns them as initial and final values
    // plus a severity.
    val datesAndTimes = buildDatesAndTimes(
        appDateFormatter,
        initialLocalDeparture,
        localDepartureTime,
        dateFormat,
    )
    // Each date, time and severity field is copied straight from the helper result, so any change
    // in the row reflects only what buildDatesAndTimes computed.
    return TimelineItem.OriginDestination(
        isOrigin = true,
        initialDate = datesAndTimes.initialDate,
        updatedDate = datesAndTimes.finalDate,
        initialTime = datesAndTimes.initialTime,
        updatedTime = datesAndTimes.finalTime,
        severity = datesAndTimes.severity,
        cityName = departureCityName ?: "",
        airportName = departureAirportName ?: "",
        automationId = automationId,
    )
}

/**
 * Create flight status timeline item from segment
 */
fun ResSegment.createFlightStatus(automationId: String): TimelineItem.FlightStatus? {
    // Destructures the leg status into its type and its display text; either part may be null.
    val (legStatusType, legStatus) = this.getLegStatus()
    // A row is made when the reservation segment is cancelled, or when both status parts exist and
    // the leg is either cancelled or departs soon. For example, a delayed leg with text gives null
    // until isDepartureSoon() turns true, and then it gives a row.
    return if (isCancelled || (legStatusType != null && legStatus != null && (legStatusType == FlightStatusType.CANCELLED || isDepartureSoon()))) {
        // The status maps the raw enum name through FlightStatusHelper to a UI type name. It is
        // null when the segment is cancelled but has no leg status type.
        TimelineItem.FlightStatus(
            segmentId = segmentNumber.toString(),
            status = FlightStatusHelper.toFsUiType(legStatusType?.name)?.name,
            text = legStatus,
            isReservationCancelled = isCancelled,
            automationId = automationId,
        )
    } else {
        // No status row otherwise, so the caller's listOfNotNull leaves the slot out.
        null
    }
}

/**
 * Function to build up a list of timelineSectionItems for each segment.
 * Can be flight/train segment, or just replacing segments
 */
@Suppress("LongParameterList")
fun ResConnection.createTimelineSections(
    context: Context,
    appDateFormatter: AppDateFormatter,
    reservation: Reservation,
    connection: ResConnection,
    timelineIndex: Int,
    boardingPassList: List<BoardingPassRawData>,
    offers: TripDetailDataHelper.AncillariesData,
    isAncillaryEnable: Boolean,
    checkinFeatureRepository: ICheckinFeatureRepository,
    featureRepository: IFeatureRepository,
    isLoungeProductEnable: Boolean,
    isReturn: Boolean,
): List<TimelineSectionItem> {
    // Every date in the departure and arrival rows uses the short day-month format.
    val dateFormat = AppDateFormatType.ShortDayMonth
    // With isReturn true, only this connection's segments that have replacing segments are listed;
    // otherwise the connection's returnSegments are used. This flag also drives the later
    // branches, which leave out the transfer, flight status, ancillaries and notices when it is
    // true.
    val segments = if (isReturn) {
        this.segments.filter { segment ->
            segment.hasReplacingSegments
        }
    } else {
        this.returnSegments
    }

    // Holds every section of every segment in display order; each segment adds between two and
    // four sections.
    val timelineSectionItems = mutableListOf<TimelineSectionItem>()

    // One-based counter that is incremented before use and feeds the automation id.
    var segmentIndex = 0
    // Carries the segment from the previous pass so createTransfer can read its transfer time. It
    // is null on the first pass, so the first segment never gets a transfer row.
    var previousSegment: ResSegment? = null

    for (segment: ResSegment in segments) {
        // The automation id is a string concatenation of the one-based timeline index and the
        // segment counter. For example, timelineIndex 0 with the second segment gives "12", and
        // timelineIndex 2 with the first segment gives "31".
        segmentIndex++
        val automationId = "${timelineIndex + 1}$segmentIndex"

        // isReturn rows get no transfer. For other rows createTransfer returns null when there is
        // no previous segment.
        val transfer = if (isReturn) null
        else segment.createTransfer(automationId, previousSegment)
        // A transfer gets its own dashed section placed before the segment's main section, with
        // information severity and a 16dp card margin.
        val transferTimelineItem = if (transfer != null) {
            val items = listOf(transfer)
            TimelineSectionItem(items, TimelineTripDetailConfiguration, timelineType = TimelineSectionItem.TimelineType.DASHED, severity = Severity.Information, marginWithCard = AeroPaddings.padding16)
        } else {
            null
        }

        // The main section is built from these values: departure, separator, optional status,
        // detail, optional bundle card and optional ancillaries.
        val originDestinationTimelineItem = segment.createOriginDestination(appDateFormatter, automationId, dateFormat)
        val separatorTimelineItem = TimelineItem.Separator(AeroPaddings.padding16)
        // The flight status slot stays null for isReturn rows and may also be null from
        // createFlightStatus.
        val someEvents = (
            if (isReturn) {
                null
            } else {
                segment.createFlightStatus(automationId)
            }
            )
        // isAncillaryEnable is passed as isAnalyticsEnabled, which createDetail stores as
        // isCustomerConnected. isReturn becomes isReplacedSegment there.
        val detailTimeLineSection = segment.createDetail(
            automationId = automationId,
            reservation = reservation,
            boardingPassList = boardingPassList,
            isAnalyticsEnabled = isAncillaryEnable,
            isReturn = isReturn,
        )
        // The bundle card is requested for isReturn segments as well. It is null whenever
        // isAncillaryEnable is false or no bundled products exist.
        val bundleCardTimelineItem = segment.createBundleCard(
            automationId = automationId,
            offers = offers,
            isAncillariesAvailable = isAncillaryEnable,
            featureRepository = featureRepository,
        )
        // Ancillary tiles are built only for rows that are not isReturn.
        val ancillariesTimelineItemOrNull = if (isReturn) {
            null
        } else {
            segment.createAncillaries(
                context = context,
                automationId = automationId,
                reservation = reservation,
                connection = connection,
                boardingPassDataList = boardingPassList,
                offers = offers,
                isAncillaryEnable = isAncillaryEnable,
                isLoungeProductEnable = isLoungeProductEnable,
                checkinFeatureRepository = checkinFeatureRepository,
                featureRepository = featureRepository,
            )
        }

        // The list order is the vertical order inside the section, and listOfNotNull drops
        // whichever optional items are absent.
        val items = listOfNotNull<TimelineItem>(originDestinationTimelineItem, separatorTimelineItem, someEvents, detailTimeLineSection, bundleCardTimelineItem, ancillariesTimelineItemOrNull)

        // The main section uses the TOP event position, while the arrival section built below uses
        // BOTTOM.
        val connectionSectionItem = TimelineSectionItem(items, TimelineTripDetailConfiguration, eventPosition = TimelineSectionItem.EventPosition.TOP)

        // Notices form a separate section between the main and arrival sections. It is only
        // created when getSegmentNotifications returns a non-null list.
        val notifications = if (isReturn) {
            null
        } else {
            val notifications = segment.getSegmentNotifications(context = context, automationId = automationId)
            if (notifications != null) {
                TimelineSectionItem(notifications, TimelineTripDetailConfiguration, marginWithCard = AeroPaddings.padding16)
            } else {
                null
            }
        }

        // The arrival section holds a single arrival row, matched against the boarding passes for
        // its terminal.
        val miniTimeline = listOf(segment.createBoardingOriginDestination(appDateFormatter, automationId, boardingPassList, dateFormat, isLoungeProductEnable))
        // isReturn rows get 16dp of bottom padding; all other rows get none.
        val sectionBottom = TimelineSectionItem(miniTimeline, TimelineTripDetailConfiguration, eventPosition = TimelineSectionItem.EventPosition.BOTTOM, paddingBottom = if (isReturn) AeroPaddings.padding16 else 0.dp, marginWithCard = AeroPaddings.padding16)
        // Must be set after this segment's rows are built, so the next pass's transfer reads this
        // segment's transferTime.
        previousSegment = segment

        // Append order is transfer, main, notices, arrival, with nulls dropped. For example, a
        // second segment with one coded stop yields four sections, and a first segment without
        // notices yields two.
        timelineSectionItems.addAll(listOfNotNull(transferTimelineItem, connectionSectionItem, notifications, sectionBottom))
    }

    // Empty when the selected segment list is empty.
    return timelineSectionItems
}

/**
 * Create transfer timeline item from segment
 */
fun ResSegment.createTransfer(automationId: String, previousSegment: ResSegment?): TimelineItem.Transfer? {
    // The transfer data is read from the previous segment, not from this one, and no previous
    // segment means no transfer row.
    return if (previousSegment != null) {
        // The duration text and the airport label both come from the previous segment's
        // transferTime and are null when it is missing.
        TimelineItem.Transfer(
            automationId = automationId,
            durationString = previousSegment.transferTime?.startTime,
            // The transfer duration is only shown for a too short or missed connection
            errorMessage = previousSegment.transferTime?.startTime.let {
                // Read again inside the lambda so the seconds and endTime checks can use a
                // non-null local value.
                val transferTime = previousSegment.transferTime
                // The start-time text becomes the error only when it is non-empty and the transfer
                // either has seconds at or below zero or an endTime of "MISSED". For example,
                // seconds 2700 gives no error, seconds -300 gives the text, and null seconds with
                // "MISSED" also gives it.
                if (it != null && it.isNotNullOrEmpty() && transferTime != null &&
                    (transferTime.seconds.let { minutes -> minutes != null && minutes <= 0 } || transferTime.endTime == "MISSED")
                ) {
                    // The error text is the same string as durationString.
                    it
                } else {
                    // A transfer of normal length keeps its duration but carries no error.
                    null
                }
            },
            transferTimeLabel = previousSegment.transferTime?.airport,
        )
    } else {
        // No previous segment means there is no transfer to show.
        null
    }
}

/**
 * Finds the helper data matching the requested kind (or the first one) and its offers response
 */
fun List<AncillariesHelperData>.findAncillariesPair(
    data: TripDetailDataHelper.AncillariesData,
    isSeatMap: Boolean,
): Pair<AncillariesHelperData, AvailableAncillariesResponse?>? {
    // Prefers the first helper whose isSeatProductInCheckinWindow equals isSeatMap and otherwise
    // takes the first helper of any kind. An empty list gives null.
    val helperData = firstOrNull { it.isSeatProductInCheckinWindow == isSeatMap } ?: firstOrNull()
    // Pairs the helper with the offers response that has the same shopId. The response side is
    // null when none matches, even though the pair itself exists.
    return helperData?.let { helper ->
        helper to data.offers.firstOrNull { response -> helper.shopId == response.shopId }
    }
}

/**
 * Create ancillaries timeline item from segment
 */
@Suppress("LongParameterList")
fun ResSegment.createAncillaries(
    context: Context,
    automationId: String,
    reservation: Reservation,
    connection: ResConnection,
    boardingPassDataList: List<BoardingPassRawData>,
    offers: TripDetailDataHelper.AncillariesData,
    isAncillaryEnable: Boolean,
    isLoungeProductEnable: Boolean,
    checkinFeatureRepository: ICheckinFeatureRepository,
    featureRepository: IFeatureRepository,
): TimelineItem.Ancillaries {
    // Finds this segment's entry in the offer data by segment number. If there is no entry, there
    // is no helper, and both pairs below stay null.
    val tripDetailSegment = offers.segments.firstOrNull { it.segment.segmentNumber == segmentNumber }
    val ancillariesOfferSegment = tripDetailSegment?.helperData
    // Two lookups run over the same helper list. seatPair prefers helpers flagged for seats in the
    // check-in window, and productsPair prefers the others; with a single helper, both resolve to
    // it.
    val seatPair = if (isAncillaryEnable && ancillariesOfferSegment != null) {
        ancillariesOfferSegment.findAncillariesPair(offers, true)
    } else {
        null
    }
    // productsPair supplies the response for every tile except seats, and its helper is also
    // passed to the baggage builder.
    val productsPair = if (isAncillaryEnable && ancillariesOfferSegment != null) {
        ancillariesOfferSegment.findAncillariesPair(offers, false)
    } else {
        null
    }
    // The check-in groups for this reservation feed both showSeat and the notice chosen at the
    // end.
    val seatGroups = getCheckinGroups(reservation.reservationId, checkinFeatureRepository)
    // showSeat is passed as isAnalyticsEnabled to every builder below, where it gates
    // isPurchasable. No tile offers a purchase unless isAncillaryEnable is true and
    // isCheckinBlockedForCarrier returns true for the operating carrier code.
    val showSeat = if (isAncillaryEnable) {
        seatGroups.isCheckinBlockedForCarrier(operatingCarrier?.code)
    } else {
        false
    }

    // Infants are removed here. The baggage builder reads infants from reservation.passengers on
    // its own to list their allowance separately.
    val passengers = reservation.passengers.filter { passenger ->
        passenger.passengerType != ResPassengerType.INFANT
    }
    // This flag is true only when no offers exist at all and lounge products are enabled. Every
    // builder below receives it as isAncillaryEnable; this version's ancillary items have no field
    // for it.
    val isEnableLounge = offers.offers.isEmpty() && isLoungeProductEnable
    // Only the seat builder uses the seatPair response; all other builders use the productsPair
    // response.
    val createSeatAncillary = createSeatAncillary(
        context = context,
        reservation = reservation,
        connection = connection,
        passengers = passengers,
        boardingPassDataList = boardingPassDataList,
        offersAvailableSegment = seatPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        checkinFeatureRepository = checkinFeatureRepository,
        featureRepository = featureRepository,
    )

    // The receiver and the connection argument are the same object here. The allowance lookups and
    // the special-bag lookup therefore use the same position.
    val createBaggageAncillary = connection.createBaggageAncillary(
        context,
        reservation,
        connection,
        passengers,
        sgmtAncillaryHelper = productsPair?.first,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    // The meal, wifi, lounge and concierge builders filter offers by this segment's number. The
    // environmental, reforestation and insurance builders price offers from the whole response.
    val createMealAncillary = createMealAncillary(
        context = context,
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createWifiAncillary = createWifiAncillary(
        context = context,
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createLoungeAncillary = createLoungeAncillary(
        context = context,
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createEnvironmentalAncillary = createEnvironmentalAncillary(
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createReforestationAncillary = createReforestationAncillary(
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createInsuranceAncillary = createInsuranceAncillary(
        context = context,
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createConciergeAncillary = createConciergeAncillary(
        context = context,
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    val createChangePassAncillary = createChangePassAncillary(
        passengers = passengers,
        offersAvailableSegment = productsPair?.second,
        isAnalyticsEnabled = showSeat,
        isAncillaryEnable = isEnableLounge,
        featureRepository = featureRepository,
    )

    // Fixes the tile order. Builders that return null are dropped, but createBaggageAncillary
    // never returns null, so the baggage tile is always present.
    val seeAncillaries = listOfNotNull<Ancillary>(
        createSeatAncillary,
        createBaggageAncillary,
        createMealAncillary,
        createWifiAncillary,
        createLoungeAncillary,
        createEnvironmentalAncillary,
        createReforestationAncillary,
        createInsuranceAncillary,
        createConciergeAncillary,
        createChangePassAncillary,
    )

    // A notice is only attached when isAncillaryEnable is true. Each response is paired with its
    // helper's segmentId, falling back to this segment number when no helper was found.
    return TimelineItem.Ancillaries(
        segmentId = segmentNumber.toString(),
        automationId = automationId,
        ancillaries = seeAncillaries,
        notification = if (isAncillaryEnable) {
            createAncillariesNotification(
                context,
                seatGroups,
                listOf(
                    (seatPair?.second to (seatPair?.first?.segmentId ?: segmentNumber)),
                    (productsPair?.second to (productsPair?.first?.segmentId ?: segmentNumber)),
                ),
            )
        } else {
            null
        },
    )
}

/**
 * Chooses one notice for the ancillary tiles, in priority order. First is a redirect link from the
 * check-in groups. Next is a PRDS_0079 error with a description. Last is a fixed alert when there
 * are no groups, the operating carrier code equals "DL" ignoring case, and the segment is neither
 * flown nor cancelled. Otherwise there is no notice.
 */
@Suppress("MaxLineLength")
fun ResSegment.createAncillariesNotification(
    context: Context,
    seatGroups: CheckinGroups?,
    offers: List<Pair<AvailableAncillariesResponse?, Int>>,
): TimelineItem.Ancillaries.Notification? {
    // Lazily walks each response's errors for its paired segment id and stops at the first code
    // matching PRDS_0079, ignoring case. A null response or error list contributes nothing.
    val ancillaryError = offers
        .asSequence()
        .flatMap { (response, segmentNumber) ->
            response?.errors?.filter { it.segmentId == segmentNumber } ?: emptyList()
        }
        .firstOrNull { AncillaryErrorCode.PRDS_0079.code.equals(it.code, true) }
    // The redirect link wins even when a matching error exists. Its title and href come from
    // changeSeatAndShop and may still be null.
    return if (seatGroups != null && seatGroups.hasRedirectLink()) {
        TimelineItem.Ancillaries.Notification(
            title = seatGroups.checkinRedirectLinks?.changeSeatAndShop?.message,
            actionLabel = context.getString(R.string.mmb3_ancillary_delta_alert_action),
            link = seatGroups.checkinRedirectLinks?.changeSeatAndShop?.href,
        )
    } else if (ancillaryError != null && ancillaryError.description.isNotNullOrEmpty()) {
        // An error with an empty description falls through to the carrier check below.
        TimelineItem.Ancillaries.Notification(
            title = ancillaryError.description,
            actionLabel = context.getString(R.string.mytrip_seamless_seatmap_cta),
            link = ancillaryError.deepLink,
        )
    } else if (seatGroups == null && (
            operatingCarrier?.code.orEmpty()
                .equals("DL", true) && !isFlown() && !isCancelled
            )
    ) {
        // This alert has only a title, with no action label or link.
        TimelineItem.Ancillaries.Notification(title = context.getString(R.string.mmb3_ancillary_delta_alert))
    } else {
        null
    }
}

/**
 * Builds the baggage tile, which is never null. It sums allowances of non-infant passengers for
 * the receiver connection's position, adds grouped special bags, lists infant allowances
 * separately, and prices the cheapest luggage offer for the helper's connection.
 */
@Suppress("MaxLineLength")
fun ResConnection.createBaggageAncillary(
    context: Context,
    reservation: Reservation,
    connection: ResConnection,
    passengers: List<ResPassenger>,
    sgmtAncillaryHelper: AncillariesHelperData?,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.BaggageAncillary {
    // The weight and unit are nullable so that "no weight data" can be told apart from a weight of
    // zero when picking the total line.
    var nbAccessoryBag = 0
    var nbHandBag = 0
    var totalPaxBaggageCount = 0
    var totalPaxBaggageWeight: Int? = null
    var totalPaxBaggageWeightUnit: String? = null
    // Accessory and hand allowances simply add up for each passenger. When weight data exists, its
    // amount adds to the count, each such passenger overwrites the weight so the last one wins,
    // and the unit is kept from the first. For example, amounts 1 and 2 with weight 23 each give
    // count 3 and weight 23.
    passengers.forEach { passenger ->
        nbAccessoryBag += passenger.getAccessoryBaggageAllowance(position) ?: 0
        nbHandBag += passenger.getTotalHandBaggageAllowance(position) ?: 0
        val baggagesWeight = passenger.getBaggagesWeight(position)
        if (baggagesWeight != null) {
            totalPaxBaggageCount += baggagesWeight.amount
            totalPaxBaggageWeight = baggagesWeight.weight
            if (totalPaxBaggageWeightUnit == null) {
                totalPaxBaggageWeightUnit = baggagesWeight.unit
            }
        } else {
            // Without weight data, the passenger's total allowance count is added, with a missing
            // value counted as zero.
            totalPaxBaggageCount += passenger.getTotalBaggageAllowance(position)
                ?: 0
        }
    }
    // Pairs from all passengers are grouped by their second element, their first elements are
    // summed, and the result is flipped back to (total, key). For example, (1, K) and (2, K)
    // become (3, K).
    val totalSpecialBagAllowanceList = passengers.flatMap {
        it.getSpecialBaggageCounts(connection.position)
    }
        .groupBy { it.second }
        .mapValues { (_, countTypes) ->
            countTypes.sumOf { it.first }
        }
        .map { it.value to it.key }

    val accessoryBagCount = context.getString(R.string.mytrip_ancillaries_bagallow_sub_accessory, nbAccessoryBag)
    val handBagCount = context.getString(R.string.mytrip_ancillaries_bagallow_sub_handbag, nbHandBag)
    // Null when there are no special bags, so the line is omitted. Otherwise there is one "total x
    // key" line per key, joined by the system line separator.
    val specialBagSubs = totalSpecialBagAllowanceList.takeUnless { it.isEmpty() }
        ?.joinToString(separator = System.lineSeparator()) {
            @Suppress("MaxLineLength")
            "${it.first} x ${it.second}"
        }
    // Both total strings are formatted up front, but exactly one survives below, depending on
    // whether any weight was found.
    val totalGlobal = context.getString(R.string.mytrip_ancillaries_bagallow_sub_total, totalPaxBaggageCount)
    val totalWeight = context.getString(R.string.mytrip_ancillaries_bagallow_sub_total_weight, totalPaxBaggageCount, totalPaxBaggageWeight, totalPaxBaggageWeightUnit)
    // The lines are joined with newlines, and the accessory and hand lines are always present even
    // when their counts are zero.
    val baggageDetail = listOfNotNull(
        accessoryBagCount,
        handBagCount,
        specialBagSubs,
        totalGlobal.takeIf { totalPaxBaggageWeight == null },
        totalWeight.takeIf { totalPaxBaggageWeight != null },
    ).joinToString("\n")

    // Infants come from the full passenger list. The unit variable is shared, so an infant's unit
    // is used only when no adult supplied one.
    val infants = reservation.passengers.filter { it.passengerType == ResPassengerType.INFANT }
    var nbHandBagBaby = 0
    var totalPaxBabyBaggageCount = 0
    var totalPaxBabyBaggageWeight: Int? = null
    infants.forEach { passenger ->
        nbHandBagBaby += passenger.getInfantHandBaggageAllowance(position) ?: 0
        val baggagesWeight = passenger.getBaggagesWeight(position)
        if (baggagesWeight != null) {
            totalPaxBabyBaggageCount += baggagesWeight.amount
            totalPaxBabyBaggageWeight = baggagesWeight.weight
            if (totalPaxBaggageWeightUnit == null) {
                totalPaxBaggageWeightUnit = baggagesWeight.unit
            }
        } else {
            totalPaxBabyBaggageCount += passenger.getTotalBaggageAllowance(position)
                ?: 0
        }
    }
    // The plural hand-bag line appears only for a positive count. The count total appears only
    // when it is positive and there is no weight, and the weight line appears whenever an infant
    // weight exists.
    val babyHandBagCount = context.resources.getQuantityString(R.plurals.mytrip_ancillaries_baby_bagallowance, nbHandBagBaby, nbHandBagBaby).takeIf { nbHandBagBaby > 0 }
    val totalGlobalBaby = context.getString(R.string.mytrip_ancillaries_bagallow_sub_total, totalPaxBabyBaggageCount).takeIf { totalPaxBabyBaggageCount > 0 && totalPaxBabyBaggageWeight == null }
    val totalWeightBaby = context.getString(R.string.mytrip_ancillaries_bagallow_sub_total_weight, totalPaxBabyBaggageCount, totalPaxBabyBaggageWeight, totalPaxBaggageWeightUnit).takeIf { totalPaxBabyBaggageWeight != null }
    val babyBagDetail = listOfNotNull(
        babyHandBagCount,
        totalGlobalBaby,
        totalWeightBaby,
    ).joinToString("\n")
    // Luggage offers are kept when their connectionId equals the helper's or their connectionsList
    // contains it as a string. A null response or list reaches findCheapestCurrencyPrice as null,
    // and its pair gives the availability flag and the price.
    val cheapestCurrencyPrice = offersAvailableSegment?.offeredProducts
        ?.ancillaryList
        ?.filter { offerProduct -> offerProduct.connectionId == sgmtAncillaryHelper?.connectionId || offerProduct.connectionsList.contains((sgmtAncillaryHelper?.connectionId.toString())) }
        .findCheapestCurrencyPrice(ProductClass.LUGGAGE)

    // isBookedAncillary is true when any allowance is positive: special bags, total count, hand,
    // accessory, or infant bags.
    return Ancillary.BaggageAncillary(
        type = TimelineAncillary.LUGGAGE,
        text = baggageDetail,
        hasOffer = isAnalyticsEnabled && cheapestCurrencyPrice.first,
        isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
            .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.BAG),
        price = cheapestCurrencyPrice.second?.formatPrice(),
        isLoading = false,
        isBookedAncillary = totalSpecialBagAllowanceList.isNotEmptyCollection() ||
            totalPaxBaggageCount > 0 || nbHandBag > 0 || nbAccessoryBag > 0 ||
            nbHandBagBaby > 0 ||
            totalPaxBabyBaggageCount > 0,
        infantIconId = R.drawable.icon_baby.takeIf { babyBagDetail.isNotEmpty() },
        infantTitle = R.string.mytrip_ancillaries_babies_title.takeIf { babyBagDetail.isNotEmpty() },
        infantText = babyBagDetail,
    )
}

/**
 * Builds the change-pass tile. It appears when purchases are enabled and an offer of that class
 * exists, or when a passenger has a product returned by findOkChangeMyTripProduct; it never
 * carries a price.
 */
fun createChangePassAncillary(
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // singleOrNull gives null both when no such offer exists and when more than one does, so two
    // matching offers leave the tile not purchasable.
    val rebookFlightRequest = offersAvailableSegment?.offeredProducts?.ancillaryList?.singleOrNull { offer ->
        offer.productClass == ProductClass.CHANGE_PASS.className
    }
    val isPurchasable = isAnalyticsEnabled && rebookFlightRequest != null

    // Maps every passenger, then keeps the first non-null product in passenger order.
    val detailedChangeMyTripStatusOrNull = passengers.map { passenger ->
        passenger.findOkChangeMyTripProduct()
    }.firstOrNull { product ->
        product != null
    }

    return if (isPurchasable || detailedChangeMyTripStatusOrNull != null) {
        val status = detailedChangeMyTripStatusOrNull?.phoneNumber
        val passengerName = detailedChangeMyTripStatusOrNull?.passengerName
        val newFlightNumber = detailedChangeMyTripStatusOrNull?.newFlightNumber
        // The subtitle depends on the product's phoneNumber value. "VALID" gives the name plus the
        // new flight number, or nothing when that number is empty; "USED" or "EXPIRED" gives the
        // name alone. For example, a null name with flight F gives " F".
        val state = when (status) {
            "VALID" -> newFlightNumber?.takeIf { it.isNotNullOrEmpty() }?.let {
                (passengerName ?: "") + " " + it
            }
            "USED", "EXPIRED" -> passengerName
            else -> null
        }
        // The positional arguments are the type, the subtitle (empty when no state applies) and
        // the purchasable flag.
        Ancillary.GenericAncillary(
            TimelineAncillary.CHANGE_PASS,
            state.orEmpty(),
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.CHF),
            isLoading = false,
            isBookedAncillary = detailedChangeMyTripStatusOrNull != null,
        )
    } else {
        null
    }
}

fun ResSegment.createConciergeAncillary(
    context: Context,
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // Only offers for this segment number are priced as concierge products.
    val cheapestOfferPrice = offersAvailableSegment?.offeredProducts?.ancillaryList
        ?.filter { offer ->
            offer.reservationSegmentId == segmentNumber
        }.findCheapestCurrencyPrice(ProductClass.CONCIERGERIE)
    val isPurchasable = isAnalyticsEnabled && cheapestOfferPrice.first

    // Booked concierge products for this segment are collected across passengers, and those with a
    // null or empty code are dropped.
    val conciergerieProducts = passengers.flatMap { passenger ->
        passenger.getConciergerieProducts(segmentNumber)
    }.filter {
        it.code.isNullOrEmpty().not()
    }
    // The tile appears when a purchasable offer exists or any coded product is booked.
    return if (isPurchasable || conciergerieProducts.isNotEmpty()) {
        // Duplicate codes collapse into one line, each formatted with quantity 1. For example,
        // codes X, X and Y give two lines, each showing 1.
        val descriptionConciergerie = conciergerieProducts.map { product ->
            product.code.toString()
        }.distinct().joinToString(separator = "\n") {
            context.getString(R.string.ancillary_summary_conciergerie_number, 1, it)
        }

        // The subtitle is empty when the tile exists only because a purchase is possible.
        Ancillary.GenericAncillary(
            TimelineAncillary.CONCIERGERIE,
            "$descriptionConciergerie",
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.CON),
            price = cheapestOfferPrice.second?.formatPrice(),
            isLoading = false,
            isBookedAncillary = conciergerieProducts.isNotEmpty(),
        )
    } else {
        null
    }
}

fun createEnvironmentalAncillary(
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // Compensation offers are taken from the whole response, with no segment filter.
    val carbonOfferAvailableOrNull =
        offersAvailableSegment?.offeredProducts
            ?.ancillaryList
            ?.filter {
                it.isCompensationProduct()
            }
    // True only for a non-empty list when purchases are enabled.
    val isPurchasable = isAnalyticsEnabled && carbonOfferAvailableOrNull.isNullOrEmpty().not()

    // The booked summary comes from the passengers through getOtherEnvironmentalSummary and may be
    // null or empty.
    val co2CompensationSummaryOrNull = passengers.getOtherEnvironmentalSummary()

    return if (isPurchasable || co2CompensationSummaryOrNull.isNotNullOrEmpty()) {
        // Takes the cheapest currency price across all compensation offers. A missing amount sorts
        // as 0.0 and can win, and the price is null when there are no offers.
        val cheapestOfferPrice = carbonOfferAvailableOrNull?.flatMap {
            it.priceList
        }?.filter {
            it.priceType == PriceType.CURRENCY
        }?.minByOrNull {
            it.amount ?: 0.0
        }
        Ancillary.GenericAncillary(
            TimelineAncillary.ENVIRONMENTAL,
            co2CompensationSummaryOrNull.orEmpty(),
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.SAF),
            price = cheapestOfferPrice?.formatPrice(),
            isLoading = false,
            isBookedAncillary = co2CompensationSummaryOrNull.isNotNullOrEmpty(),
        )
    } else {
        null
    }
}

fun createInsuranceAncillary(
    context: Context,
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // The response is used only if one of its link offers has the given implementation solution,
    // compared ignoring case. Then only insurance-class third-party products are kept.
    val insuranceOfferAvailableOrNull = offersAvailableSegment
        ?.takeIf { response ->
            response.links?.offerList.orEmpty().any { offer -> "AllianzFusion".equals(offer.implementationSolution, true) }
        }
        ?.offeredProducts?.thirdPartyAncillaryList
        ?.filter {
            it.productClass == ProductClass.INSURANCE.className
        }
    val isPurchasable = isAnalyticsEnabled && insuranceOfferAvailableOrNull.isNullOrEmpty().not()
    // Purchase state is checked across all passengers with no segment filter.
    val isPurchased = passengers.any {
        it.hasActiveInsurance()
    }
    return if (isPurchasable || isPurchased) {
        // Flattens each product's insurance offers and their prices, then takes the cheapest
        // currency price; a missing amount counts as 0.0.
        val cheapestOfferPrice = insuranceOfferAvailableOrNull?.flatMap {
            it.insuranceOfferList
        }?.flatMap {
            it.priceList
        }?.filter {
            it.priceType == PriceType.CURRENCY
        }?.minByOrNull {
            it.amount ?: 0.0
        }

        // When insurance is both purchased and purchasable, the purchased text wins.
        Ancillary.GenericAncillary(
            TimelineAncillary.INSURANCE,
            context.getString(if (isPurchased) R.string.mytrip_purchased else R.string.mytrip_ancillaries_enhance_insurance_description),
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.INS),
            price = cheapestOfferPrice?.formatPrice(),
            isLoading = false,
            isBookedAncillary = isPurchased,
        )
    } else {
        null
    }
}

fun ResSegment.createLoungeAncillary(
    context: Context,
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // Only lounge offers for this segment number are priced.
    val cheapestLoungeOfferPrice = offersAvailableSegment?.offeredProducts?.ancillaryList?.filter { offer ->
        offer.reservationSegmentId == segmentNumber
    }.findCheapestCurrencyPrice(ProductClass.LOUNGE)
    val isPurchasable = isAnalyticsEnabled && cheapestLoungeOfferPrice.first

    // Lounge names and the purchase flag are both read per segment, so a passenger may hold access
    // without a name.
    val loungeProducts = passengers.mapNotNull {
        it.getLoungeAccessName(segmentNumber)
    }
    val loungeProductPurchased = passengers.any {
        it.hasLoungeAccess(segmentNumber)
    }

    // Without an offer and without access for this segment, there is no tile.
    return if (isPurchasable || loungeProductPurchased) {
        val loungeProduct = loungeProducts.firstOrNull()
        Ancillary.GenericAncillary(
            TimelineAncillary.LOUNGE,
            if (loungeProductPurchased && loungeProduct != null) {
                context.getString(
                    R.string.mytrip_ancillaries_lounge_sub,
                    loungeProducts.size,
                    loungeProduct,
                )
            } else if (!loungeProductPurchased) {
                context.getString(R.string.mytrip_ancillaries_lounge_sub_purchase)
            } else {
                ""
            },
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.LOU),
            price = cheapestLoungeOfferPrice.second?.formatPrice(),
            isLoading = false,
            isBookedAncillary = loungeProductPurchased,
        )
    } else {
        null
    }
}

fun ResSegment.createMealAncillary(
    context: Context,
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // Meal offers are limited to this segment number before pricing.
    val resMealOfferPrice = offersAvailableSegment?.offeredProducts?.ancillaryList?.filter { offer ->
        offer.reservationSegmentId == segmentNumber
    }
    val cheapestMealOfferPrice = resMealOfferPrice.findCheapestCurrencyPrice(ProductClass.MEAL)
    val isPurchasable = isAnalyticsEnabled && cheapestMealOfferPrice.first

    // In-flight service ids are joined with " + ", and the result is null when there are none.
    // This local value shadows the segment property of the same name.
    val inFlightServices = inFlightServices.takeIf { it.isNotEmpty() }?.let {
        it.joinToString(separator = " + ") { mealService -> mealService.serviceId.toString() }
    }.takeIf { it.isNotNullOrEmpty() }

    // Counts confirmed meal descriptions per distinct value in first-seen order. For example,
    // ["V", "V", "K"] becomes [(2, "V"), (1, "K")].
    val mealProducts = passengers.mapNotNull {
        it.getConfirmedMealProduct(segmentNumber)?.description
    }.groupBy { it }.entries.map { (code, entries) ->
        entries.size to code
    }
    return if (isPurchasable || inFlightServices != null || mealProducts.isNotEmpty()) {
        // The service line comes first, followed by one formatted line per meal count.
        val infosSubtitles = listOfNotNull(inFlightServices) + mealProducts.map {
            context.getString(
                R.string.mytrip_ancillaries_meal_sub_menu,
                it.first,
                it.second,
            )
        }
        // The tile counts as booked when either confirmed meals or in-flight services exist, so
        // services alone mark it booked.
        Ancillary.GenericAncillary(
            TimelineAncillary.MEAL,
            infosSubtitles.joinToString("\n"),
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.MEA),
            price = cheapestMealOfferPrice.second?.formatPrice(),
            isLoading = false,
            isBookedAncillary = mealProducts.isNotEmptyCollection() || inFlightServices.isNotNullOrEmpty(),
        )
    } else {
        null
    }
}

fun createReforestationAncillary(
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // orEmpty passes an empty list rather than null. The offers are not filtered by segment.
    val cheapestOfferPrice = offersAvailableSegment?.offeredProducts?.ancillaryList.orEmpty()
        .findCheapestCurrencyPrice(ProductClass.REFORESTATION)
    val isPurchasable = isAnalyticsEnabled && cheapestOfferPrice.first
    // Read before the visibility decision and reused as the from-price flag.
    val isAncillaryAllowed = featureRepository.ancillaryFromPriceRules
        .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.ENV)

    // The booked summary is built from environmental products selected with other = false, while
    // the environmental tile uses getOtherEnvironmentalSummary.
    val environmentalProductOrNull = passengers.getEnvironmentalProducts(other = false).buildEnvironmentalSummary()

    return if (isPurchasable || environmentalProductOrNull.isNotNullOrEmpty()) {
        Ancillary.GenericAncillary(
            TimelineAncillary.REFORESTATION,
            environmentalProductOrNull.orEmpty(),
            isPurchasable,
            isFromPriceEnabled = isAncillaryAllowed,
            price = cheapestOfferPrice.second?.formatPrice(),
            isLoading = false,
            isBookedAncillary = environmentalProductOrNull.isNotNullOrEmpty(),
        )
    } else {
        null
    }
}

@Suppress("LongParameterList")
fun ResSegment.createSeatAncillary(
    context: Context,
    reservation: Reservation,
    connection: ResConnection,
    passengers: List<ResPassenger>,
    boardingPassDataList: List<BoardingPassRawData>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    checkinFeatureRepository: ICheckinFeatureRepository,
    featureRepository: IFeatureRepository,
): Ancillary.GenericAncillary? {
    // Only seat offers for this segment number are priced.
    val cheapestSeatOfferPrice = offersAvailableSegment?.offeredProducts?.ancillaryList
        ?.filter { offer ->
            offer.reservationSegmentId == segmentNumber
        }
        .findCheapestCurrencyPrice(ProductClass.SEAT)

    // A seat is available when a priced seat offer exists or a seat-class link offer carries this
    // segment number as a string. For example, segment 3 matches "3" but not "03".
    val hasSeatOrShopAvailable = cheapestSeatOfferPrice.first || (
        offersAvailableSegment?.links?.offerList?.any {
                offer ->
            offer.productClass == ProductClass.SEAT.className && offer.segmentId == segmentNumber.toString()
        } == true
        )
    // Availability alone does not make the tile purchasable; the caller's showSeat must be true as
    // well.
    val isPurchasable = isAnalyticsEnabled && hasSeatOrShopAvailable

    // Builds a seat label and departure airport for each passenger. The airport comes from the
    // passenger's flight detail for this segment and is empty when there is none; passengers
    // without a label are dropped.
    val seatsList = passengers.mapNotNull { passenger ->
        val departureAirport = passenger.flightDetails.firstOrNull {
                flight ->
            flight.segmentNumber == segmentNumber
        }?.departureAirport.orEmpty()
        // Check-in groups are read from the repository cache once per passenger.
        getSeatLabel(reservation, passenger, boardingPassDataList, checkinFeatureRepository.getCheckinGroupsFromCache(reservation.reservationId))
            ?.let { seat -> Pair(seat, departureAirport) }
    }

    // This version has no remote-config switch for the check-in invite, so it stays off.
    val isOvernightCheckinInvite = false && connection.detail?.overnight == true
    // Counts the reservation's passengers for check-in. The invite requires that count to be zero
    // and no seat offer or link.
    val passengersForCheckin = countPassengersForCheckin(reservation, checkinFeatureRepository)
    val showCheckinInvite = !hasSeatOrShopAvailable && isOvernightCheckinInvite && passengersForCheckin == 0

    return if (isPurchasable || seatsList.isNotEmpty() || showCheckinInvite) {
        // With no booked seats, the tile shows the seat title; otherwise it shows one "seat
        // airport" line per passenger.
        val seats = if (seatsList.isEmpty()) {
            context.getString(R.string.mytrip_ancillaries_seat_title)
        } else {
            seatsList.joinToString("\n") { (seat, airport) ->
                "$seat $airport"
            }
        }
        // Always formatted, but appended only when showCheckinInvite is true.
        val checkinInvite = context.getString(R.string.mytrip_checkin_invite_dialog_text)
        Ancillary.GenericAncillary(
            TimelineAncillary.SEAT,
            listOfNotNull(seats, checkinInvite.takeIf { showCheckinInvite }).joinToString("\n"),
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.SEA),
            price = cheapestSeatOfferPrice.second?.formatPrice(),
            isLoading = false,
            isBookedAncillary = seatsList.isNotEmpty(),
        )
    } else {
        null
    }
}

fun ResSegment.createWifiAncillary(
    context: Context,
    passengers: List<ResPassenger>,
    offersAvailableSegment: AvailableAncillariesResponse?,
    isAnalyticsEnabled: Boolean,
    isAncillaryEnable: Boolean,
    featureRepository: IFeatureRepository,
): Ancillary.WifiAncillary? {
    // Only wifi offers for this segment number are priced.
    val cheapestWifiOfferPrice = offersAvailableSegment?.offeredProducts?.ancillaryList?.filter { offer ->
        offer.reservationSegmentId == segmentNumber
    }.findCheapestCurrencyPrice(ProductClass.WIFI)
    val isPurchasable = isAnalyticsEnabled && cheapestWifiOfferPrice.first

    // Keeps products that have both a name and a description, then groups them by name. Each key
    // becomes a localized string with the count and the name, and the values become the
    // descriptions. For example, two products named N give a key built from 2 and N with two
    // descriptions.
    val wifiProducts = passengers.flatMap {
        it.getWifiProducts(segmentNumber)
            .orEmpty().filter { product -> product.productName?.name != null && product.description != null }
    }.groupBy {
        it.productName?.name.orEmpty()
    }.mapKeys { (key, entries) ->
        context.getString(R.string.hub_summary_ancillary_wifi_number, entries.size, key)
    }.mapValues { (_, values) ->
        values.map { value -> value.description.orEmpty() }
    }
    // The tile appears when purchasable or when any product survived the filter.
    return if (isPurchasable || wifiProducts.isNotEmpty()) {
        // isBookedAncillary is true when the passengers already hold wifi products.
        Ancillary.WifiAncillary(
            TimelineAncillary.WIFI,
            isPurchasable,
            isFromPriceEnabled = featureRepository.ancillaryFromPriceRules
                .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.WIF),
            price = cheapestWifiOfferPrice.second?.formatPrice(),
            isLoading = false,
            isBookedAncillary = wifiProducts.isNotEmpty(),
            codes = wifiProducts,
        )
    } else {
        null
    }
}

/**
 * Builds a card for bundled offers on this segment, with a single card for one bundle and a
 * summary card for several. Prices are shown only when the from-price rules allow bundles.
 */
fun ResSegment.createBundleCard(
    automationId: String,
    offers: TripDetailDataHelper.AncillariesData,
    isAncillariesAvailable: Boolean,
    featureRepository: IFeatureRepository,
): TimelineItem.BundleCard? {
    // Exits early before any lookup when ancillaries are disabled.
    if (!isAncillariesAvailable) return null

    // Finds this segment's entry in the offer data by segment number; a missing entry leads to no
    // card.
    val segmentAncillaries = offers.segments.firstOrNull { tripDetailSegment ->
        tripDetailSegment.segment.segmentNumber == segmentNumber
    }

    // Uses the seat-preferring helper pair, the same pair createAncillaries uses for seats.
    val segmentData = segmentAncillaries?.helperData?.findAncillariesPair(offers, true)
    // Keeps bundled products whose segmentId equals the helper's and that are not compensation
    // products. The result is null when there is no pair or no response.
    val committedAncillaries = segmentData?.let { (helperData, segmentDataOfferResponse) ->
        segmentDataOfferResponse?.offeredProducts?.bundledAncillaryList?.filter { product ->
            product.segmentId == helperData.segmentId && !product.isCompensationProduct()
        }
    }
    // The from-price flag is read even when the card ends up not being shown.
    val isOffersProtectionProductEnable = featureRepository.ancillaryFromPriceRules
        .isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.BUN)

    // Both null and empty results mean no card.
    if (committedAncillaries.isNullOrEmpty()) {
        return null
    }

    // Exactly one bundle gives a single card; two or more give a multiple card whose discount
    // comes from maxCurrencyPrice.
    return if (committedAncillaries.size == 1) {
        val committedProduct = committedAncillaries.single()
        // Takes the first currency price. It is dropped when the flag is off, leaving both price
        // fields null.
        val priceAmount = committedProduct.priceList.firstOrNull {
            it.isCurrency()
        }?.takeIf { isOffersProtectionProductEnable }

        // The title is the product code, the description is the product names joined with " + ",
        // and the same price fills both formats.
        TimelineItem.BundleCard.SingleBundleCard(
            segmentId = segmentNumber.toString(),
            automationId = automationId,
            title = committedProduct.code.orEmpty(),
            desc = committedProduct.ancillaryProductList.mapNotNull { it.name }.joinToString(separator = " + "),
            priceCurrent = priceAmount?.formatAlternatePrice(),
            priceInitial = priceAmount?.formatPrice(),
        )
    } else {
        // discountPercentage is null when bundle from-prices are not allowed.
        TimelineItem.BundleCard.MultipleBundleCard(
            segmentId = segmentNumber.toString(),
            automationId = automationId,
            discountPercentage = if (isOffersProtectionProductEnable) committedAncillaries.maxCurrencyPrice() else null,
        )
    }
}

/**
 * Builds the arrival end of a segment row (isOrigin = false) with planned and current local
 * arrival. The terminal comes from a matching boarding pass when one exists, and the gate from
 * arrival status info.
 */
fun ResSegment.createBoardingOriginDestination(
    appDateFormatter: AppDateFormatter,
    automationId: String,
    boardingPasses: List<BoardingPassRawData>,
    dateFormat: AppDateFormatType,
    isAnalyticsEnabled: Boolean,
): TimelineItem.OriginDestination {
    // The original arrival goes in the initial slot and the current arrival in the final slot.
    val datesAndTimes = buildDatesAndTimes(
        appDateFormatter,
        initialLocalArrival,
        localArrivalTime,
        dateFormat,
    )

    // A boarding pass matches on carrier code, flight number (operating if set, otherwise
    // marketing) and exact departure epoch. createDetail uses the same rule.
    val boardingPassOrNull = boardingPasses.firstOrNull { boardingPass ->
        boardingPass.airlineCode == operatingCarrier?.code &&
            boardingPass.flightNumber == (operatingFlightNumber ?: flightNumber) &&
            boardingPass.departureDateTime == departureEpoch
    }

    // Supplies the fallback terminal and the gate number.
    val arrivalStatusInfo = getArrivalInfo()
    // The arrival terminal comes from the boarding pass, then the arrival status info, then
    // the segment's arrivalTerminal.
    val arrivalTerminal = boardingPassOrNull?.arrivalTerminal
        ?: arrivalStatusInfo?.terminalCode
        ?: arrivalTerminal

    // The city slot receives the arrival airport code, and missing values become empty strings.
    return TimelineItem.OriginDestination(
        isOrigin = false,
        initialDate = datesAndTimes.initialDate,
        updatedDate = datesAndTimes.finalDate,
        initialTime = datesAndTimes.initialTime,
        updatedTime = datesAndTimes.finalTime,
        severity = datesAndTimes.severity,
        cityName = arrivalAirportCode ?: "",
        airportName = arrivalAirportName ?: "",
        terminal = arrivalTerminal,
        gate = arrivalStatusInfo?.gateNumber,
        automationId = automationId,
    )
}

/**
 * Create detail timeline item from segment
 */
fun ResSegment.createDetail(
    automationId: String,
    reservation: Reservation,
    boardingPassList: List<BoardingPassRawData>,
    isAnalyticsEnabled: Boolean,
    isReturn: Boolean,
): TimelineItem.Detail {
    // Takes the first passenger's flight detail for this segment. It is null when there are no
    // passengers or no matching detail.
    val passengerFirst = reservation.passengers.firstOrNull()?.flightDetails?.firstOrNull { passenger ->
        passenger.segmentNumber == segmentNumber
    }
    // Holds that detail's flight number and departure airport, which fill cabinCode and cabinName
    // in the result.
    val cabinNameTwo: Pair<String?, String?>? = passengerFirst?.let {
        Pair(it.flightNumber, it.departureAirport)
    }

    // The duration is the difference of the UTC times, shown as plain text in their units. For
    // example, departure 1000 and arrival 4600 give "3600".
    val distance = utcArrivalTime - this.utcDepartureTime

    // When operatingCarrierFullName is set and differs from the carrier name, ignoring case, it is shown
    // without a carrier code. Otherwise the carrier's code and name are shown.
    val flightNumberCarrier = if (operatingCarrierFullName != null &&
        !operatingCarrierFullName.equals(operatingCarrier?.name, true)
    ) {
        Pair(null, operatingCarrierFullName)
    } else {
        Pair(operatingCarrier?.code, operatingCarrier?.name)
    }
    // The operator code is null when a distinct operating carrier full name is shown.
    val cabinNameOne = flightNumberCarrier.first

    val cabinName = flightNumberCarrier.second

    // Uses the same boarding-pass matching rule as the arrival row.
    val boardingPassOrNull = boardingPassList.firstOrNull { boardingPass ->
        boardingPass.airlineCode == operatingCarrier?.code &&
            boardingPass.flightNumber == (operatingFlightNumber ?: flightNumber) &&
            boardingPass.departureDateTime == departureEpoch
    }

    // Supplies the fallback terminal and gate for the departure side.
    val departureStatusInfo = getDepartureInfo()
    // The terminal comes from the boarding pass, then the departure status info, then the
    // segment's own departureTerminal.
    val departureTerminal = boardingPassOrNull?.terminal
        ?: departureStatusInfo?.terminalCode
        ?: departureTerminal
    // The gate comes from the matched pass through gateOrDefault, with the status info's passenger
    // departure gate as the default.
    val gate = boardingPassOrNull.gateOrDefault(departureStatusInfo?.paxDepartureGate)
    // The third argument is operatingSuffix only when operatingSuffix is non-empty, the marketing and flight
    // numbers are equal, the carriers match, and marketingSuffix is empty. Otherwise it is
    // marketingSuffix.
    val flightNumberLabel = (flightNumber ?: "").formatFlightNumber(
        marketingCarrier?.code,
        (
            if (operatingSuffix.isNotNullOrEmpty() && operatingFlightNumber == flightNumber) {
                // For example, with operatingSuffix "A", equal flight numbers and matching
                // carriers, a null marketingSuffix gives "A", while a marketingSuffix of "B" gives
                // "B".
                if (operatingCarrier?.code == marketingCarrier?.code) {
                    if (this.marketingSuffix.isNullOrEmpty()) operatingSuffix else this.marketingSuffix
                } else {
                    this.marketingSuffix
                }
            } else {
                this.marketingSuffix
            }
            ),
    )
    // isCustomerConnected receives isAnalyticsEnabled and isReplacedSegment receives isReturn,
    // both as passed in by createTimelineSections.
    return TimelineItem.Detail(
        segmentId = segmentNumber.toString(),
        automationId = automationId,
        marketingFlightNumber = flightNumberLabel,
        operatorCode = cabinNameOne,
        operatorName = cabinName,
        equipment = equipment?.name,
        cabinCode = cabinNameTwo?.first,
        cabinName = cabinNameTwo?.second,
        duration = distance.toString(),
        terminal = departureTerminal,
        gate = gate,
        isCustomerConnected = isAnalyticsEnabled,
        isReplacedSegment = isReturn,
    )
}
