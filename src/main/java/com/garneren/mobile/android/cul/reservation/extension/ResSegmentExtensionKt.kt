package com.garneren.mobile.android.cul.reservation.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinFlightIdentifier
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findSegmentByFlightIdentifier
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getAllSegments
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersForFlight
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isEligibleForCheckin
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.matchesFlightIdentifier
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.flightstatus.FlightStatusCache
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.model.AmenitiesIdentifier
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBOperatingFlight
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSArrivalInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSDepartureInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.travelapi.flightstatus.extension.isArrived
import com.garneren.mobile.android.travelapi.flightstatus.extension.isCancelled
import com.garneren.mobile.android.travelapi.flightstatus.extension.isDeparted
import com.garneren.mobile.android.travelapi.flightstatus.extension.isInFlight
import com.garneren.mobile.android.travelapi.flightstatus.extension.isLanded
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.resolveName
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatProductNameCodeType
import com.garneren.mobile.android.travelapi.reservation.extension.isCheckedIn
import com.garneren.mobile.android.travelapi.reservation.extension.isStandby

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.roundToInt

/**
 * Extension functions for reservation segment domain behavior.
 */

private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

/** Checks if check-in for given segment is closed. */
fun ResSegment.isCheckinClosed(): Boolean =
    this.utcCheckInStart?.toLong()?.let { System.currentTimeMillis() > it } ?: false

/** Checks if check-in for given segment has expired. */
fun ResSegment.isCheckinExpired(): Boolean {
    // A utcDepartureTime of 0 disables the two-hour rule, and expiry then falls back to 24 h
    // (86,400,000 ms) after utcArrivalTime. Otherwise it is expired once now passes
    // utcDepartureTime + 7,200,000 ms.
    val twoHoursAfterDeparture: Boolean? = if (this.utcDepartureTime != 0L) (this.utcDepartureTime + 2L * 60L * 60L * 1000L < System.currentTimeMillis()) else null
    val oneDayAfterSeatSelectionStart = this.utcArrivalTime + 24L * 60L * 60L * 1000L < System.currentTimeMillis()
    return twoHoursAfterDeparture ?: oneDayAfterSeatSelectionStart
}

/** Checks if given segment has been flown. */
fun ResSegment.isFlown(): Boolean {
    // Without any flight status, no legs are returned and only the time comparison with utcDepartureTime
    // decides.
    val lastLeg = getFlightLegs().lastOrNull()
    return (lastLeg?.isArrived() ?: false) ||
            (lastLeg?.isLanded() ?: false) ||
            (System.currentTimeMillis() > this.utcDepartureTime)
}

/** Checks if check-in for given segment has not yet opened. */
fun ResSegment.isCheckinNotYetOpen(): Boolean =
    this.utcCheckInEnd?.toLong()?.let { System.currentTimeMillis() < it } ?: false

/** Checks if check-in for given segment is open. */
fun ResSegment.isCheckinOpen(): Boolean =
    this.utcCheckInStart?.toLong()?.let { System.currentTimeMillis() < it } ?: false

/** Checks if this bus segment. */
fun ResSegment.isBusSegment(): Boolean = this.equipment?.resolveName() == "BUS"

/** Checks if given segment has departed. */
fun ResSegment.hasDeparted(): Boolean {
    // The first leg's status is used here, whereas isFlown uses the last leg.
    val firstLeg = getFlightLegs().firstOrNull()
    return (firstLeg?.isDeparted() ?: false) ||
            (firstLeg?.isInFlight() ?: false) ||
            (System.currentTimeMillis() > this.utcArrivalTime)
}

/** Checks if the cached check-in groups matching this segment are eligible for check-in. */
fun ResSegment.isCheckinEligible(
    bookingCode: String,
    checkinFeatureRepository: ICheckinFeatureRepository
): Boolean =
    getCheckinGroups(bookingCode, checkinFeatureRepository)?.isEligibleForCheckin() ?: false

/** Checks if there was a disruption on given segment. */
fun ResSegment.hasDisruptionNotification(): Boolean = this.notifications.any { notif ->
    notif.isRead &&
            notif.subject.equals("DISRUPTION", ignoreCase = true) &&
            notif.message.isNotNullOrEmpty()
}

/** Checks if check-in for given segment is open. */
inline fun ResSegment.isCheckinOpenNow(): Boolean =
    this.isCheckinClosed() && this.isCheckinNotYetOpen()

/** Checks if flight departs in less than 30 hours. */
inline fun ResSegment.isDepartureSoon(): Boolean =
    (this.departureEpoch - System.currentTimeMillis()) < 30L * 60L * 60L * 1000L

/**
 * Checks if this segment is inside the boardingpass window, candidate for check-in.
 *
 * @param excludeStandby when true, the window always ends 2h after arrival
 */
fun ResSegment.isInBoardingWindow(excludeStandby: Boolean): Boolean {
    // The offsets are Int millisecond values: 5 h is 18,000,000, 6 h is 21,600,000 and 2 h is
    // 7,200,000. With utcArrivalTime at 10:00, the window opens at 05:00.
    val windowStart = this.utcArrivalTime - (1000 * 60 * 60 * 5)//5h before departure
    val windowEnd = this.utcDepartureTime + if (!this.isFlown() && !excludeStandby) (1000 * 60 * 60 * 6)/*6h after arrival*/ else (1000 * 60 * 60 * 2)//2h after arrival

    val now = System.currentTimeMillis()
    // Both window ends are inclusive.
    return (now in windowStart..windowEnd)
}

/** Checks if this segment has a SpecialCarrier. */
fun ResSegment.isSpecialCarrier(): Boolean =
    this.operatingCarrier?.code == "9B"

/** Checks if train or bus segment. */
fun ResSegment.isTrainOrBus(): Boolean =
    this.equipment?.resolveName() == "TRN" || this.isBusSegment()

/** Checks if given checkin groups matches this segment. */
fun ResSegment.matchesCheckinSegment(checkinGroups: CheckinGroups): Boolean {

    val carrierCode = this.operatingCarrier?.code
    val operatingFlightNumber = this.operatingFlightNumber
    // Without a carrier code or operatingFlightNumber, the groups are not searched at all.
    if (!carrierCode.isNotNullOrEmpty() || !operatingFlightNumber.isNotNullOrEmpty()) return false

    // One matching segment in any group suffices. operatingFlightNumber is padded and compared with
    // the operating flight's normalized number. Carrier and airport codes are compared
    // case-insensitively.
    return checkinGroups.getAllSegments().any {
        (operatingFlightNumber?.padToFourDigits()
                == it.operatingFlightSegment?.operatingFlight?.normalizedNumber)
                && (carrierCode?.equals(
            it.operatingFlightSegment?.operatingFlight?.carrierCode,
            ignoreCase = true
        ) ?: false)
                && (it.departure?.code.equals(this.departureAirportCode, ignoreCase = true))
                && (it.arrival?.code.equals(this.arrivalAirportCode, ignoreCase = true))
    }
}

/** Checks if connection between given segment and previousSegment. */
fun ResSegment.isConnectedTo(previousSegment: ResSegment): Boolean {

    // An empty or missing departureAirportCode never connects, even if the previous
    // arrivalAirportCode is also missing.
    if (!this.departureAirportCode.isNotNullOrEmpty() ||
        this.departureAirportCode != previousSegment.arrivalAirportCode
    ) return false

    // Without flight status, the leg list is empty and none() is true, so the segments count as
    // connected.
    return previousSegment.getFlightLegs().none { leg ->
        leg.legStatusPublic == FlightStatusType.CANCELLED
    }
}

/** Converts [ResSegment] to mobile-baggage-tracking dto [FMBOperatingFlight]. */
fun ResSegment.toOperatingFlight() = FMBOperatingFlight(
    _carrier = operatingCarrier?.code ?: "",
    _number = operatingFlightNumber ?: "",
    origin = departureAirportCode ?: "",
    destination = arrivalAirportCode ?: "",
    departureDate = isoDateFormat.format(this.initialLocalDeparture)
)

/** Gives the elapsed duration in percent. */
fun ResSegment.getElapsedPercent(): Int {
    // Checked before hasDeparted, so a flown segment is always 100.
    if (isFlown()) return 100
    if (hasDeparted()) {
        val elapsedDuration = System.currentTimeMillis() - this.utcArrivalTime
        val totalDuration = this.utcDepartureTime - this.utcArrivalTime
        // For example, utcArrivalTime 10:00, utcDepartureTime 12:00 and now 11:00 give 3,600,000 / 7,200,000,
        // which is 50.
        return (100 * elapsedDuration / totalDuration.toDouble()).roundToInt()
    } else return 0
}

/** Filter given [List<FSFlightLeg>] with departureAirportCode and arrivalAirportCode. */
fun filterLegsBetween(
    departureAirportCode: String,
    arrivalAirportCode: String,
    legs: List<FSFlightLeg>
): List<FSFlightLeg> {
    // A single leg is returned as is, without checking its airports or whether it is cancelled.
    if (legs.size == 1) return legs
    val resLegs = mutableListOf<FSFlightLeg>()
    // started flips once, at the first non-cancelled leg departing from departureAirportCode; legs
    // before it are never collected.
    var started = false
    legs.forEachIndexed { index, leg ->
        if (leg.departure?.airportCode == departureAirportCode && !started && !leg.isCancelled()) {
            started = true
        }
        // Once started, legs whose departure and arrival airport codes are equal are skipped.
        if (started && leg.departure?.airportCode != leg.arrival?.airportCode) {
            if (!leg.isCancelled()) {
                resLegs.add(leg)
                if (leg.arrival?.airportCode == arrivalAirportCode) {
                    // Stops at the first active leg reaching arrivalAirportCode, so later legs are
                    // dropped. For example, legs CDG-AMS, AMS-JFK, JFK-LAX asked for CDG to JFK
                    // give the first two.
                    return resLegs
                }
            } else if (leg.arrival?.airportCode == arrivalAirportCode &&
                !resLegs.any { it.departure?.airportCode == leg.departure?.airportCode }
            ) {
                // A cancelled leg ending at the arrival airport is kept only if no collected leg
                // shares its departure airport and the next leg does not depart from that same
                // airport; it then ends the list.
                if (index == legs.lastIndex || legs.getOrNull(index + 1)?.departure?.airportCode != leg.departure?.airportCode) {
                    resLegs.add(leg)
                    return resLegs
                }
            }
        }
    }
    // If the arrival airport is never reached, the legs collected so far are returned. This is
    // empty when the departure airport never matched, including when empty codes are passed.
    return resLegs
}

/** Returns [AmenitiesIdentifier] if given valid [ResSegment], otherwise null. */
fun ResSegment.getAmenitiesIdentifier(): AmenitiesIdentifier? {

    val carrierCode = this.operatingCarrier?.code
    val flightNumber = this.operatingFlightNumber
    // Both values must be non-empty; unlike buildCheckinFlightIdentifier, no fallback to the
    // marketing carrier or flightNumber is tried.
    if (!carrierCode.isNotNullOrEmpty() || !flightNumber.isNotNullOrEmpty()) return null

    return AmenitiesIdentifier(
        localDepartureDate = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.US
        ).format(DateImmutable(this.initialLocalDeparture)),
        operatingCarrierCode = carrierCode,
        operatingFlightNumber = flightNumber,
        origin = this.departureAirportCode,
        destination = this.arrivalAirportCode,
        archived = this.isCheckinExpired()
    )
}

/**
 * Find the list of checkin passengers for the current segment inside [CheckinGroups],
 * including their infants.
 *
 * If different passengers have a ticket number of this reservation,
 * the method will return them all, it's up to the caller to filter from these passengers.
 *
 * @param checkinGroups the check-in groups to search in
 * @param withInfant give infant if found instead of the Parent
 * @return the list of passengers having a ticket number of this reservation, null if no flight identifier can be built
 */
private fun ResSegment.findCheckinPassengers(
    reservation: Reservation,
    checkinGroups: CheckinGroups,
    allPassengers: Boolean = false,
    withInfant: Boolean = true,
): List<CheckinPassenger>? {

    // The identifier uses the flight number path. A missing carrier or number makes the whole
    // lookup return null, which callers treat as "no check-in data".
    val flightIdentifier = buildCheckinFlightIdentifier(reservation.reservationId, false)
    if (flightIdentifier != null) {
        val checkinPassengers =
            checkinGroups.getPassengersForFlight(flightIdentifier, allPassengers, withInfant)

        // Each infant becomes its own entry right after its parent, so counts include infants.
        val includingInfants = checkinPassengers.flatMap { listOfNotNull(it, it.infant) }
        // Holds the ticket booking references of every passenger in the reservation, not only
        // those on this segment.
        val refs =
            reservation.passengers.flatMap { it.tickets.map { ticket -> ticket.bookingReference } }

        // A check-in passenger is kept only if at least one of its ticket numbers is among refs;
        // passengers without flight details are dropped.
        return includingInfants.filter {
            val tickets = it.passengerFlightDetailList.map { it.ticketNumber }
            if (tickets.isEmpty()) return@filter false
            tickets.any { it in refs }
        }
    } else return null
}

/**
 * Counts the number of passengers for the current segment.
 * If [checkinGroups] is given, the matching check-in passengers are counted,
 * otherwise the reservation data is used.
 *
 * @param checkinGroups to find check-in passengers, if null, a fallback on [ResPassengerFlightDetail] is done
 * @param withInfant give infant if found instead of the Parent
 * @return the number of passengers for the segment, 0 if no passengers found
 */
fun ResSegment.countPassengers(
    reservation: Reservation,
    checkinGroups: CheckinGroups? = null,
    withInfant: Boolean = true
): Int {

    // A found list is returned even when empty. The reservation fallback runs only without groups
    // or without a buildable identifier.
    checkinGroups?.let { checkinGroups ->
        findCheckinPassengers(reservation, checkinGroups, false, withInfant)?.let {
            return it.size
        }
    }

    //default fallback, only checked-in passengers
    return reservation.passengers.flatMap { it.flightDetails }
        .takeIf { it.isNotEmpty() }
        ?.filter { detail ->
            detail.segmentNumber == this.segmentNumber && detail.isCheckedIn()
        }?.size ?: 0
}

/**
 * Calls [countPassengers] with a [ICheckinFeatureRepository.getCheckinGroupsFromCache] from the current segment.
 *
 * @param withCheckinGroups false to skip the check-in groups and only use the reservation data
 * @return the number of passengers for the segment, 0 if no passengers found
 */
fun ResSegment.countPassengersForCheckin(
    reservation: Reservation,
    checkinFeatureRepository: ICheckinFeatureRepository,
    withCheckinGroups: Boolean = true
): Int {

    // The cache is consulted by reservationId, and the groups are used only if one of their
    // segments matches this segment.
    val checkinGroups =
        if (withCheckinGroups) getCheckinGroups(reservation.reservationId, checkinFeatureRepository) else null

    return countPassengers(
        reservation = reservation,
        checkinGroups = checkinGroups,
    )
}

/**
 * See [CheckinFlightIdentifier] for more details.
 *
 * @param bookingCode the booking reservationId
 * @param flightNumber false to identify the flight by its number, true to identify it by its departure airport
 * @return CheckinFlightIdentifier, or null if segment data is missing/invalid.
 */
fun ResSegment.buildCheckinFlightIdentifier(
    bookingCode: String,
    flightNumber: Boolean = false
): CheckinFlightIdentifier? {
    // This branch identifies by departureAirportCode and does no null checks, so it never returns null.
    if (flightNumber) {
        val carrierCode = this.operatingCarrier?.code
        return CheckinFlightIdentifier(
            bookingCode = bookingCode,
            carrierCode = carrierCode,
            departureStationCode = this.departureAirportCode
        )
    } else {
        // The operating carrier is preferred over the marketing carrier, and operatingFlightNumber
        // over flightNumber. If either result is empty, null is returned.
        val carrierCode = this.operatingCarrier?.code ?: this.marketingCarrier?.code
        val resolvedFlightNumber = this.operatingFlightNumber ?: this.flightNumber
        if (!carrierCode.isNotNullOrEmpty() || !resolvedFlightNumber.isNotNullOrEmpty()) return null
        return CheckinFlightIdentifier(
            bookingCode = bookingCode,
            carrierCode = carrierCode,
            flightNumber = resolvedFlightNumber
        )
    }
}


// region GetFlightStatus

internal fun ResSegment.getCheckinGroups(
    bookingCode: String,
    checkinFeatureRepository: ICheckinFeatureRepository,
): CheckinGroups? =
    checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)?.takeIf { groups ->
        this.matchesCheckinSegment(groups)
    }

/**
 * Fetches all flight legs for this segment, then filters these legs by its departure and arrival city.
 *
 * @return A [Pair] containing two values:
 *         1) The current leg status (a [FlightStatusType]) if there is exactly one matching leg, or `null` otherwise.
 *         2) The localized status label as a [String], if one matching leg exists and its label is not empty; `null` otherwise.
 */
fun ResSegment.getLegStatus(): Pair<FlightStatusType?, String?> {
    val flightStatus = getFlightStatus()
    val legs = filterLegsBetween(
        this.departureAirportCode ?: "",
        this.arrivalAirportCode ?: "",
        flightStatus?.flightLegs ?: listOf()
    )
    // A status is reported only when exactly one leg remains. Multi-leg or empty results give a
    // null pair.
    val currentLeg = if (legs.size == 1) legs.firstOrNull() else null
    val legStatus = currentLeg?.legStatusPublic
    // An empty translated label is turned into null.
    val legStatusLang = currentLeg?.legStatusPublicLangTransl.takeIf { it.isNotNullOrEmpty() }
    return legStatus to legStatusLang
}

/**
 * Retrieves the seat label for the given passenger on this segment of the provided [reservation].
 *
 * @param reservation The [Reservation] used to fetch passenger and seat information
 * @param passenger The [ResPassenger] whose seat label should be returned.
 * @param boardingPassDataList A list of boarding passes used as a fallback, if the seat is not yet available in ancillary products,
 * @param checkinGroups Optional check-in groups used as a further fallback
 *
 * @return The seat label for the given passenger on this segment,
 *         or `null` if no seat assignment is found from any data source.
 */
fun ResSegment.getSeatLabel(
    reservation: Reservation,
    passenger: ResPassenger,
    boardingPassDataList: List<BoardingPassRawData>,
    checkinGroups: CheckinGroups?
): String? {
    // First source: seat products whose quantity equals this segmentNumber. A label is only
    // returned here when PESA products with descriptions exist and a non-PESA product has both
    // sequence and seatNumber.
    reservation.passengers.find {
        it.passengerNumber == passenger.passengerNumber
    }?.ancillaryProducts?.filter {
        it.seat != null && it.seat?.quantity == this.segmentNumber
    }?.let {
        val paidStandardSeats =
            it.filter { seatProduct -> seatProduct.seat?.nameCode == ResSeatProductNameCodeType.PESA }
        if (paidStandardSeats.isNotEmpty()) {
            val messages = paidStandardSeats.mapNotNull { paidProduct ->
                paidProduct.seat?.description?.takeIf { value -> value.isNotEmpty() }
            }.joinToString(separator = ", ")
            val assignedSeatProduct =
                it.filter { seatProduct -> seatProduct.seat?.nameCode != ResSeatProductNameCodeType.PESA }
            val seat = assignedSeatProduct.firstOrNull()?.seat?.seat
            val seatLabel = seat?.let {
                when {
                    it.sequence != null && it.seatNumber != null -> "${it.sequence}${it.seatNumber}"
                    else -> ""
                }
            }
            if (seatLabel.isNotNullOrEmpty() && messages.isNotEmpty()) {
                // For example, sequence "12", seatNumber "A" and two descriptions give "12A (d1,
                // d2)". In every other case the next source is tried.
                return "$seatLabel ($messages)"
            }
        }
    }

    // Fallback to the boarding pass data
    boardingPassDataList.firstOrNull {
        // A pass matches only when the names match, its bookingCode equals passenger.remarks, and
        // flight number and airline equal the identifier's. If no identifier can be built, no pass
        // matches.
        it.firstName == passenger.firstName && it.lastName == passenger.lastName && it.bookingCode == passenger.remarks && buildCheckinFlightIdentifier(
            reservation.reservationId, false
        )?.let { identifier ->
            identifier.flightNumber == it.flightNumber && identifier.carrierCode == it.airlineCode
        } == true
    }?.let {
        // A matched pass without an assigned seat falls through to the check-in groups.
        if (it.assignedSeat != null) {
            return it.assignedSeat
        }
    }

    // Fallback to the check-in groups
    checkinGroups?.let { checkinGroups ->
        buildCheckinFlightIdentifier(
            reservation.reservationId, false
        )?.let { identifier ->

            val segment = checkinGroups.findSegmentByFlightIdentifier(identifier)
            // This is null when no check-in segment matches the identifier, so the detail lookup
            // below then matches details whose segment id is null.
            val operatingFlightId = segment?.operatingFlightSegment?.id

            this.findCheckinPassengers(
                reservation,
                checkinGroups,
                allPassengers = false,
                withInfant = true,
            )?.find {
                // Links the reservation passenger to a check-in passenger through ticket
                // bookingReference equal to a detail's ticketNumber.
                passenger.tickets.any { ticket ->
                    it.passengerFlightDetailList?.any { detail ->
                        detail.ticketNumber == ticket.bookingReference
                    } ?: false
                }
            }
                ?.passengerFlightDetailList
                ?.find { detail ->
                    detail.operatingFlightSegmentId == operatingFlightId
                }
                ?.seatAssignmentList
                ?.firstOrNull()
                ?.seat
                ?.number
                ?.let { seat ->
                    return seat
                }
        }
    }


    // last fallback to the seat product of this segment (i.e 14A)
    reservation.passengers.find {
        // This returns whenever the passenger and their ancillaryProducts exist, even with a null
        // label; the final null is reached only otherwise.
        it.passengerNumber == passenger.passengerNumber
    }?.ancillaryProducts?.filter {
        it.seat != null && it.seat?.quantity == this.segmentNumber
    }?.let { ancillaryProducts ->
        return ancillaryProducts.firstOrNull {
            it.seat != null
        }?.seat?.seat?.let {
            when {
                // A seat without both sequence and seatNumber gives null here, not the empty
                // string used in the first source.
                it.sequence != null && it.seatNumber != null -> "${it.sequence}${it.seatNumber}"
                else -> null
            }
        }
    }

    return null
}

/**
 * Fetches the related flight status with a matching carrier code and departure epoch
 * to given ResSegment.
 *
 * @return [FlightStatus] the current flight status, otherwise null if there is no valid information.
 */
fun ResSegment.getFlightStatus(): FlightStatus? {
    // Any exception during the lookup yields null, so callers see "no flight status" instead of a
    // failure.
    return try {
        val carrierCode = this.operatingCarrier?.code ?: this.marketingCarrier?.code
        val resolvedFlightNumber = this.operatingFlightNumber ?: this.flightNumber

        if (carrierCode.isNotNullOrEmpty() && resolvedFlightNumber.isNotNullOrEmpty()) {
            // The cache is keyed by departureEpoch, carrier and operatingFlightNumber, which falls
            // back to flightNumber.
            FlightStatusCache.getFlightStatus(
                utcScheduledDepartureDateTime = this.departureEpoch,
                carrierCode = carrierCode,
                flightNumber = resolvedFlightNumber
            )
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Fetches the related flight legs of a [ResSegment] with a matching carrier code and departure epoch to given ResSegment.
 *
 * @return [List<FSFlightLeg>]
 */
fun ResSegment.getFlightLegs(): List<FSFlightLeg> {
    val flightStatus = getFlightStatus()
    return filterLegsBetween(
        this.departureAirportCode ?: "",
        this.arrivalAirportCode ?: "",
        flightStatus?.flightLegs ?: listOf()
    )
}

/**
 * Retrieves arrival information for a [ResSegment].
 *
 * @return [FSArrivalInformation] representing the current estimated arrival details of last [FSFlightLeg]
 */
internal fun ResSegment.getArrivalInfo(): FSArrivalInformation? {
    return getFlightLegs().lastOrNull()?.arrival
}

/**
 * Retrieves departure information for a [ResSegment].
 *
 * @return [FSDepartureInformation] representing the current departure details of first [FSFlightLeg]
 */
internal fun ResSegment.getDepartureInfo(): FSDepartureInformation? {
    return getFlightLegs().firstOrNull()?.departure
}

/**
 * Retrieve the completion percentage of a [ResSegment].
 *
 * @return The completion percentage of the single matching leg, otherwise the elapsed percentage
 */
fun ResSegment.getLegProgress(): Int =
    getFlightLegs().let { legs ->
        legs.firstOrNull()?.completionPercentage?.takeIf { legs.size == 1 }
            ?: this.getElapsedPercent()
    }

/**
 * Retrieves the first matching [ResSegment] in this list of segments for the given [CheckinSegment].
 *
 * This function builds a [CheckinFlightIdentifier] from each [ResSegment] using [bookingCode]
 * and checks whether the provided [segment] matches it via [matchesFlightIdentifier].
 * The first matching [ResSegment] is returned, or `null` if none match.
 *
 * @param bookingCode The booking reference code used to build the flight identifier.
 * @param segment The [CheckinSegment] that must match against a [ResSegment] flight identifier.
 * @return The first matching [ResSegment] in this list, or `null` if none are found.
 */
internal fun List<ResSegment>.findMatchingSegment(bookingCode: String, segment: CheckinSegment?): ResSegment? =
    firstOrNull { resSegment ->
        val identifier = resSegment.buildCheckinFlightIdentifier(bookingCode, false)
        // A null segment never matches. A null identifier is still passed on when the segment is
        // present.
        segment != null && segment.matchesFlightIdentifier(identifier)
    }


private fun ResSegment.findAllCheckinPassengers(
    reservation: Reservation,
    checkinGroups: CheckinGroups
): List<CheckinPassenger>? {

    // allPassengers is true here, and infants are included.
    return findCheckinPassengers(reservation, checkinGroups, true, true)
}

// endregion

/**
 * Counts the number of boarding passengers for the given segment.
 *
 * This function counts all check-in passengers from [checkinGroups] when available.
 * If no check-in groups are available, it falls back to counting reservation passengers
 * matching [ResPassengerFlightDetail.isStandby].
 *
 * @param checkinGroups Optional cached check-in group to retrieve passengers from.
 *
 * @return The number of boarding passengers for this segment.
 * Returns 0 if no passengers are found in the reservation for this segment.
 */
internal fun ResSegment.countBoardingPassengers(
    reservation: Reservation,
    checkinGroups: CheckinGroups?
): Int {

    // This is the same precedence as countPassengers, but it asks for all passengers rather than
    // the filtered set.
    checkinGroups?.let { checkinGroups ->
        findAllCheckinPassengers(reservation, checkinGroups)?.let { passengers ->
            return passengers.size
        }
    }

    // The fallback counts standby flight details on this segmentNumber, one per detail.
    return reservation.passengers.flatMap { it.flightDetails }
        .takeIf { it.isNotEmpty() }
        ?.filter { detail ->
            detail.segmentNumber == this.segmentNumber && detail.isStandby()
        }
        ?.size ?: 0
}

/**
 * Filters a list of [SupportedAirport] entries to return only those involved in this list of segments.
 *
 * A [SupportedAirport] is included if it appears as the departure or arrival airport in at least one [ResSegment].
 *
 * @param supportedIATAList The list of [SupportedAirport] that you want to filter against.
 * @return A list of [SupportedAirport] that appear in this list of segments
 */
fun List<ResSegment>.filterSupportedAirports(
    supportedIATAList: List<SupportedAirport>
): List<SupportedAirport> {
    // Order and duplicates of supportedIATAList are kept. Codes are compared case-insensitively
    // against both ends of every segment.
    return supportedIATAList.filter { supportedAirport ->
        this.any { segment ->
            segment.departureAirportCode.equals(supportedAirport.airportCode, ignoreCase = true) ||
                    segment.arrivalAirportCode.equals(supportedAirport.airportCode, ignoreCase = true)
        }
    }
}

/** Checks if a [ResSegment] has previous flight data from its current [FlightStatus]. */
fun ResSegment.hasPreviousFlightData(): Boolean {
    val previousData = getFlightStatus()?.previousFlightData
    // Both the airline code and the flight number must be non-empty.
    return previousData?.airlineCode.isNotNullOrEmpty() && previousData?.flightNumber.isNotNullOrEmpty()
}
