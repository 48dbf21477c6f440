package com.tornetec.android.totoro.flightstatus.helper

import android.content.res.Resources

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model.FlightStatusIrregularityData

import java.util.Calendar
import java.util.Date

object FlightStatusHelper {

    /**
     * Maps the given [airlineName] to its corresponding airline code.
     *
     * This function takes the [airlineName] and checks it against known airline names to return their respective codes.
     * It supports mapping for "AF" and "KL" and defaults to returning "DL" for any other airline names.
     *
     * @param resources The [Resources] object used to access string resources for airline names.
     * @param airlineName The name of the airline to be mapped to its code.
     * @return The airline code corresponding to the provided [airlineName].
     */
    fun mapAirlineCode(resources: Resources, airlineName: String): String {
        // Each branch accepts either the localized airline name or the bare code. Any other value,
        // including an empty string, maps to "DL".
        return when (airlineName) {
            // Branch conditions are evaluated in order, so the AF resource string is read before
            // the KL one.
            resources.getString(R.string.hav1_af_airline), "AF" -> "AF"
            resources.getString(R.string.hav1_kl_airline), "KL" -> "KL"
            else -> "DL"
        }
    }

    /**
     * Converts the given [FlightStatusType] name to its corresponding [FsUiType].
     *
     * This function takes the name of a flight status type and returns the corresponding [FsUiType] enum value.
     * If the provided [statusName] does not match any known flight status type, the function returns null.
     *
     * @param statusName The name of the flight status type to be converted.
     * @return The corresponding [FsUiType] for the provided [statusName], or null if no match is found.
     */
    fun toFsUiType(statusName: String?): FsUiType? {
        // Matching is exact and case-sensitive. A null or unknown name returns null and is not
        // given a default UI type.
        return when (statusName) {
            "SCHEDULED" -> FsUiType.SCHEDULED
            "ON_TIME" -> FsUiType.ON_TIME
            "NEW_DEPARTURE_TIME" -> FsUiType.NEW_DEPARTURE_TIME
            "NEW_EARLY_DEPARTURE_TIME" -> FsUiType.NEW_EARLY_DEPARTURE_TIME
            "IN_FLIGHT" -> FsUiType.IN_FLIGHT
            "LANDED" -> FsUiType.LANDED
            "DELAYED_DEPARTURE" -> FsUiType.DELAYED_DEPARTURE
            "EARLY_ARRIVAL" -> FsUiType.EARLY_ARRIVAL
            "DELAYED_ARRIVAL" -> FsUiType.DELAYED_ARRIVAL
            "EARLY_DEPARTURE" -> FsUiType.EARLY_DEPARTURE
            "ARRIVED" -> FsUiType.ARRIVED
            "DIVERTED" -> FsUiType.DIVERTED
            "CANCELLED" -> FsUiType.CANCELLED
            "PARTIALLY_CANCELLED" -> FsUiType.PARTIALLY_CANCELLED
            "DEPARTED" -> FsUiType.DEPARTED
            else -> null
        }
    }

    /**
     * Retrieves irregularity data for the flight leg at the specified [index] from the provided [flightStatus].
     *
     * This function checks the flight leg's irregularity reasons and returns the corresponding data, prioritizing
     * delay reasons over cancellation reasons. If both irregularity reasons are present, the delay reason is chosen.
     *
     * @param flightStatus The flight status object containing the flight leg information.
     * @param index The index of the specific flight leg from which to retrieve the irregularity data.
     * @return The irregularity data for the flight leg, or null if no irregularities exist for that leg.
     */
    internal fun getIrregularityData(flightStatus: FlightStatus, index: Int): FlightStatusIrregularityData? {
        // An out-of-range index yields a null leg, so the method returns null instead of throwing.
        val leg = flightStatus.flightLegs.getOrNull(index)
        val irregularities = leg?.irregularity

        // The delay reason is checked first, so a leg that has both reasons is shown as a Warning,
        // never as an Error.
        if (irregularities?.delayReasonPublicLong.isNotNullOrEmpty()) {
            return FlightStatusIrregularityData(
                reason = irregularities?.delayReasonPublicLong ?: "",
                severity = Severity.Warning
            )
        }

        // This is reached only when there is no usable delay reason.
        if (irregularities?.cancellationReasonPublicLong.isNotNullOrEmpty()) {
            return FlightStatusIrregularityData(
                reason = irregularities?.cancellationReasonPublicLong ?: "",
                severity = Severity.Error
            )
        }

        return null
    }

    /**
     * Calculates the start and end of the day for the receiver date and formats them as strings.
     *
     * This function sets the time of the receiver date to midnight (00:00:00) and the end of the day (23:59:59),
     * then formats both to return the start and end date in a standardized string format.
     *
     * @receiver The date for which the start and end times should be calculated.
     * @param appDateFormatter The [AppDateFormatter] used to format the date into a string.
     * @return A [Pair] containing the formatted start and end of the day as strings.
     */
    fun Date.getDayRange(appDateFormatter: AppDateFormatter): Pair<String, String> {
        // Day boundaries are computed in the default time zone that Calendar.getInstance() uses.
        val calendar = Calendar.getInstance().apply {
            time = this@getDayRange
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val startUtc: String = appDateFormatter.formatApiDate(calendar.time, true)

        // The same calendar is reused, so the end time falls on the same calendar date as the
        // start.
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        val endUtc: String = appDateFormatter.formatApiDate(calendar.time, true)

        return startUtc to endUtc
    }

    /**
     * Determines if the flight leg at the specified [legIndex] is considered a changed leg.
     *
     * This returns true if the leg is not the first one, its departure airport is the same as the arrival airport
     * of the previous leg and the previous leg was not cancelled. For the first leg, it returns true when
     * previous flight data with an airline code and a flight number is present.
     *
     * @param flightStatus The flight status object containing the flight leg information.
     * @param legIndex The index of the specific flight leg to check.
     * @return True if the flight leg is considered changed, false otherwise.
     */
    fun isLegChanged(flightStatus: FlightStatus, legIndex: Int): Boolean {
        val isFirstSegment = legIndex == 0
        // For legIndex 0, getOrNull(-1) returns null, so the first leg never matches a previous
        // leg's arrival.
        val previousLeg = flightStatus.flightLegs.getOrNull(legIndex - 1)
        val previousLegArrivalCode = previousLeg?.arrival?.airportCode
        val currentLegDepartureCode = flightStatus.flightLegs.getOrNull(legIndex)?.departure?.airportCode
        val wasPreviousLegCancelled = flightStatus.flightLegs.getOrNull(legIndex - 1)?.legStatusPublic == FlightStatusType.CANCELLED
        // Only the first leg can be linked to previous flight data. Both the airline code and the
        // flight number must be non-null.
        val isPreviousLegSegment = if(isFirstSegment) {
            flightStatus.previousFlightData?.airlineCode != null && flightStatus.previousFlightData?.flightNumber != null
        } else {
            false
        }
        // A later leg counts as changed only when it departs from where the previous leg arrived
        // and that previous leg was not cancelled.
        return (!isFirstSegment && previousLegArrivalCode == currentLegDepartureCode && !wasPreviousLegCancelled)
                || isPreviousLegSegment
    }
}
