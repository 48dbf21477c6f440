@file:JvmName("FlightStatusHelperKt")

package com.tornetec.android.totoro.flightstatus.helper

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toCapitalizedWords
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusData
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg

import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

import kotlin.math.absoluteValue

/**
 * Converts a duration in milliseconds to hours and minutes.
 */
fun Long.durationToHoursMinutes(): Pair<Int, Int>? {
    // Zero or negative durations return null. For example, 5_400_000 ms gives 1 hour and 30
    // minutes.
    return takeIf { it > 0 }?.let {
        val hours = TimeUnit.MILLISECONDS.toHours(it).absoluteValue.toInt()
        // Keeps only the minutes left over after the full hours. For example, 90 minutes gives 30.
        val minutes = (TimeUnit.MILLISECONDS.toMinutes(it) % 60).absoluteValue.toInt()
        hours to minutes
    }
}

/**
 * Null or empty parts are dropped. With one part there is no separator, and with none the result
 * is "". For example, "Paris" and "Amsterdam" become "Paris → Amsterdam".
 */
private fun joinNonBlank(
    start: String?,
    end: String?,
    useCommaForRouteLabel: Boolean,
): String =
    listOfNotNull(
        start.takeIf { it.isNotNullOrEmpty() },
        end.takeIf { it.isNotNullOrEmpty() },
    ).joinToString(
        separator = if (useCommaForRouteLabel) ", " else " → ",
    ) { it.toCapitalizedWords(true) }

/**
 * route label for a leg inside a flight.
*/
fun getLegRouteLabel(
    flightStatus: FlightStatus,
    legIndex: Int,
    useCommaForRouteLabel: Boolean = false,
): String {
    // A missing leg gives null city names, which produces an empty label.
    val leg = flightStatus.flightLegs.getOrNull(legIndex)
    val start = leg?.departure?.cityName
    val end = leg?.arrival?.cityName

    return joinNonBlank(
        start = start,
        end = end,
        useCommaForRouteLabel = useCommaForRouteLabel,
    )
}

/**
 * route label for the whole flight journey.
 */
fun FlightStatusData?.getDataRouteLabel(
    useCommaForRouteLabel: Boolean = false,
): String {
    // A null receiver or an empty result list produces an empty label.
    val items = this?.flightStatusResultList.orEmpty()
    val firstLeg = items.firstOrNull()
        ?.let { it.flightStatus.flightLegs.getOrNull(it.legIndex) }
    // The label uses the first item's departure and the last item's arrival. With a single item,
    // both come from the same leg.
    val lastLeg = items.lastOrNull()
        ?.let { it.flightStatus.flightLegs.getOrNull(it.legIndex) }

    val start = firstLeg?.departure?.cityName
    val end = lastLeg?.arrival?.cityName

    return joinNonBlank(
        start = start,
        end = end,
        useCommaForRouteLabel = useCommaForRouteLabel,
    )
}

/**
 * Safely calculates the difference in days between two dates.
 *
 * The preferred dates are used when present, otherwise the receiver and [end]. Both dates are
 * converted to a LocalDate in the [DateImmutable] zone; any exception results in 0.
 *
 * @receiver The starting [DateImmutable], used when [preferredStart] is null.
 * @param end The ending [DateImmutable], used when [preferredEnd] is null.
 * @return The number of days between the two dates, or 0 if an error occurs.
 */
fun DateImmutable?.daysBetweenWithFallback(
    end: DateImmutable?,
    preferredStart: DateImmutable?,
    preferredEnd: DateImmutable?,
): Int {
    return try {
        // Each preferred date overrides its own side independently.
        val safeStart = preferredStart ?: this
        val safeEnd = preferredEnd ?: end

        // A null date throws IllegalStateException here, which the catch turns into 0.
        checkNotNull(safeStart)
        checkNotNull(safeEnd)

        // Dates are compared as GMT calendar days. For example, 23:00 and 01:00 the next GMT day
        // are 1 day apart.
        val zoneId = DateImmutable.getGmtZone().toZoneId()

        val startDate = safeStart.toInstant().atZone(zoneId).toLocalDate()
        val endDate = safeEnd.toInstant().atZone(zoneId).toLocalDate()

        // An end date earlier than the start date gives 0, not a negative count.
        ChronoUnit.DAYS.between(startDate, endDate).toInt().coerceAtLeast(0)
    } catch (e: Exception) {
        0
    }
}
/**
 * Same as daysBetweenWithFallback with no preferred dates. A null date on either side gives 0.
 */
fun DateImmutable?.daysBetween(
    end: DateImmutable?,
): Int {
    return try {
        checkNotNull(this)
        checkNotNull(end)

        val zoneId = DateImmutable.getGmtZone().toZoneId()

        val startDate = toInstant().atZone(zoneId).toLocalDate()
        val endDate = end.toInstant().atZone(zoneId).toLocalDate()

        ChronoUnit.DAYS.between(startDate, endDate).toInt().coerceAtLeast(0)
    } catch (e: Exception) {
        0
    }
}

/**
 * Indicates whether the flight result leg is a favorite.
 *
 * A favorite is matched using flight status id and departure airport code.
 */
fun FlightStatusResultLeg.isFavoriteLeg(
    fsFavoriteList: List<FSFavorite>
): Boolean {

    val flightStatus = flightStatus
    // legIndex must be a valid index, because plain indexing throws when it is out of range.
    val currentLeg = flightStatus.flightLegs[legIndex]

    // A favorite must match both the flight status id and the departure airport of this leg, so
    // legs of the same flight are told apart.
    return fsFavoriteList.any { favorite ->
        flightStatus.id == favorite.flightStatusId &&
                favorite.favoredFlightLegDepartureAirportCode ==
                currentLeg.departure.airportCode
    }
}

/**
 * Title of a leg inside a flight: its route, "Paris → Amsterdam".
 */
fun FlightStatus.getLegTitle(legIndex: Int): String = getLegRouteLabel(this, legIndex)
