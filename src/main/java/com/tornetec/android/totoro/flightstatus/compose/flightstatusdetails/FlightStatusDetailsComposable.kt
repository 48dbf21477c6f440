/*
 * Maps a FlightStatus and its preformatted FlightInformationCardData onto the flat parameter list
 * of FlightStatusDetails. It formats the refresh timestamp with an AppDateFormatter injected
 * through Koin and builds a previous-flight number for the first leg. Irregularity data for the
 * leg comes from FlightStatusHelper. The caller's callbacks are wrapped in lambdas, and the
 * previous-flight lambda also receives the leg position and the previous flight's id.
 */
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
    // koinInject resolves the formatter from the Koin container inside the composition, so a
    // binding for AppDateFormatter must be registered before this composable runs.
    val formatter: AppDateFormatter = koinInject()
    // The refresh value goes to the java.util.Date constructor, which reads a Long as milliseconds
    // since the epoch.
    val lastUpdatedDate = Date(flightStatus.refreshDate)
    // The same Date is formatted twice, once as a medium date and once as a time. Both strings
    // become the two format arguments of the last-update string resource.
    val formattedDate = lastUpdatedDate.let {
        formatter.formatDate(it, AppDateFormatType.Medium)
    }
    val formattedTime = lastUpdatedDate.let {
        formatter.formatDate(it, AppDateFormatType.Time)
    }

    // Location and dateTime of each side feed airport, terminal, gate and delay fields, so the
    // departure and arrival parameters stay symmetric.
    val departureInformation = data.departureInformation
    // The baggage belt flags below compare with == true, so a null isFirstBagOnBelt or
    // isLastBagOnBelt counts as false.
    val arrivalInformation = data.arrivalInformation

    // Scheduled and updated departure are compared by their displayed date, so the scheduled date
    // is only passed on when it visibly differs from the updated date.
    val isScheduledSameAsUpdated: Boolean =
        departureInformation.dateTime.scheduledDateTime.date == departureInformation.dateTime.updatedDateTime.date

    // On leg 0 the number comes from previousFlightData, formatted with that flight's airline
    // code. If previousFlightData or its flightNumber is null, orEmpty gives an empty string, and
    // showPreviousFlight then turns false. On any other leg the current flight's number is used,
    // but showPreviousFlight is false because legIndex is not 0.
    val formattedFlightNumber =
        if (legIndex == 0) flightStatus.previousFlightData?.flightNumber?.let {
            // The airline code is read again through a safe call, so formatFlightNumber may
            // receive null.
            it.formatFlightNumber(
                flightStatus.previousFlightData?.airlineCode
            )
        }.orEmpty() else flightStatus.flightNumber.formatFlightNumber(flightStatus.airlineCode)

    // The irregularity is looked up with the leg index as well as the full status, so each leg of
    // the same FlightStatus can show different irregularity data.
    val irregularityData =
        FlightStatusHelper.getIrregularityData(flightStatus, legIndex)
    // The tracking lambda is the screen-view callback; the previous flight is offered on the
    // first leg only, when there is previous flight data.
    FlightStatusDetails(
        // Departure Information
        departureAirportName = departureInformation.location.translatedAirportName,
        departureAirportCode = departureInformation.location.airportCode,
        departureFlightInformationTimes = departureInformation.dateTime,
        departureTerminal = departureInformation.location.terminalNumber,
        departureGate = departureInformation.location.gateNumber,
        departureDelayed = departureInformation.dateTime.timeDelayed,
        // Arrival Information
        arrivalAirportName = arrivalInformation.location.translatedAirportName,
        arrivalAirportCode = arrivalInformation.location.airportCode,
        arrivalFlightInformationTime = arrivalInformation.dateTime,
        arrivalTerminal = arrivalInformation.location.terminalNumber,
        arrivalGate = arrivalInformation.location.gateNumber,
        arrivalDelayed = arrivalInformation.dateTime.timeDelayed,
        baggageBelt = arrivalInformation.location.baggageBelt,
        isBaggageBeltOpen = arrivalInformation.location.isFirstBagOnBelt == true,
        isBaggageBeltClosed = arrivalInformation.location.isLastBagOnBelt == true,
        firstBaggageTime = null,
        lastBaggageTime = null,
        // Status Information
        airlineCode = data.airlineCode,
        airlineName = data.airlineName,
        statusLabel = data.statusInformation.statusLabel,
        status = data.statusInformation.flightStatusPublic,
        originalDepartureDate = if (!isScheduledSameAsUpdated) departureInformation.dateTime.scheduledDateTime.date else null,
        departureDate = departureInformation.dateTime.updatedDateTime.date,
        flightDuration = data.scheduledFlightDuration,
        headerFlight = data.displayedFlightNumber,
        aircraftProgress = data.completionPercentage,
        refreshDate = stringResource(
            R.string.hav3_update_last,
            formattedDate,
            formattedTime
        ),
        isSaved = isExpanded,
        showPdfText = canBeExpanded,
        showPreviousFlight = legIndex == 0 && formattedFlightNumber.isNotEmpty(),
        previousFlight = formattedFlightNumber,
        irregularity = irregularityData,
        onToggleClicked = { toggleCallback(it) },
        onPdfTextClicked = { pdfDownloadCallback() },
        onPreviousFlightClicked = {
            previousFlightCallback?.invoke(
                legIndex == 0,
                flightStatus.previousFlightData?.id
            )
        },
        onDetailsTarget = { bonzaiCallback?.invoke() }
    )
}
