package com.tornetec.android.totoro.mytrips.analytics.usecase

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.travelapi.nba.model.NBAType
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isOneWay
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.tornetec.android.totoro.mytrips.analytics.AlertValuesEventWrapper
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailFlightOptionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailMenuActionType
import com.tornetec.android.totoro.mytrips.analytics.enums.TripDetailsFBCardType
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.util.helpers.toProductClass
import com.tornetec.android.totoro.util.helpers.mapCabinClass
import com.tornetec.android.totoro.util.metrics.IMetricsProvider
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Stateless use-case that builds analytic event parameter maps and pairs for the trip detail screen.
 */
class TripDetailEventParamUseCase {

    /**
     * Formats a timestamp as yyyyMMdd string. Returns empty string on any error.
     */
    private fun formatDate(timestamp: Long): String {
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared. It
        // uses the device's default locale and time zone, so the same instant can give a different
        // day on devices in other zones. format receives the Long as an Object, and DateFormat
        // reads a Number as epoch milliseconds.
        return try {
            SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(timestamp)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Builds a ";"-separated string of the distinct tags for the given connection items,
     * followed by travel_inspiration when the header enables it.
     */
    fun buildConnectionTags(
        connectionsItems: List<ConnectionItem>,
        header: TripDetailHeader?
    ): String {
        // Tags are gathered in traversal order and may repeat. Duplicates are removed only when
        // the string is joined at the end.
        val tags = mutableListOf<String>()

        // Connection items of any subtype not matched below add no tag.
        connectionsItems.forEach { connectionItem ->
            when (connectionItem) {
                is ConnectionItem.LastMinutePaidUpgrade -> {
                    tags.add("paid_upgrade")
                }
                is ConnectionItem.Alert -> {
                    // Only VOUCHER and DELIVERY_OPTIONS alerts add tags here. Every other alert
                    // type contributes nothing to the string.
                    when (connectionItem.type) {
                        ConnectionItem.Alert.AlertType.VOUCHER -> {
                            tags.add("vouchers_compensation")
                        }
                        ConnectionItem.Alert.AlertType.DELIVERY_OPTIONS -> {
                            // For delivery options the tag is the link href itself, not a fixed
                            // name. A null or empty href adds nothing, so orEmpty below never
                            // produces an empty tag.
                            if (connectionItem.linkHref.isNotNullOrEmpty()) {
                                tags.add(connectionItem.linkHref.orEmpty())
                            }
                        }
                        else -> {}
                    }
                }
                is ConnectionItem.ConnectionRecap -> {
                    // A recap adds "boarding_pass" once if at least one of its actions is a
                    // boarding pass action, however many such actions it has.
                    if (connectionItem.actions.find { action -> action.type == ConnectionItem.ConnectionRecap.Action.ActionType.BOARDING_PASS } != null) {
                        tags.add("boarding_pass")
                    }
                }
                is ConnectionItem.Nba -> {
                    // NBA items are tagged with the same names nbaEventName returns for NBA
                    // events, so both places stay in step.
                    tags.add(nbaEventName(connectionItem.nbaType))
                }
                is ConnectionItem.ReservationActions -> {
                    // Each listed reservation action maps to its own fixed tag, and every action
                    // in the list is visited.
                    connectionItem.actions.forEach { action ->
                        when (action) {
                            ConnectionItem.ReservationActions.Action.REFUND -> tags.add("refund")
                            ConnectionItem.ReservationActions.Action.TICKET_DETAIL -> tags.add("ticket_details")
                            ConnectionItem.ReservationActions.Action.REQUEST_INVOICE -> tags.add("request_invoice")
                            ConnectionItem.ReservationActions.Action.BAGGAGE_ISSUES -> tags.add("bag_issue")
                        }
                    }
                }
                is ConnectionItem.Timeline -> {
                    // Within a timeline, notification and bundle items add fixed tags. Ancillary
                    // items add one tag per ancillary, namely the class name of its product class.
                    connectionItem.timeline.timelineItems.forEach { timelineItem ->
                        if (timelineItem is TimelineItem.Notification) {
                            tags.add("notification")
                        } else if (timelineItem is TimelineItem.Ancillaries) {
                            // An ancillary whose type has no product class is dropped by the
                            // labeled return, which makes mapNotNull skip it.
                            tags.addAll(timelineItem.ancillaries.mapNotNull { ancillary ->
                                (ancillary.type.toProductClass() ?: return@mapNotNull null).className
                            })
                        } else if (timelineItem is TimelineItem.BundleCard) {
                            tags.add("BUN")
                        }
                    }
                }
                else -> {}
            }
        }

        // The travel inspiration tag is appended after every connection tag, so when enabled it
        // normally ends the string. A null header adds nothing.
        header?.let { tripDetailHeader ->
            if (tripDetailHeader.isTravelGuideEnable) {
                tags.add("travel_inspiration")
            }
        }

        // distinct keeps the first occurrence and its position. For example, [boarding_pass,
        // notification, boarding_pass, refund] becomes "boarding_pass;notification;refund". With
        // no tags at all the result is "".
        return tags.distinct().joinToString(";")
    }

    /**
     * Generates the feature parameters describing the given reservation.
     */
    fun generateFeatureParam(reservation: Reservation): Map<String, Any> {
        // A key is written only when its source data exists, so readers of this map must tolerate
        // absent keys. z_pnr_number is the one key that is always set.
        val map = mutableMapOf<String, Any>()

        // A null itineraryType leaves z_trip_type out of the map.
        reservation.itineraryType?.let { type ->
            map["z_trip_type"] = type.toString()
        }

        // Origin and destination both come from the first connection's stopovers. A reservation
        // with no connections gets neither key.
        reservation.connections.firstOrNull()?.also { connection ->
            map["z_origin"] = connection.departureStopover.code
            map["z_destination"] = connection.arrivalStopover.code
        }

        val passengers = reservation.passengers
        // With no passengers, none of the four passenger keys is written.
        if (passengers.isNotEmpty()) {
            // DEFAULT passengers are counted as adults together with ADULT.
            val adultTypes = listOf(ResPassengerType.ADULT, ResPassengerType.DEFAULT)
            // z_passenger counts everyone except infants. For example, 2 adults, 1 child and 1
            // infant give 3.
            val paxWithoutInfants = passengers.filterNot { it.passengerType == ResPassengerType.INFANT }
            map["z_passenger"] = paxWithoutInfants.size

            // Passengers are counted per type in one pass. The same example gives z_nb_adults 2,
            // z_nb_children 1 and z_nb_infants 1. A type outside ADULT, DEFAULT, CHILD and INFANT
            // would count in z_passenger but in no per-type key.
            val nbByType = passengers.groupingBy { it.passengerType }.eachCount()
            val adultsCount = nbByType.filter { it.key in adultTypes }.map { it.value }.sum()
            map["z_nb_adults"] = adultsCount
            map["z_nb_children"] = nbByType[ResPassengerType.CHILD] ?: 0
            map["z_nb_infants"] = nbByType[ResPassengerType.INFANT] ?: 0
        }

        // The outbound segment number is the segmentNumber of the first return segment of the
        // first connection, or null when either list is empty.
        val outboundPosIndex =
            reservation.connections.firstOrNull()?.returnSegments?.
            firstOrNull()?.segmentNumber
        // The inbound number comes from the last connection and falls back to the outbound one
        // when missing. With a single connection, first and last are the same, so inbound equals
        // outbound and no inbound cabin is reported.
        val inboundPosIndex =
            reservation.connections.lastOrNull()?.returnSegments?.
            firstOrNull()?.segmentNumber ?: outboundPosIndex
        // The inbound cabin is only reported when it refers to another segment than the outbound one
        val inboundPosIndexFinal = if (inboundPosIndex == outboundPosIndex) null else inboundPosIndex

        // The cabin lookup reads only the first passenger's flight details and picks the one whose
        // segmentNumber matches. If no detail matches, or mapCabinClass returns null, the key is
        // omitted.
        outboundPosIndex?.also { index ->
            passengers.firstOrNull()?.flightDetails?.firstOrNull {
                it.segmentNumber == index
            }?.also { passengerFlightDetail ->
                mapCabinClass(passengerFlightDetail.flightNumber)?.also {
                    map["z_outbound_cabin_code"] = it
                }
            }
        }

        // Same lookup as the outbound one, run only when the inbound segment number differs from
        // the outbound one.
        inboundPosIndexFinal?.also { index ->
            passengers.firstOrNull()?.flightDetails?.firstOrNull {
                it.segmentNumber == index
            }?.also { passengerFlightDetail ->
                mapCabinClass(passengerFlightDetail.flightNumber)?.also {
                    map["z_inbound_cabin_code"] = it
                }
            }
        }

        // The reservation id is reported only as a SHA-256 hex digest.
        map["z_pnr_number"] =
            AnalyticsUtils.sha256Hex(reservation.reservationId)

        return map
    }

    /**
     * Returns the (eventName, actionType) pair for a FlightOption card click.
     *
     * Rules:
     *   - "goshow" → ("goshow", "change_flight")
     *   - all others → ("flight_option", optionValue)
     */
    fun flightOptionPair(optionValue: String): Pair<String, String> =
        if (optionValue == "goshow") {
            "goshow" to "change_flight"
        } else {
            "flight_option" to optionValue
        }

    /**
     * Returns the (eventName, actionType) pair for a FBCard click.
     *
     * Rules:
     *   - FB_ACCOUNT_HUB → ("account_card", "card")
     *   - FB_ADD_NUMBER → ("add_frequent_flyer_number", "link")
     */
    fun fbCardEventPair(tripDetailsFBCardType: TripDetailsFBCardType): Pair<String, String> =
        when (tripDetailsFBCardType) {
            // This when has no else branch, so a new TripDetailsFBCardType value will not compile
            // until it is handled here and in fbCardEventTriple.
            TripDetailsFBCardType.FB_ACCOUNT_HUB -> {
                "account_card" to "card"
            }
            TripDetailsFBCardType.FB_ADD_NUMBER -> {
                "add_frequent_flyer_number" to "link"
            }
        }

    /**
     * Returns the triple of analytic values for an FBCard click.
     */
    fun fbCardEventTriple(
        tripDetailsFBCardType: TripDetailsFBCardType
    ): Triple<String, String, String> =
        when (tripDetailsFBCardType) {
            // Values are returned in a fixed order inside the Triple. For FB_ACCOUNT_HUB the first
            // and third values are both "login_cta".
            TripDetailsFBCardType.FB_ACCOUNT_HUB -> Triple(
                "login_cta",
                "account_card",
                "login_cta"
            )
            TripDetailsFBCardType.FB_ADD_NUMBER -> Triple(
                "frequent_flyer",
                "passenger_details",
                "add_frequent_flyer_number"
            )
        }

    /**
     * Returns the analytic name for a flight option button type.
     */
    fun flightOptionName(flightOptionType: TripDetailFlightOptionType): String =
        when (flightOptionType) {
            // The names returned here are the option values read by flightOptionPair. GO_SHOW
            // gives "goshow", which flightOptionPair turns into ("goshow", "change_flight"); every
            // other name becomes ("flight_option", name).
            TripDetailFlightOptionType.CHECK_IN -> "checkin"
            TripDetailFlightOptionType.CHECK_IN_CANCEL -> "checkin_cancel"
            TripDetailFlightOptionType.TRAIN_TICKET -> "train_ticket"
            TripDetailFlightOptionType.BOARDING_PASS -> "boardingpass"
            TripDetailFlightOptionType.CONFIRMATION -> "confirmation"
            TripDetailFlightOptionType.GO_SHOW -> "goshow"
            TripDetailFlightOptionType.CHECK_LIST -> "checklist"
        }

    /**
     * Builds the trip date params relative to the given current time.
     * Falls back to the segments of all connections when the reservation has no segments;
     * returns an empty map when there are no segments at all.
     */
    fun buildTripDatesParams(
        reservation: Reservation,
        currentTimeInMillis: Long
    ): Map<String, Any> {
        // ifEmpty turns an empty segment list into null, so the elvis below falls back to the
        // segments of all connections. An empty fallback list also becomes null.
        val allSegments = reservation.getAllSegments().ifEmpty { null }
        val segments = allSegments ?: reservation.connections.flatMap { it.segments }.ifEmpty { null }

        // When neither source has segments, no date keys are reported at all.
        if (segments == null) return emptyMap()

        // The first segment's departureEpoch is the reference for the departure date, the
        // days-before count and the stay length. A null value becomes 0 and flows into all three.
        val departureTransitMillis = segments.firstOrNull()?.departureEpoch ?: 0L
        val lastUpdateTimeMillis = segments.lastOrNull()?.localArrivalTime ?: 0L
        val dOneWay = reservation.isOneWay()

        return buildMap {
            put("z_departure_date", formatDate(departureTransitMillis))
            // toDays truncates toward zero. A departure 36 hours ahead gives 1, one 12 hours ago
            // gives 0, and one 36 hours ago gives -1.
            put("z_day_before_flight",
                TimeUnit.MILLISECONDS.toDays(departureTransitMillis - currentTimeInMillis).toInt())
            // One-way trips always report a stay of 0 and skip z_return_date. Other trips measure
            // whole days from the first segment's departureEpoch to the last segment's localArrivalTime.
            put("z_stay_duration",
                if (dOneWay) 0 else TimeUnit.MILLISECONDS.toDays(lastUpdateTimeMillis - departureTransitMillis).toInt())
            // z_direct_flight simply mirrors isOneWay: 1 for one-way trips and 0 otherwise.
            put("z_direct_flight", if (dOneWay) 1 else 0)
            // The flight number is taken from the first segment and becomes "" when null.
            put("z_flight_nr", segments.firstOrNull()?.flightNumber ?: "")
            // When formatDate fails, z_return_date is still written, with the value "".
            if (!dOneWay) put("z_return_date", formatDate(lastUpdateTimeMillis))
        }
    }

    /**
     * Returns the NBA event name for a given NBAType.
     */
    fun nbaEventName(nbaType: NBAType): String =
        when (nbaType) {
            // This when is exhaustive with no else branch, so each NBAType needs its own entry.
            // The result is used both for NBA events and for the connection tags built by
            // buildConnectionTags.
            NBAType.Baggage -> "nba_bag"
            NBAType.PaidHandBaggage -> "nba_paid_hand_baggage"
            NBAType.SpecialBaggage -> "TODO NBA_SPECIAL_BAGGAGE"
            NBAType.Seat -> "nba_seat"
            NBAType.PaidUpgrade -> "nba_paid_upgrade"
            NBAType.Environmental -> "nba_environment"
            NBAType.Insurance -> "nba_insurance"
            NBAType.Lounge -> "nba_lounge"
            NBAType.Accommodation -> "nba_booking.com"
            NBAType.Meal -> "nba_meal"
            NBAType.Car -> "nba_hertz"
            NBAType.Amex -> "nba_amex"
            NBAType.Wifi -> "nba_wifi"
            NBAType.Esim -> "nba_esimservices"
            NBAType.Parking -> "TODO NBA_PARKING"
            NBAType.LaPremiereSuite -> "nba_la_premiere_suite"
            NBAType.Conciergerie -> "nba_conciergerie"
            NBAType.Unknown -> "nba_unknown"
        }

    /**
     * Returns the analytic trip status string for a reservation.
     */
    fun tripStatusName(reservation: Reservation): String =
        when {
            // The first true flag wins, so the order of these checks matters. A reservation that
            // is both eligible and hidden reports "time_to_think"; only one with none of the three
            // flags reports "current".
            reservation.eligible -> "time_to_think"
            reservation.pinned -> "kids_solo"
            reservation.hidden -> "past"
            else -> "current"
        }

    /**
     * Returns the icon vs image string for analytics.
     */
    fun iconOrImageType(hasIcon: Boolean): String =
        if (hasIcon) "icon" else "image"

    /**
     * Returns the (eventName, actionType) pair for an action click.
     */
    fun actionEventPair(actionType: TripDetailActionType): Pair<String, String> =
        when (actionType) {
            // This when has no else branch, so a new TripDetailActionType value must get a pair
            // here before the code compiles.
            TripDetailActionType.REFUND -> "trip_request_refund" to "refund"
            TripDetailActionType.TICKET -> "trip_ticket_details" to "ticket_details"
            TripDetailActionType.MODIFY -> "trip_modify_trip" to "modify_trip"
            TripDetailActionType.INVOICE -> "trip_request_invoice" to "request_invoice"
        }

    /**
     * Returns the (eventName, actionType) pair for a TopBar menu action click.
     */
    fun menuActionEventPair(menuType: TripDetailMenuActionType): Pair<String, String> =
        when (menuType) {
            // This when has no else branch either, so each TripDetailMenuActionType value needs
            // its own pair.
            TripDetailMenuActionType.SHARE_BOOKING -> "share_booking" to "share"
            TripDetailMenuActionType.ADD_CALENDAR -> "add_calendar" to "calendar"
        }

    /**
     * Returns the analytic values for an alert type, or null when the alert type is not tracked.
     */
    fun alertValues(alertType: ConnectionItem.Alert.AlertType): AlertValuesEventWrapper? =
        when (alertType) {
            // Every alert type not listed here returns null, so callers must check for null before
            // sending any event values.
            ConnectionItem.Alert.AlertType.VOUCHER -> AlertValuesEventWrapper(
                support = "vouchers_compensation",
                eventType = "vouchers_compensation",
                eventValue = "vouchers_compensation"
            )
            ConnectionItem.Alert.AlertType.TTT -> AlertValuesEventWrapper(
                support = "trip_time_to_think_msg",
                eventType = "payment_status",
                eventValue = "pay_ttt"
            )
            ConnectionItem.Alert.AlertType.JIR -> AlertValuesEventWrapper(
                support = "trip_cancelled_jir_msg",
                eventType = "flight_cancelled",
                eventValue = "rebook_jir"
            )
            ConnectionItem.Alert.AlertType.SSCOP -> AlertValuesEventWrapper(
                support = "trip_cancelled_sscop_msg",
                eventType = "flight_cancelled",
                eventValue = "rebook_sscop"
            )
            ConnectionItem.Alert.AlertType.SSREACC -> AlertValuesEventWrapper(
                support = "trip_cancelled_ssreac_msg",
                eventType = "flight_cancelled",
                eventValue = "rebook_ssreac"
            )
            // DOWNGRADE returns the same three values as SSCOP, so analytics cannot tell these two
            // alert types apart.
            ConnectionItem.Alert.AlertType.DOWNGRADE -> AlertValuesEventWrapper(
                support = "trip_cancelled_sscop_msg",
                eventType = "flight_cancelled",
                eventValue = "rebook_sscop"
            )
            // BAG_RECOVERY is the only entry that passes an impression value.
            ConnectionItem.Alert.AlertType.BAG_RECOVERY -> AlertValuesEventWrapper(
                support = "trip_detailpage_track_claim",
                eventType = "track_missing_baggage_claim",
                eventValue = "track_claim",
                impression = "track_missing_baggage_claim"
            )
            else -> null
        }
}
