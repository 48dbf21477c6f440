/*
 * Builds a homepage flight card model from one reservation segment in three parts: general status
 * information, a departure stop-over and an arrival stop-over. These parts are then combined into
 * a single result. Terminal values come first from the first boarding pass when one exists, then
 * from the segment's departure or arrival info, and finally from the segment's own terminal
 * fields. Status, progress and the display-window flag come from reservation extension helpers,
 * and nothing is shared between calls.
 */
package com.garneren.mobile.android.homepage.model.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.cul.reservation.extension.getArrivalInfo
import com.garneren.mobile.android.cul.reservation.extension.getDepartureInfo
import com.garneren.mobile.android.cul.reservation.extension.getLegProgress
import com.garneren.mobile.android.cul.reservation.extension.getLegStatus
import com.garneren.mobile.android.cul.reservation.extension.isDepartureSoon
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.resolveName
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteLabel
import com.garneren.mobile.android.travelapi.reservation.extension.hasReplacingSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.garneren.mobile.android.travelapi.reservation.extension.isConfirmed

/**
 * Maps [ResSegment] to [HomeCardFlightInformation], a data class that merges
 * general flight information, departure step-over, and arrival step-over display models.
 *
 * Uses boarding pass data (when available) for the step-over terminal info,
 * with fallback to flight status and segment data.
 *
 * @param boardingPasses Boarding pass data; the first one takes precedence over segment data
 *                       for terminal information.
 * @return HomeCardFlightInformation with departure/arrival terminal info from the boarding pass when available,
 *         falling back to flight status and segment terminal data.
 */
fun ResSegment.toHomeCardFlightInformation(
    boardingPasses: List<BoardingPassRawData>
): HomeCardFlightInformation {

    // Only the first boarding pass is consulted. An empty list gives null here, so both terminals
    // fall through to segment data.
    val boardingPassDate = boardingPasses.firstOrNull()

    // getLegStatus returns a pair, which is split into the status value and its translated label.
    val (flightStatus, flightStatusLabel) = this.getLegStatus()

    // A null route label from getRouteLabel(false) becomes an empty string, so the displayed
    // identifier is never null.
    val generalInformation = HomeCardFlightInformation.HomeCardFlightGeneralInformation(
        flightStatusPublic = flightStatus,
        flightStatusPublicLangTransl = flightStatusLabel,
        marketingFlightNumber = this.flightNumber,
        operatingFlightCarrierCode = this.operatingCarrier?.code,
        equipmentType = this.equipment?.resolveName(),
        displayedMarketingFlightIdentifier = this.getRouteLabel(false) ?: "",
        isBookingCancelled = this.isCancelled,
        isReplaced = this.hasReplacingSegments,
        isConfirmed = this.isConfirmed,
        isInFlightStatusDisplayWindow = this.isDepartureSoon(),
        progress = this.getLegProgress()
    )

    // The terminal resolves in order: boarding pass terminal, then the getDepartureInfo terminal
    // code, then departureTerminal. For example, with no pass and an info terminal code of "2E",
    // the result is "2E".
    val departure = HomeCardFlightInformation.HomeCardFlightStepOverInformation(
        location = HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightLocation(
            iataCode = this.departureAirportCode,
            city = this.departureCityName,
            cityCode = this.departureCityCode,
            terminal = boardingPassDate?.terminal ?: this.getDepartureInfo()?.terminalCode ?: this.departureTerminal
        ),
        times = HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightTime(
            scheduled = this.departureEpoch,
            actual = this.localDepartureTime,
            utcForLink = this.utcArrivalTime
        )
    )

    // Same three-step terminal fallback as the departure, but reading the pass's arrivalTerminal,
    // the getArrivalInfo terminal code and arrivalTerminal.
    val arrival = HomeCardFlightInformation.HomeCardFlightStepOverInformation(
        location = HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightLocation(
            iataCode = this.arrivalAirportCode,
            city = this.arrivalCityName,
            cityCode = this.arrivalCityCode,
            terminal = boardingPassDate?.arrivalTerminal ?: this.getArrivalInfo()?.terminalCode ?: this.arrivalTerminal
        ),
        times = HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightTime(
            scheduled = this.arrivalEpoch,
            actual = this.localArrivalTime,
            utcForLink = this.utcDepartureTime
        )
    )

    // Both stop-overs are built independently of the general information, so any of the three can
    // change without affecting the others.
    return HomeCardFlightInformation(
        generalInformation = generalInformation,
        departureInformation = departure,
        arrivalInformation = arrival
    )
}
