/*
 * Renders a flight's booking card in a homepage timeline: airline logo or name and flight number,
 * terminals, airport codes with an optional status chip, scheduled and updated times and dates,
 * then any connection alerts. All flight details come from the FlightInformationCardData argument,
 * while the departure and arrival times and dates come from the BookingInformationTimelineCard
 * item. A scheduled value with a newer value beside it is struck through and greyed. The newer
 * value is coloured by severity through the private toColor extension. Every text element carries
 * an automation tag built from the departure airport code, so UI tests can find each field.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.SeverityStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FlightStatusUtil
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.component.timelinecard.TimelineCardBookingConnectionAlert
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

/**
 * Lays out five rows (airline, terminals, airport codes, times, dates) in a single Column, then
 * one alert block per entry in alerts. Departure data sits at the start edge and arrival data at
 * the end edge, because every row uses SpaceBetween. The whole card is one click target that calls
 * onClick. If onClick is null, the card stays clickable but a tap does nothing.
 */
@Suppress("CyclomaticComplexMethod", "CognitiveComplexMethod")
@Composable
fun HPTimelineBookingInformationCard(
    item: BookingInformationTimelineCard,
    flightInformationCardData: FlightInformationCardData,
    alerts: List<HPTimelineBookingInformationCardAlert>? = emptyList(),
    callback: IMainActivityCallback? = null,
    onClick: (() -> Unit)? = {},
) {
    // Tag prefix shared by every element, for example code "ABC" gives "ABC_fs_" and then
    // "ABC_fs_airline_logo". If the airport code is null, every tag starts with just "_fs_", so
    // two cards without codes produce the same tags.
    val automationSuffix = "${flightInformationCardData.departureInformation.location.airportCode.orEmpty()}_fs_"
    // The regular-weight style used for the flight number, the terminals and any struck-through
    // scheduled time.
    val body3Style = TextType.Body.Body2
    // Read once so the many colour lookups below share one reference.
    val trinityTheme = TrinityTheme

    // clickable comes before padding, so the padded margin is part of the tap area.
    Column(
        modifier = Modifier
            .clickable { onClick?.invoke() }
            .padding(AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Airline logo (or name) and flight number
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // A null result means no logo resource exists for this airline code, and the airline
            // name is shown as bold text instead.
            val logo = FlightStatusUtil.getAirlineLogo(flightInformationCardData.airlineCode)
            if (logo != null) {
                // Tint Unspecified draws the logo in its own colours. A null contentDescription
                // leaves it out of accessibility announcements.
                Icon(
                    painter = painterResource(id = logo),
                    modifier = Modifier
                        .automationTag("${automationSuffix}airline_logo")
                        .align(Alignment.CenterVertically),
                    contentDescription = null,
                    tint = Color.Unspecified
                )
            } else {
                AppText(
                    text = flightInformationCardData.airlineName,
                    textType = TextType.Body.Body2Bold,
                    modifier = Modifier.automationTag("${automationSuffix}airline_name")
                )
            }

            // SpaceBetween pushes the flight number to the end edge, opposite the logo or name.
            AppText(
                text = flightInformationCardData.displayedFlightNumber,
                textType = body3Style,
                modifier = Modifier.automationTag("${automationSuffix}flight_number"),
                color = trinityTheme.colors.tertiaryText
            )
        }

        // Terminal info
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroSpacings.aero_space_3xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // A missing terminal label becomes empty text rather than removing the element, so the
            // arrival terminal keeps its end-edge position.
            AppText(
                text = flightInformationCardData.departureInformation.location.terminalLabel ?: "",
                textType = body3Style,
                color = trinityTheme.colors.secondaryText,
                modifier = Modifier.automationTag("${automationSuffix}departure_terminal")
            )
            AppText(
                text = flightInformationCardData.arrivalInformation.location.terminalLabel ?: "",
                textType = body3Style,
                color = trinityTheme.colors.secondaryText,
                modifier = Modifier.automationTag("${automationSuffix}arrival_terminal")
            )
        }

        // Airport codes
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Limited to one ellipsized line so a long value cannot push the chip or the arrival
            // code out of the row.
            AppText(
                text = flightInformationCardData.departureInformation.location.airportCode.orEmpty(),
                textType = TextType.Header.Title5Bold,
                modifier = Modifier.automationTag("${automationSuffix}departure_airport_code"),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start
            )
            // The chip and both spacers appear only when the status should be displayed. The
            // spacers keep a gap of aero_space_md between the chip and each airport code.
            if (flightInformationCardData.statusInformation.displayFlightStatus) {
                Spacer(modifier = Modifier.width(AeroSpacings.aero_space_md))
                // The label is uppercased here, so callers pass it in any case.
                SeverityStatusChip(
                    modifier = Modifier.automationTag("${automationSuffix}flight_status_chip"),
                    text = flightInformationCardData.statusInformation.statusLabel.uppercase(),
                    severity = flightInformationCardData.statusInformation.statusSeverity,
                )
                Spacer(modifier = Modifier.width(AeroSpacings.aero_space_md))
            }
            AppText(
                text = flightInformationCardData.arrivalInformation.location.airportCode.orEmpty(),
                textType = TextType.Header.Title5Bold,
                modifier = Modifier.automationTag("${automationSuffix}arrival_airport_code"),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.End
            )
        }

        // Times
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroSpacings.aero_space_xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Departure group: the updated time comes first, then the scheduled time. The arrival
            // group reverses this order, so the newest values sit at the card's outer edges.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                verticalAlignment = Alignment.Top

            ) {
                // With no departure data this inner Row is empty, but SpaceBetween still keeps the
                // arrival group at the end edge.
                item.departureDateTime?.let { departureTime ->
                    if (departureTime.updatedTime != null) {
                        // Shown only when a new time exists, in bold and coloured by severity. For
                        // example, a Success severity gives successTint.
                        AppText(
                            text = (departureTime.updatedTime ?: ""),
                            textType = TextType.Body.Body2Bold,
                            color = departureTime.severity.toColor(),
                            modifier = Modifier.automationTag("${automationSuffix}departure_actual_time")
                        )
                    }
                    // With no update, the scheduled time is bold primaryText. With an update, it
                    // becomes regular tertiaryText with a strikethrough. Bottom alignment lines
                    // its smaller text up with the bold updated time beside it.
                    AppText(
                        text = departureTime.initialTime,
                        textType = if (departureTime.updatedTime == null) TextType.Body.Body2Bold else body3Style,
                        color = if (departureTime.updatedTime == null) trinityTheme.colors.primaryText else trinityTheme.colors.tertiaryText,
                        strikethrough = (departureTime.updatedTime != null),
                        modifier = Modifier
                            .automationTag("${automationSuffix}departure_scheduled_time")
                            .align(Alignment.Bottom)
                    )
                }
            }
            // Uses Arrangement.Start with no spacing, so the gap before the updated time comes
            // from that element's own start padding.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Absent arrival data leaves this group empty. The scheduled time is styled by the
                // same rules as on the departure side.
                item.arrivalDateTime?.let { arrivalTime ->
                    AppText(
                        text = arrivalTime.initialTime,
                        textType = if (arrivalTime.updatedTime == null) TextType.Body.Body2Bold else body3Style,
                        color = if (arrivalTime.updatedTime == null) trinityTheme.colors.primaryText else trinityTheme.colors.tertiaryText,
                        strikethrough = (arrivalTime.updatedTime != null),
                        modifier = Modifier
                            .automationTag("${automationSuffix}arrival_scheduled_time")
                            .align(Alignment.Bottom)
                    )

                    // Appended after the struck-through scheduled time, so the newest arrival time
                    // is the last item at the end edge.
                    if (arrivalTime.updatedTime != null) {
                        AppText(
                            text = (arrivalTime.updatedTime ?: ""),
                            textType = TextType.Body.Body2Bold,
                            color = arrivalTime.severity.toColor(),
                            modifier = Modifier
                                .padding(start = AeroSpacings.aero_space_2xs)
                                .automationTag("${automationSuffix}arrival_actual_time")
                        )
                    }
                }
            }
        }

        // Dates
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // This Row has no spacing, so the scheduled date adds its own start padding only when
            // an updated date sits before it.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,

                ) {
                // The updated date, if any, leads and is coloured by severity in the smaller Body3
                // style.
                item.departureDateTime?.let { departureTime ->
                    if (departureTime.updatedDate != null) {
                        AppText(
                            text = (departureTime.updatedDate ?: ""),
                            textType = TextType.Body.Body3,
                            color = departureTime.severity.toColor(),
                            modifier = Modifier.automationTag("${automationSuffix}departure_actual_date")
                        )
                    }
                    // Colour follows updatedTime while strikethrough follows updatedDate. So a new
                    // time on the same day greys the date without striking it.
                    AppText(
                        text = departureTime.initialDate,
                        textType = TextType.Body.Body3,
                        color = if (departureTime.updatedTime != null) trinityTheme.colors.tertiaryText else trinityTheme.colors.primaryText,
                        strikethrough = (departureTime.updatedDate != null),
                        modifier = Modifier
                            .then(if (departureTime.updatedDate != null) Modifier.padding(start = AeroSpacings.aero_space_2xs) else Modifier)
                            .automationTag("${automationSuffix}departure_scheduled_date")
                            .align(Alignment.Bottom),
                    )
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,

                ) {
                // The scheduled arrival date always comes first. Its grey colour and strikethrough
                // use the same split between updatedTime and updatedDate as on the departure side.
                item.arrivalDateTime?.let { arrivalTime ->
                    AppText(
                        text = arrivalTime.initialDate,
                        textType = TextType.Body.Body3,
                        color = if (arrivalTime.updatedTime != null) trinityTheme.colors.tertiaryText else trinityTheme.colors.primaryText,
                        strikethrough = (arrivalTime.updatedDate != null),
                        modifier = Modifier
                            .automationTag("${automationSuffix}arrival_scheduled_date")
                            .align(Alignment.Bottom),
                    )

                    // The updated arrival date follows the scheduled one, with its own start
                    // padding for the gap.
                    if (arrivalTime.updatedDate != null) {
                        AppText(
                            text = (arrivalTime.updatedDate ?: ""),
                            textType = TextType.Body.Body3,
                            color = arrivalTime.severity.toColor(),
                            modifier = Modifier
                                .padding(start = AeroSpacings.aero_space_2xs)
                                .automationTag("${automationSuffix}arrival_actual_date")
                        )
                    }
                }
            }
        }

        // A null or empty list renders nothing. Otherwise each alert is drawn below the dates in
        // list order, and all alerts receive the same callback.
        alerts.takeIf { it.isNotNullOrEmpty() }?.forEach {
            TimelineCardBookingConnectionAlert(it, callback)
        }
    }
}

/**
 * Marked Composable because it reads TrinityTheme colours. Success maps to successTint and Error
 * to errorTint. Null and every other severity fall back to primaryText, so a change without a
 * notable severity looks like ordinary text.
 */
@Composable
private fun Severity?.toColor(): Color {
    return when (this) {
        Severity.Success -> TrinityTheme.colors.successTint
        Severity.Error -> TrinityTheme.colors.errorTint
        else -> TrinityTheme.colors.primaryText
    }
}
