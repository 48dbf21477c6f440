package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper
import com.tornetec.android.totoro.flightstatus.helper.durationToHoursMinutes
import org.koin.compose.koinInject
import java.util.Date

/**
 * @param data The formatted flight informations used to display the informations in the UI
 * @param toggleCallback Callback when the toggle expand is clicked
 */
@Composable
fun FlightStatusDetailsComposable(
    flightStatus: FlightStatus,
    data: FlightInformationCardData,
    legIndex: Int,
    isExpanded: Boolean,
    canBeExpanded: Boolean,
    toggleCallback: (Boolean) -> Unit,
    pdfDownloadCallback: () -> Unit,
    danceStarted: Boolean,
    previousFlightCallback: ((isFirstLeg: Boolean, uniqueCriteria: String?) -> Unit)? = null,
    bonzaiCallback: (() -> Unit)? = { }
) {
    val formatter: AppDateFormatter = koinInject()
    // One instance feeds both the date and the time, so the two parts of the last-updated label
    // describe the same moment.
    val lastUpdatedDate = Date(flightStatus.refreshDate)
    val formattedDate = lastUpdatedDate.let {
        formatter.formatDate(it, AppDateFormatType.Medium)
    }
    val formattedTime = lastUpdatedDate.let {
        formatter.formatDate(it, AppDateFormatType.Time)
    }

    // Null when the arrival has no duration, in which case both the hours and the minutes passed
    // below are null.
    val durationData = data.arrivalInformation.details.durationMillis?.durationToHoursMinutes()

    val departureInformation = data.departureInformation
    val arrivalInformation = data.arrivalInformation

    // Scheduled and updated departure are compared by their displayed text, so the scheduled time
    // is only passed on when it visibly differs from the updated time.
    val isScheduledSameAsUpdated: Boolean =
        departureInformation.times.scheduledDateTime.text == departureInformation.times.updatedDateTime.text

    // The first leg shows the number of the previous flight, formatted with that flight's airline
    // code, and falls back to an empty string when there is no previous flight data. Every other
    // leg shows this flight's own number and airline code.
    val formattedFlightNumber =
        if (legIndex == 0) flightStatus.previousFlightData?.flightNumber?.let {
            it.formatFlightNumber(
                flightStatus.previousFlightData?.airlineCode
            )
        }.orEmpty() else flightStatus.flightNumber.formatFlightNumber(flightStatus.airlineCode)

    // Irregularity data is looked up for this leg only, via legIndex.
    val irregularityData =
        FlightStatusHelper.getIrregularityData(flightStatus, legIndex)
    // The day and time change flags treat null as false. The tracking lambda does nothing without
    // a previousFlightCallback, and danceStarted is passed straight through as isInEUOrUK.
    flightStatusDetails(
        // Departure Information
        departureAirportName = departureInformation.details.airportName,
        departureAirportIata = departureInformation.details.airportCode,
        departureTimes = departureInformation.times,
        departureGate = departureInformation.details.gate,
        departureTerminal = departureInformation.details.terminal,
        hintDepartureIsVisible = departureInformation.details.isModified,
        // Arrival Information
        arrivalAirportName = arrivalInformation.details.airportName,
        arrivalAirportIata = arrivalInformation.details.airportCode,
        arrivalTimes = arrivalInformation.times,
        arrivalGate = arrivalInformation.details.gate,
        arrivalTerminal = arrivalInformation.details.terminal,
        hintArrivalIsVisible = arrivalInformation.details.isHintVisible,
        arrivalFlightNumber = arrivalInformation.details.flightNumber,
        // Duration Information
        isDayChanged = arrivalInformation.details.isDayChanged == true,
        isTimeChanged = arrivalInformation.details.isTimeChanged == true,
        durationHour = durationData?.first,
        durationMinutes = durationData?.second,
        // Status Information
        airlineCode = data.airlineCode,
        airlineName = data.airlineName,
        flightStatusTitle = data.statusInformation.label,
        flightStatusDescription = data.statusInformation.description,
        // Departure from origin Time
        scheduledTime = if (!isScheduledSameAsUpdated) departureInformation.times.scheduledDateTime.displayTime else null,
        actualTime = departureInformation.times.updatedDateTime.text,
        // Duration Information
        scheduledDuration = data.scheduledFlightDuration,
        // Flight More Detail
        lastUpdated = stringResource(
            R.string.hav3_update_last,
            formattedDate,
            formattedTime
        ),
        displayedFlightNumber = data.displayedFlightNumber,
        aircraftType = data.aircraftType,
        flightPercentageComplete = data.completionPercentage,
        isExpanded = isExpanded,
        canBeExpanded = canBeExpanded,
        toggleCallback = { toggleCallback(it) },
        pdfDownloadCallback = { pdfDownloadCallback() },
        isInEUOrUK = danceStarted,
        previousFlightFormattedFlightNumber = formattedFlightNumber,
        irregularityData = irregularityData,
        bonzaiTrackingData = {
            previousFlightCallback?.invoke(
                legIndex == 0,
                flightStatus.previousFlightData?.id
            )
        },
        bonzaiCallback = bonzaiCallback
    )
}
