package com.tornetec.android.totoro.flightstatus.extensions

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.capitalizeFirst
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSInformation
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.extension.formatFlightNumber
import com.garneren.mobile.android.travelapi.flightstatus.extension.getDepartureInformation
import com.garneren.mobile.android.travelapi.flightstatus.extension.hasSpecialStatusCode
import com.garneren.mobile.android.ui.base.model.EquipmentType
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.garneren.mobile.android.ui.base.model.FlightInformationLocation
import com.garneren.mobile.android.ui.base.model.FlightInformationStatus
import com.garneren.mobile.android.ui.base.model.FlightInformationStopOver
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import com.tornetec.android.totoro.common.helper.getLegTimes
import com.tornetec.android.totoro.common.helper.getSeverity
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusActivity
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailActivity
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg

/**
 * Capitalizes the first letter, or returns an empty string when null.
 */
fun String?.sanitizeOrEmpty(): String = this?.capitalizeFirst().orEmpty()

/**
 * Returns the first non-null string, or the second, or empty string if both are null.
 */
fun firstNotNullOrEmpty(first: String?, second: String?): String =
    first ?: second ?: ""

/**
 * Builds the intent for this status. The scheduled departure time of [leg]
 * (or of the status when missing) is passed on to the list fallback.
 */
@Throws(NoSuchElementException::class)
fun FlightStatus.buildDetailIntentForStatus(
    context: Context,
    leg: FSFlightLeg? = null,
    originCode: String? = null,
    destinationCode: String? = null,
): Intent {
    // Falls back from the leg to the status departure, then to 0 when neither has a scheduled
    // time.
    val scheduledTime = leg?.departure?.localScheduledTime
        ?: getDepartureInformation()?.localScheduledTime
        ?: 0L
    // Wraps this status in a one-item list so the same leg and fallback rules apply.
    return listOf(this).buildDetailIntent(
        context,
        leg = leg,
        scheduledTime = scheduledTime,
        originCode = originCode,
        destinationCode = destinationCode
    )
}

/**
 * When [leg] is provided, opens the detail Compose activity on that leg's index
 * within the first status that has legs. Otherwise delegates to [buildFallbackIntent].
 */
@Throws(NoSuchElementException::class)
fun List<FlightStatus>.buildDetailIntent(
    context: Context,
    leg: FSFlightLeg?,
    scheduledTime: Long,
    originCode: String?,
    destinationCode: String?,
): Intent {
    if (leg != null) {
        // Throws NoSuchElementException when no status has legs. The leg is looked up only in the
        // first status that has legs, by equality.
        val parentStatus = first { it.flightLegs.isNotEmpty() }
        val legIdx = parentStatus.flightLegs.indexOf(leg)
        return FlightStatusDetailActivity.newIntent(context, parentStatus, legIdx, showNotice = true)
    }

    // Without a leg, the choice between detail and list depends on how many legs exist in total.
    return buildFallbackIntent(this, context, scheduledTime, originCode, destinationCode)
}

/**
 * Finds the FSFlightLeg in a FlightStatus whose departure airport matches the given code.
 */
fun FlightStatus.findLegByDepartureAirport(departureAirportCode: String): FSFlightLeg? {
    // When the airport appears on several legs, the earliest leg wins; null when none match.
    return flightLegs.firstOrNull {
        it.departure.airportCode == departureAirportCode
    }
}

/**
 * Returns the departure airport code at a given leg index.
 */
fun FlightStatus.getDepartureAirportCodeAt(index: Int): String {
    // Throws IndexOutOfBoundsException for an index outside the legs.
    return flightLegs[index].departure.airportCode
}

/**
 * Builds a [FlightInformationCardData] from a [FlightStatus] at the given leg index.
 *
 * Handles city/airport name fallback, terminal labels, gate info, baggage, and leg times.
 */
fun FlightStatus.buildCardData(
    context: Context,
    appDateFormatter: AppDateFormatter,
    index: Int,
): FlightInformationCardData {
    // Clamps only the upper bound: index 5 with 3 legs reads leg 2. A negative index is not
    // clamped, and an empty leg list gives -1, so the lookup throws IndexOutOfBoundsException.
    val legIndex = index.coerceAtMost(flightLegs.size - 1)
    val leg = flightLegs[legIndex]

    val dep = leg.departure
    val depTerminalNumber = dep.terminalCode
    val depGateNumber = dep.paxDepartureGate
    val departureLocation = FlightInformationLocation(
        airportCode = dep.airportCode,
        translatedAirportName = dep.formattedAirportName.sanitizeOrEmpty(),
        gateNumber = depGateNumber,
        terminalNumber = depTerminalNumber,
        terminalLabel = depTerminalNumber?.let {
            // The label is only built when a terminal code exists, otherwise it stays null.
            context.getString(R.string.hav3_terminal, it)
        },
        hasBusDepartureGate = leg.hasSpecialStatusCode(true),
        city = firstNotNullOrEmpty(dep.formattedCityName, dep.cityName),
    )
    // Departure and arrival times are computed together
    val legTimes = leg.getLegTimes(
        appDateFormatter,
        toleranceInMinutes = 15,
    )
    // The first element of the pair holds the departure times, the second the arrival times.
    val departure = FlightInformationStopOver(
        location = departureLocation,
        dateTime = legTimes.first,
    )

    val arr = leg.arrival
    val arrTerminalNumber = arr.terminalCode
    val arrGateNumber = arr.gateNumber
    val arrBaggageBelt = arr.baggageBelt
    val arrivalInformationStopOver = FlightInformationStopOver(
        location = FlightInformationLocation(
            airportCode = arr.airportCode,
            translatedAirportName = arr.formattedAirportName.sanitizeOrEmpty(),
            baggageBelt = arrBaggageBelt,
            isFirstBagOnBelt = arr.firstBagOnBelt,
            isLastBagOnBelt = arr.lastBagOnBelt,
            expectedBagOnBelt = arr.expectedBagOnBeltTime,
            gateNumber = arrGateNumber,
            terminalNumber = arrTerminalNumber,
            terminalLabel = arrTerminalNumber?.let {
                context.getString(R.string.hav3_terminal, it)
            },
            hasBusArrivalGate = leg.hasSpecialStatusCode(false),
            city = firstNotNullOrEmpty(arr.formattedCityName, arr.cityName),
        ),
        dateTime = legTimes.second,
    )
    // A missing public status is shown with Success severity.
    val severity = leg.legStatusPublic?.getSeverity() ?: Severity.Success
    // A null legStatusPublic becomes the text "null" through toString.
    val statusInformation = FlightInformationStatus(
        statusSeverity = severity,
        statusLabel = leg.legStatusPublicLangTransl.orEmpty(),
        flightStatusPublic = leg.legStatusPublic.toString(),
    )
    return FlightInformationCardData(
        airlineCode = leg.aircraftOwnerCode.orEmpty(),
        airlineName = leg.aircraftOwnerName.orEmpty(),
        aircraftType = leg.aircraftTypeName,
        displayedFlightNumber = leg.formatFlightNumber(
            selectedAirline = context.getString(R.string.airline_code),
            shouldIncludeAirlineCode = false,
            airlineCode = this.airlineCode,
            flightNumber = this.flightNumber,
            operationalSuffix = this.operationalSuffix.orEmpty(),
        ),
        statusInformation = statusInformation,
        completionPercentage = leg.completionPercentage,
        scheduledFlightDuration = leg.scheduledFlightDuration?.let {
            // Left null when the leg has no scheduled duration.
            DurationHelper.formatDuration(it, context)
        },
        equipmentType = EquipmentType.fromCode(leg.aircraftTypeCode),
        departureInformation = departure,
        arrivalInformation = arrivalInformationStopOver,
    )
}

/**
 * Flattens a list of [FlightStatus] into individual [FlightStatusResultLeg] entries.
 */
fun List<FlightStatus>.flattenLegs(): List<FlightStatusResultLeg> =
    flatMap { status ->
        status.flightLegs.indices.map { legIdx ->
            FlightStatusResultLeg(status, legIdx)
        }
    }

/**
 * Compares [code] with the city code or the airport code of [info].
 */
private fun matchesAirportCode(info: FSInformation, code: String, useCityCode: Boolean): Boolean =
    if (useCityCode) info.cityCode == code else info.airportCode == code

/**
 * Extracts only the [FlightStatusResultLeg] entries that form the direct route
 * from [originCode] to [destinationCode].
 *
 * For each status, finds the first leg whose departure matches origin
 * and the last leg whose arrival matches destination, then includes
 * all legs in that range.
 */
fun List<FlightStatus>.filterLegsBetween(
    originCode: String,
    originUseCityCode: Boolean,
    destinationCode: String,
    destinationUseCityCode: Boolean,
): List<FlightStatusResultLeg> =
    flatMap { status ->
        val legs = status.flightLegs
        // The earliest matching departure and the latest matching arrival give the widest span
        // within the status.
        val startIdx = legs.indexOfFirst { matchesAirportCode(it.departure, originCode, originUseCityCode) }
        val endIdx = legs.indexOfLast { matchesAirportCode(it.arrival, destinationCode, destinationUseCityCode) }
        // Each status is matched on its own and adds nothing when either end is missing. With legs
        // AMS→CDG, CDG→JFK, origin CDG and destination CDG give startIdx 1 and endIdx 0, so the
        // range is rejected rather than reversed.
        if (startIdx < 0 || endIdx < 0 || startIdx > endIdx) {
            emptyList()
        } else {
            (startIdx..endIdx).map { legIdx ->
                FlightStatusResultLeg(status, legIdx)
            }
        }
    }

/**
 * Shows the detail directly when exactly one leg remains, otherwise
 * falls back to the list activity with filtering params.
 * Throws [NoSuchElementException] when there is no leg at all.
 */
private fun buildFallbackIntent(
    statuses: List<FlightStatus>,
    context: Context,
    scheduledTime: Long,
    originCode: String?,
    destinationCode: String?,
): Intent {
    val notEmptyStatuses = statuses.filter { it.flightLegs.isNotEmpty() }
    val flatLegList = notEmptyStatuses.flatMap { it.flightLegs }

    // Reached when every status has no legs; this is the exception declared by the public
    // builders.
    if (flatLegList.isEmpty()) {
        throw NoSuchElementException()
    }
    // A single leg across all statuses can only be index 0 of the only status with legs, so the
    // detail opens on it.
    if (flatLegList.size == 1) {
        return FlightStatusDetailActivity.newIntent(
            context,
            notEmptyStatuses.first(),
            0,
            showNotice = true
        )
    }
    // Two or more legs, even within one status, go to the list with the filtering parameters.
    return FlightStatusActivity.createResultListIntent(context, ArrayList(notEmptyStatuses.flattenLegs()))
}
