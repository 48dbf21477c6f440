/*
 * Renders a clickable card that summarizes one flight's status entirely from the values passed in,
 * with no state of its own. A padded column stacks the rows: an airline logo or name beside the
 * flight number, the departure and arrival terminals, the airport codes around a status chip, an
 * aircraft progress bar, and then times and dates pinned to the left edge for departure and the
 * right edge for arrival. Null text arguments render as empty strings. flightStatusType drives the
 * chip colouring, the progress bar and which times are shown. Every text element carries an
 * automation tag so UI tests can locate it.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightstatuscard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AircraftProgressBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.FlightStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FlightStatusUtil
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.compose.util.hasTimeChanges
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes

/**
 * Almost every parameter is nullable with a default, so callers can pass partial data. Only
 * departureTimes and arrivalTimes are required, because the time and date rows read their fields
 * directly.
 */
@Composable
fun FlightStatusCard(
    modifier: Modifier = Modifier,
    airlineCode: String? = "",
    airlineName: String? = "",
    flightNumber: String? = "",
    progress: Int? = 0,
    flightStatusType: FsUiType? = null,
    statusText: String? = "",
    departureTerminal: String? = "",
    departureAirportCode: String? = "",
    departureTimes: FlightInformationTimes,
    arrivalTerminal: String? = "",
    arrivalAirportCode: String? = "",
    arrivalTimes: FlightInformationTimes,
    onClick: () -> Unit = {},
) {
    // The whole card is the click target; with the default onClick, tapping it does nothing.
    AppCard(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick
    ) {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding12)
                .wrapContentHeight(),
        ) {
            // Flight number / Airline logo row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The logo and the name are alternatives. Icon returns Unit, so the let block
                // yields a non-null value whenever a logo resource exists, and the name is shown
                // only when getAirlineLogoRes returns null. The name takes weight(1f) so it fills
                // the space left by the flight number and ellipsizes on one line instead of
                // pushing the number off the card.
                FlightStatusUtil.getAirlineLogoRes(airlineCode)?.let { logo ->
                    Icon(
                        modifier = Modifier.automationTag("flight_status_card_airline_logo"),
                        painter = painterResource(logo),
                        tint = Color.White,
                        contentDescription = null,
                    )
                } ?: AppText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = AeroPaddings.padding12)
                        .automationTag("flight_status_card_airline_name"),
                    text = airlineName.orEmpty(),
                    type = AeroTextType.Body.SM.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // SpaceBetween places this text at the right edge, opposite the logo or name.
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_flight_number"),
                    text = flightNumber.orEmpty(),
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.secondary,
                )
            }
            // Terminals row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding16),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Departure details sit on the left and arrival details on the right in every row
                // below, so the columns line up vertically.
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_departure_terminal"),
                    text = departureTerminal.orEmpty(),
                    type = AeroTextType.Body.SM.Regular,
                )
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_arrival_terminal"),
                    text = arrivalTerminal.orEmpty(),
                    type = AeroTextType.Body.SM.Regular,
                )
            }
            // Airports row with chip
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding4),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_departure_airport_code"),
                    text = departureAirportCode.orEmpty(),
                    type = AeroTextType.Headline.LG,
                )
                // The status text is uppercased before display; if statusText is null, the safe
                // call yields null and orEmpty turns it into an empty chip label. CenterVertically
                // on this row centres the smaller chip against the large airport codes.
                FlightStatusChip(
                    modifier = Modifier
                        .padding(
                            horizontal = AeroPaddings.padding8,
                            vertical = AeroPaddings.padding4
                        )
                        .automationTag("flight_status_card_flight_status_chip"),
                    status = statusText?.uppercase().orEmpty(),
                    type = flightStatusType
                )
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_arrival_airport_code"),
                    text = arrivalAirportCode.orEmpty(),
                    type = AeroTextType.Headline.LG
                )
            }

            // Progress bar toujours visible
            AircraftProgressBar(progress = progress ?: 0, type = flightStatusType)

            // Departure + Arrivals row with takeoff (left), landing (right)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding8),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // LEFT SECTION (takeoff)
                Row {
                    // This check passes only when flightStatusType is non-null and isCancelled()
                    // returns false. With a null type the comparison is null, not false, so the
                    // bold updated time is hidden just as for a cancelled flight.
                    if (flightStatusType?.isCancelled() == false) {
                        AppText(
                            modifier = Modifier.automationTag("flight_status_card_departure_actual_time"),
                            text = departureTimes.updatedDateTime.time,
                            type = AeroTextType.Body.SM.Bold
                        )
                        // The spacer sits after the bold time, so the gap always falls between the
                        // two departure times and never at the outer edge.
                        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                    }
                    // The struck-through scheduled time appears when the departure times changed
                    // or the type is exactly CANCELLED. For example, with a non-cancelled type and
                    // no time changes, only the bold updated time shows; a delay adds the old
                    // scheduled time beside it, struck through.
                    if (departureTimes.hasTimeChanges() || flightStatusType == FsUiType.CANCELLED) {
                        AppText(
                            modifier = Modifier.automationTag("flight_status_card_departure_scheduled_time"),
                            text = departureTimes.scheduledDateTime.time,
                            type = AeroTextType.Body.SM.Regular,
                            color = TrinityTheme.aeroColors.text.tertiary,
                            strikethrough = true
                        )
                    }
                }

                // RIGHT SECTION (landing)
                Row {
                    // The arrival section mirrors the departure one in reverse order: the
                    // struck-through scheduled time comes first and the bold updated time last.
                    // That keeps the updated time at the card's right edge.
                    if (arrivalTimes.hasTimeChanges() || flightStatusType == FsUiType.CANCELLED) {
                        AppText(
                            modifier = Modifier.automationTag("flight_status_card_arrival_scheduled_time"),
                            text = arrivalTimes.scheduledDateTime.time,
                            type = AeroTextType.Body.SM.Regular,
                            color = TrinityTheme.aeroColors.text.tertiary,
                            strikethrough = true
                        )
                    }

                    // This uses the same non-null, not-cancelled test as the departure side, so
                    // both actual times appear or disappear together for a given status.
                    if (flightStatusType?.isCancelled() == false) {
                        // The spacer is placed before the bold time here, the mirror of the
                        // departure side, so the gap stays between the two arrival times.
                        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                        AppText(
                            modifier = Modifier.automationTag("flight_status_card_arrival_actual_time"),
                            text = arrivalTimes.updatedDateTime.time,
                            type = AeroTextType.Body.SM.Bold
                        )
                    }
                }
            }

            // Date row (takeoff, landing)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The dates come from updatedDateTime rather than scheduledDateTime, so a date is
                // shown even when the matching updated time is hidden for a cancelled or null
                // status.
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_departure_date"),
                    text = departureTimes.updatedDateTime.date,
                    type = AeroTextType.Label.MD.Regular,
                )
                // SpaceBetween pushes the arrival date to the right edge, under the arrival times.
                AppText(
                    modifier = Modifier.automationTag("flight_status_card_arrival_date"),
                    text = arrivalTimes.updatedDateTime.date,
                    type = AeroTextType.Label.MD.Regular,
                )
            }
        }
    }
}
