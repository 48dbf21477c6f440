/*
 * Maps a HomeCardFlightInformation to the FlightInformationCardData shown on a flight information
 * card. Departure and arrival times come from getHomeCardTimes and are attached to two stop-overs,
 * each of which formats a terminal label only when a terminal exists and falls back through orDash
 * for the city. A status block is then derived from the general information, and time-change flags
 * are read back from the stop-overs. The Context is used only for string resources, and
 * appDateFormatter is only passed on to getHomeCardTimes.
 */
package com.tornetec.android.totoro.homepage.extensions

import android.content.Context
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.ui.base.compose.util.hasTimeChanges
import com.garneren.mobile.android.ui.base.model.EquipmentType
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.garneren.mobile.android.ui.base.model.FlightInformationLocation
import com.garneren.mobile.android.ui.base.model.FlightInformationStatus
import com.garneren.mobile.android.ui.base.model.FlightInformationStopOver
import com.tornetec.android.totoro.common.helper.getHomeCardTimes
import com.tornetec.android.totoro.common.helper.getSeverity

fun HomeCardFlightInformation.toFlightInformationCardData(
    context: Context,
    appDateFormatter: AppDateFormatter
): FlightInformationCardData {
    // The returned pair is used by position: first goes to departure and second goes to arrival.
    val homeCardTimes = getHomeCardTimes(
        appDateFormatter,
        true
    )

    // A null terminal leaves terminalLabel null instead of formatting the resource string, and
    // arrival repeats the same pattern.
    val departureInformation = FlightInformationStopOver(
        FlightInformationLocation(
            this.departureInformation.location.iataCode,
            terminalLabel = this.departureInformation.location.terminal?.let {
                context.getString(
                    R.string.homepage_traveltimeline_card_FS_terminal,
                    it
                )
            },
            city = this.departureInformation.location.city.orDash()
        ),
        homeCardTimes.first
    )

    val arrivalInformation = FlightInformationStopOver(
        FlightInformationLocation(
            this.arrivalInformation.location.iataCode,
            terminalLabel = this.arrivalInformation.location.terminal?.let {
                context.getString(
                    R.string.homepage_traveltimeline_card_FS_terminal,
                    it
                )
            },
            city = this.arrivalInformation.location.city.orDash()
        ),
        homeCardTimes.second
    )

    // The first argument reduces to: booking cancelled, or translated status present and (status
    // is CANCELLED or inside the display window). For example, an uncancelled booking with a
    // translated status that is not CANCELLED and outside the window gives false.
    val statusInformation = FlightInformationStatus(
        !(!generalInformation.isBookingCancelled && (generalInformation.flightStatusPublicLangTransl == null || (generalInformation.flightStatusPublic != FlightStatusType.CANCELLED && !generalInformation.isInFlightStatusDisplayWindow))),
        if (generalInformation.isBookingCancelled) {
            Severity.Error
        } else {
            // If the booking is not cancelled, severity comes from the status's getSeverity, and
            // Success is used when the status is null or has no severity.
            generalInformation.flightStatusPublic?.let {
                it.getSeverity() ?: Severity.Success
            } ?: Severity.Success
        },
        if (generalInformation.isBookingCancelled) {
            context.getString(R.string.hav3_cancelled)
        } else {
            generalInformation.flightStatusPublicLangTransl.orEmpty()
        },
        generalInformation.flightStatusPublic?.toString().orEmpty()
    )

    // Both flags are computed from the stop-over dateTime values, so they reflect the times
    // produced by getHomeCardTimes.
    val hasModifiedDepartureTime =
        departureInformation.dateTime.hasTimeChanges()
    val hasModifiedArrivalTime =
        arrivalInformation.dateTime.hasTimeChanges()
    // A null operating carrier code becomes an empty string, and the equipment type is resolved
    // from its raw code through EquipmentType.fromCode.
    return FlightInformationCardData(
        generalInformation.operatingFlightCarrierCode.orEmpty(),
        displayedFlightNumber = generalInformation.displayedMarketingFlightIdentifier,
        statusInformation = statusInformation,
        departureInformation = departureInformation,
        arrivalInformation = arrivalInformation,
        equipmentType = EquipmentType.fromCode(generalInformation.equipmentType),
        hasModifiedDepartureTime = hasModifiedDepartureTime,
        hasModifiedArrivalTime = hasModifiedArrivalTime
    )
}
