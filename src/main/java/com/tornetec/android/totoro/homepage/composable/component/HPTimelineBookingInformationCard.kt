/*
 * Renders a home-page timeline card for one booked flight: airline, flight number, terminals,
 * airport codes, an optional status chip, scheduled and actual times and dates, then any
 * connection alerts. HPTimelineBookingInformationCard checks the configuration's font scale and
 * picks one of two layouts. At normal scale it uses a grid of rows with departure on the start
 * side and arrival on the end side. At large font scale CardInformationForBigFont stacks the same
 * items top to bottom in one column. Both layouts read FlightInformationCardData for airline,
 * location and status fields and BookingInformationTimelineCard for the date and time pairs, and
 * they share one automation tag prefix, so each element keeps its tag in either layout. toColor
 * maps a Severity onto the text color used for every actual time and date in both layouts.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HPTimelineBookingInformationCardAlert
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.SeverityStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FlightStatusUtil
import com.garneren.mobile.android.ui.base.compose.util.applySemanticsNoMerge
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.tornetec.android.totoro.homepage.composable.component.timelinecard.TimelineCardBookingConnectionAlert
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback

/**
 * connectionAlerts defaults to an empty list and may also be null; either way no alerts are drawn.
 * clickAction defaults to an empty lambda, and passing null keeps the card clickable but makes a
 * tap do nothing. callback is used only by the connection alerts, and accessibilityLabel only
 * feeds the card's contentDescription.
 */
@Composable
fun HPTimelineBookingInformationCard(
    item: BookingInformationTimelineCard,
    flightInformationCardData: FlightInformationCardData,
    connectionAlerts: List<HPTimelineBookingInformationCardAlert>? = emptyList(),
    callback: IMainActivityCallback?,
    accessibilityLabel: String?,
    clickAction: (() -> Unit)? = {},
) {
    val configuration = LocalConfiguration.current
    // remember is keyed on the configuration, so a new Configuration instance rebuilds the derived
    // state and runs the font scale check again, while the same instance reuses the cached
    // Boolean.
    val isLargeFontScale by remember(configuration) {
        derivedStateOf {
            AccessibilityHelper.isLargeFontScale(configuration)
        }
    }

    // The semantics and clickable modifiers come before padding, so the 16 padding around the
    // content is still part of the labelled, clickable area.
    Column(
        modifier = Modifier
            .semantics {
                // The description is set only when a label is given; with null the property is
                // left unset, not set to an empty string.
                if (accessibilityLabel != null) {
                    contentDescription = accessibilityLabel
                }
            }
            .clickable { clickAction?.invoke() }
            .padding(AeroPaddings.padding16)
    ) {

        // Prefix for every automation tag in both layouts, built from the departure airport code.
        // For code "LHR" the logo is tagged "LHR_fs_airline_logo". A null code gives
        // "_fs_airline_logo", so every card without a departure code shares the same tags.
        val cardTag = flightInformationCardData.departureInformation.location.airportCode.orEmpty() + "_fs_"

        // At normal font scale, five SpaceBetween rows pair a departure item at the start with an
        // arrival item at the end. At large font scale the else branch builds the single stacked
        // column instead.
        if (!isLargeFontScale) {
            // airline/flight info
            Row(
                modifier = Modifier.fillMaxWidth().applySemanticsNoMerge(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A null result means no logo resource for this airline code, so the airline name
                // is shown as bold text in the same slot.
                val logo = FlightStatusUtil.getAirlineLogoRes(flightInformationCardData.airlineCode)
                if (logo != null) {
                    // contentDescription is null, so the logo adds no spoken text of its own.
                    Image(
                        painter = painterResource(logo),
                        contentDescription = null,
                        modifier = Modifier.automationTag(cardTag + "airline_logo").align(Alignment.CenterVertically)
                    )
                } else {
                    AppText(
                        modifier = Modifier.automationTag(cardTag + "airline_name"),
                        type = AeroTextType.Body.SM.Bold,
                        text = flightInformationCardData.airlineName
                    )
                }
                // SpaceBetween pushes the flight number to the far end of the row, opposite the
                // logo or name.
                AppText(
                    modifier = Modifier.automationTag(cardTag + "flight_number"),
                    type = AeroTextType.Body.SM.Regular,
                    text = flightInformationCardData.displayedFlightNumber,
                    color = TrinityTheme.aeroColors.content.secondary
                )
            }

            // terminals
            Row(
                modifier = Modifier.applySemanticsNoMerge()
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding2),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A null terminal label becomes empty text, so the row keeps both slots and the
                // arrival label stays at the end.
                AppText(
                    modifier = Modifier.automationTag(cardTag + "departure_terminal"),
                    type = AeroTextType.Body.SM.Regular,
                    text = flightInformationCardData.departureInformation.location.terminalLabel.orEmpty()
                )
                AppText(
                    modifier = Modifier.automationTag(cardTag + "arrival_terminal"),
                    type = AeroTextType.Body.SM.Regular,
                    text = flightInformationCardData.arrivalInformation.location.terminalLabel.orEmpty()
                )
            }

            // flight status and airport codes
            Row(
                modifier = Modifier.fillMaxWidth()
                    .applySemanticsNoMerge(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Airport codes are held to one line with an ellipsis, so a long value cannot push
                // the status chip or the arrival code out of the row.
                AppText(
                    modifier = Modifier.automationTag(cardTag + "departure_airport_code"),
                    type = AeroTextType.Headline.XS,
                    text = flightInformationCardData.departureInformation.location.airportCode.orEmpty(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start
                )
                // With the chip hidden, SpaceBetween leaves the two airport codes at opposite ends
                // with nothing between them. With it shown, the chip sits centred between them
                // with 16 horizontal padding.
                if (flightInformationCardData.statusInformation.displayFlightStatus) {
                    SeverityStatusChip(
                        modifier = Modifier.automationTag(cardTag + "flight_status_chip").padding(horizontal = AeroPaddings.padding16),
                        severity = flightInformationCardData.statusInformation.statusSeverity,
                        status = flightInformationCardData.statusInformation.statusLabel
                    )
                }
                AppText(
                    modifier = Modifier.automationTag(cardTag + "arrival_airport_code"),
                    type = AeroTextType.Headline.XS,
                    text = flightInformationCardData.arrivalInformation.location.airportCode.orEmpty(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.End
                )
            }

            // times
            Row(
                modifier = Modifier.applySemanticsNoMerge()
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding8),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // On the departure side the actual time comes first and the scheduled time second,
                // so a changed value sits at the outer start edge. The arrival side uses the
                // mirrored order.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4)
                ) {
                    // A null departureDateTime skips both departure times and leaves the start
                    // side of this row empty.
                    item.departureDateTime?.let { departureDateTime ->
                        if (departureDateTime.finalTime.isNotNullOrEmpty()) {
                            // Example: finalTime "10:45" with initialTime "10:30" gives a bold
                            // "10:45" in the severity color, then "10:30" in regular secondary
                            // text with strikethrough. Without finalTime only "10:30" is shown,
                            // bold, primary and not struck.
                            AppText(
                                modifier = Modifier.automationTag("${cardTag}departure_actual_time"),
                                type = AeroTextType.Body.SM.Bold,
                                text = departureDateTime.finalTime.orEmpty(),
                                color = toColor(departureDateTime.severity)
                            )
                        }

                        // Style, color and strikethrough all depend on the same finalTime check,
                        // so the scheduled time is dimmed and struck only when an actual time is
                        // shown beside it.
                        AppText(
                            modifier = Modifier
                                .automationTag("${cardTag}departure_scheduled_time")
                                .align(Alignment.Bottom),
                            type = if (departureDateTime.finalTime.isNotNullOrEmpty()) AeroTextType.Body.SM.Regular else AeroTextType.Body.SM.Bold,
                            text = departureDateTime.initialTime,
                            color = if (departureDateTime.finalTime.isNotNullOrEmpty()) {
                                TrinityTheme.aeroColors.content.secondary
                            } else {
                                TrinityTheme.aeroColors.content.primary
                            },
                            strikethrough = departureDateTime.finalTime.isNotNullOrEmpty()
                        )
                    }
                }

                // On the arrival side the scheduled time comes first and the actual time second
                // with 4 start padding, so the changed value ends the row at the outer edge.
                Row {
                    item.arrivalDateTime?.let { arrivalDateTime ->
                        AppText(
                            modifier = Modifier
                                .automationTag("${cardTag}arrival_scheduled_time")
                                .align(Alignment.Bottom),
                            type = if (arrivalDateTime.finalTime.isNotNullOrEmpty()) AeroTextType.Body.SM.Regular else AeroTextType.Body.SM.Bold,
                            text = arrivalDateTime.initialTime,
                            color = if (arrivalDateTime.finalTime.isNotNullOrEmpty()) {
                                TrinityTheme.aeroColors.content.secondary
                            } else {
                                TrinityTheme.aeroColors.content.primary
                            },
                            strikethrough = arrivalDateTime.finalTime.isNotNullOrEmpty()
                        )

                        // The actual arrival time is drawn only when finalTime passes the check,
                        // and its color comes from the arrival severity through toColor.
                        if (arrivalDateTime.finalTime.isNotNullOrEmpty()) {
                            AppText(
                                modifier = Modifier
                                    .padding(start = AeroPaddings.padding4)
                                    .automationTag("${cardTag}arrival_actual_time"),
                                type = AeroTextType.Body.SM.Bold,
                                text = arrivalDateTime.finalTime.orEmpty(),
                                color = toColor(arrivalDateTime.severity)
                            )
                        }
                    }
                }
            }

            // dates
            Row(
                modifier = Modifier.applySemanticsNoMerge()
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Dates use the same mirrored order as times. Strikethrough on a scheduled date
                // checks finalDate, but its color still checks finalTime. So a changed time on an
                // unchanged date turns the date secondary without striking it.
                Row {
                    item.departureDateTime?.let { departureDateTime ->
                        if (departureDateTime.finalDate.isNotNullOrEmpty()) {
                            // The actual departure date is drawn only when finalDate passes the
                            // check, colored by the departure severity.
                            AppText(
                                modifier = Modifier.automationTag("${cardTag}departure_actual_date"),
                                type = AeroTextType.Label.MD.Regular,
                                text = departureDateTime.finalDate.orEmpty(),
                                color = toColor(departureDateTime.severity)
                            )
                        }

                        // The 4 start padding is added only when an actual date is drawn before
                        // it; otherwise the scheduled date starts flush at the row's edge.
                        AppText(
                            modifier = Modifier
                                .then(
                                    if (departureDateTime.finalDate.isNotNullOrEmpty()) {
                                        Modifier.padding(start = AeroPaddings.padding4)
                                    } else {
                                        Modifier
                                    }
                                )
                                .automationTag("${cardTag}departure_scheduled_date")
                                .align(Alignment.Bottom),
                            type = AeroTextType.Label.MD.Regular,
                            text = departureDateTime.initialDate,
                            color = if (departureDateTime.finalTime.isNotNullOrEmpty()) {
                                TrinityTheme.aeroColors.content.secondary
                            } else {
                                TrinityTheme.aeroColors.content.primary
                            },
                            strikethrough = departureDateTime.finalDate.isNotNullOrEmpty()
                        )
                    }
                }

                // The scheduled arrival date is bottom-aligned in its Row, matching the scheduled
                // departure date.
                Row {
                    item.arrivalDateTime?.let { arrivalDateTime ->
                        AppText(
                            modifier = Modifier
                                .automationTag("${cardTag}arrival_scheduled_date")
                                .align(Alignment.Bottom),
                            type = AeroTextType.Label.MD.Regular,
                            text = arrivalDateTime.initialDate,
                            color = if (arrivalDateTime.finalTime.isNotNullOrEmpty()) {
                                TrinityTheme.aeroColors.content.secondary
                            } else {
                                TrinityTheme.aeroColors.content.primary
                            },
                            strikethrough = arrivalDateTime.finalDate.isNotNullOrEmpty()
                        )

                        // The actual arrival date always follows the scheduled one, so it always
                        // takes the 4 start padding.
                        if (arrivalDateTime.finalDate.isNotNullOrEmpty()) {
                            AppText(
                                modifier = Modifier
                                    .padding(start = AeroPaddings.padding4)
                                    .automationTag("${cardTag}arrival_actual_date"),
                                type = AeroTextType.Label.MD.Regular,
                                text = arrivalDateTime.finalDate.orEmpty(),
                                color = toColor(arrivalDateTime.severity)
                            )
                        }
                    }
                }
            }
        } else {
            // Large font scale: one padded column with 4 spacing between items.
            // CardInformationForBigFont places its items straight into this column, one per line.
            Column(
                modifier = Modifier.applySemanticsNoMerge()
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding12),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                horizontalAlignment = Alignment.Start
            ) {
                CardInformationForBigFont(
                    flightInformationCardData,
                    item,
                    cardTag
                )
            }
        }

        // Alerts are drawn after either layout and inside the clickable Column. takeIf skips the
        // loop for a null list or one that fails isNotEmptyCollection. Each alert gets the same
        // callback.
        connectionAlerts?.takeIf { it.isNotEmptyCollection() }?.forEach { connectionAlert ->
            TimelineCardBookingConnectionAlert(
                alert = connectionAlert,
                callback = callback
            )
        }

    }
}

/**
 * Stacked variant used at large font scale. It has no layout of its own, so its items become
 * children of the caller's Column and take that Column's spacing. The order is airline, flight
 * number, departure terminal, code, time and date, then the status chip, then the arrival
 * terminal, code, time and date. It reuses the row layout's tag suffixes, so automation tags do
 * not depend on font scale.
 */
@Composable
private fun CardInformationForBigFont(
    informationCardData: FlightInformationCardData,
    timelineCard: BookingInformationTimelineCard,
    cardTag: String
) {

    // As in the row layout, a null logo resource falls back to the airline name as bold text.
    val logo = FlightStatusUtil.getAirlineLogoRes(informationCardData.airlineCode)
    if (logo != null) {
        Image(
            painter = painterResource(logo),
            contentDescription = null,
            modifier = Modifier.automationTag(cardTag + "airline_logo")
        )
    } else {
        AppText(
            modifier = Modifier.automationTag(cardTag + "airline_name"),
            type = AeroTextType.Body.SM.Bold,
            text = informationCardData.airlineName
        )
    }

    AppText(
        modifier = Modifier.automationTag(cardTag + "flight_number"),
        type = AeroTextType.Body.SM.Regular,
        text = informationCardData.displayedFlightNumber,
        color = TrinityTheme.aeroColors.content.secondary
    )

    // A null terminal label becomes an empty text line, so the slot stays in place in the stack.
    AppText(
        modifier = Modifier.automationTag(cardTag + "departure_terminal"),
        type = AeroTextType.Body.SM.Regular,
        text = informationCardData.departureInformation.location.terminalLabel.orEmpty()
    )

    // The same one-line, ellipsized style as the row layout, so a long airport code cannot wrap
    // onto several lines.
    AppText(
        modifier = Modifier.automationTag(cardTag + "departure_airport_code"),
        type = AeroTextType.Headline.XS,
        text = informationCardData.departureInformation.location.airportCode.orEmpty(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Start
    )

    // Time and date are guarded by two separate null checks on departureDateTime. When it is null,
    // both are skipped and the departure block ends at the airport code.
    timelineCard.departureDateTime?.let { departureDateTime ->

        if (departureDateTime.finalTime.isNotNullOrEmpty()) {
            // Each AppText is its own line here, so the actual time sits above the struck-through
            // scheduled time, not beside it.
            AppText(
                modifier = Modifier.automationTag("${cardTag}departure_actual_time"),
                type = AeroTextType.Body.SM.Bold,
                text = departureDateTime.finalTime.orEmpty(),
                color = toColor(departureDateTime.severity)
            )
        }

        // The bold, color and strikethrough switch works as in the row layout: the scheduled time
        // is dimmed and struck only when an actual time is shown.
        AppText(
            modifier = Modifier.automationTag("${cardTag}departure_scheduled_time"),
            type = if (departureDateTime.finalTime.isNotNullOrEmpty()) AeroTextType.Body.SM.Regular else AeroTextType.Body.SM.Bold,
            text = departureDateTime.initialTime,
            color = if (departureDateTime.finalTime.isNotNullOrEmpty()) TrinityTheme.aeroColors.content.secondary else TrinityTheme.aeroColors.content.primary,
            strikethrough = departureDateTime.finalTime.isNotNullOrEmpty()
        )
    }

    // The same rules as the row layout: strikethrough follows finalDate, color follows finalTime.
    timelineCard.departureDateTime?.let { departureDateTime ->
        if (departureDateTime.finalDate.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier.automationTag("${cardTag}departure_actual_date"),
                type = AeroTextType.Label.MD.Regular,
                text = departureDateTime.finalDate.orEmpty(),
                color = toColor(departureDateTime.severity)
            )
        }

        // The conditional start padding carries over from the row layout. In this column it
        // indents the scheduled date by 4 whenever an actual date is shown above it.
        AppText(
            modifier = Modifier
                .then(
                    if (departureDateTime.finalDate.isNotNullOrEmpty()) {
                        Modifier.padding(start = AeroPaddings.padding4)
                    } else {
                        Modifier
                    }
                )
                .automationTag("${cardTag}departure_scheduled_date"),
            type = AeroTextType.Label.MD.Regular,
            text = departureDateTime.initialDate,
            color = if (departureDateTime.finalTime.isNotNullOrEmpty()) {
                TrinityTheme.aeroColors.content.secondary
            } else {
                TrinityTheme.aeroColors.content.primary
            },
            strikethrough = departureDateTime.finalDate.isNotNullOrEmpty()
        )
    }

    // The chip divides the departure block from the arrival block. It uses 16 vertical padding
    // instead of the row layout's horizontal padding.
    if (informationCardData.statusInformation.displayFlightStatus) {
        SeverityStatusChip(
            modifier = Modifier
                .automationTag(cardTag + "flight_status_chip")
                .padding(vertical = AeroPaddings.padding16),
            severity = informationCardData.statusInformation.statusSeverity,
            status = informationCardData.statusInformation.statusLabel
        )
    }

    // The arrival terminal starts the arrival block, mirroring the departure block's order.
    AppText(
        modifier = Modifier.automationTag(cardTag + "arrival_terminal"),
        type = AeroTextType.Body.SM.Regular,
        text = informationCardData.arrivalInformation.location.terminalLabel.orEmpty()
    )

    // End alignment applies only within the text's own width. Its position in the stack comes from
    // the column's Start alignment.
    AppText(
        modifier = Modifier.automationTag(cardTag + "arrival_airport_code"),
        type = AeroTextType.Headline.XS,
        text = informationCardData.arrivalInformation.location.airportCode.orEmpty(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.End
    )

    // Arrival keeps the row layout's order: scheduled time first, actual time second. In the
    // column the actual time lands below and is indented by its 4 start padding.
    timelineCard.arrivalDateTime?.let { arrivalDateTime ->
        AppText(
            modifier = Modifier.automationTag("${cardTag}arrival_scheduled_time"),
            type = if (arrivalDateTime.finalTime.isNotNullOrEmpty()) AeroTextType.Body.SM.Regular else AeroTextType.Body.SM.Bold,
            text = arrivalDateTime.initialTime,
            color = if (arrivalDateTime.finalTime.isNotNullOrEmpty()) {
                TrinityTheme.aeroColors.content.secondary
            } else {
                TrinityTheme.aeroColors.content.primary
            },
            strikethrough = arrivalDateTime.finalTime.isNotNullOrEmpty()
        )

        // The actual arrival time appears only when finalTime passes the check, colored by the
        // arrival severity.
        if (arrivalDateTime.finalTime.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .padding(start = AeroPaddings.padding4)
                    .automationTag("${cardTag}arrival_actual_time"),
                type = AeroTextType.Body.SM.Bold,
                text = arrivalDateTime.finalTime.orEmpty(),
                color = toColor(arrivalDateTime.severity)
            )
        }
    }

    // Arrival dates follow the same split: strikethrough from finalDate, color from finalTime.
    timelineCard.arrivalDateTime?.let { arrivalDateTime ->
        AppText(
            modifier = Modifier.automationTag("${cardTag}arrival_scheduled_date"),
            type = AeroTextType.Label.MD.Regular,
            text = arrivalDateTime.initialDate,
            color = if (arrivalDateTime.finalTime.isNotNullOrEmpty()) {
                TrinityTheme.aeroColors.content.secondary
            } else {
                TrinityTheme.aeroColors.content.primary
            },
            strikethrough = arrivalDateTime.finalDate.isNotNullOrEmpty()
        )

        // The actual arrival date comes after the struck scheduled date and is indented by 4.
        if (arrivalDateTime.finalDate.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .padding(start = AeroPaddings.padding4)
                    .automationTag("${cardTag}arrival_actual_date"),
                type = AeroTextType.Label.MD.Regular,
                text = arrivalDateTime.finalDate.orEmpty(),
                color = toColor(arrivalDateTime.severity)
            )
        }
    }
}

@Composable
private fun toColor(severity: Severity): Color {
    // Example: Severity.Error gives text.error for the actual time or date, Severity.Success gives
    // text.success, and every other Severity value falls to content.primary, the same color as an
    // unchanged scheduled value.
    return when (severity) {
        Severity.Success -> TrinityTheme.aeroColors.text.success
        Severity.Error -> TrinityTheme.aeroColors.text.error
        else -> TrinityTheme.aeroColors.content.primary
    }
}
