/*
 * Renders a flight status details screen as one Compose column, top to bottom: a top bar with the
 * airline logo or name, a status chip and a header line, then airports, a progress bar and flight
 * times. An optional irregularity notice, terminal cards, an optional baggage section, the
 * save-flight switch, an optional previous-flight link, an optional PDF link and the refresh date
 * follow. FlightStatusDetails takes the data as mostly flat parameters and maps status to an
 * FsUiType once per status change. The chip, progress bar and times section share that value. The
 * private composables below only lay out their part, and user actions leave only through the
 * callbacks passed in.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AircraftProgressBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.components.widget.FlightStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FlightStatusUtil
import com.garneren.mobile.android.ui.base.compose.util.FsUiType
import com.garneren.mobile.android.ui.base.compose.util.clickBy
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model.FlightStatusIrregularityData
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model.FlightStatusTimeData
import com.tornetec.android.totoro.flightstatus.helper.FlightStatusHelper

@Composable
fun FlightStatusDetails(
    departureAirportName: String? = "",
    departureAirportCode: String? = "",
    departureFlightInformationTimes: FlightInformationTimes,
    departureTerminal: String? = "",
    departureGate: String? = "",
    departureDelayed: Boolean = false,
    arrivalAirportName: String? = "",
    arrivalAirportCode: String? = "",
    arrivalFlightInformationTime: FlightInformationTimes,
    arrivalTerminal: String? = "",
    arrivalGate: String? = "",
    arrivalDelayed: Boolean = false,
    baggageBelt: String? = "",
    isBaggageBeltOpen: Boolean = false,
    isBaggageBeltClosed: Boolean = false,
    firstBaggageTime: Int? = 0,
    lastBaggageTime: Int? = 0,
    airlineCode: String? = "",
    airlineName: String? = "",
    statusLabel: String? = "",
    status: String? = "",
    originalDepartureDate: String? = null,
    departureDate: String? = "",
    flightDuration: String? = "",
    headerTicket: String? = "",
    headerFlight: String?,
    aircraftProgress: Int? = 0,
    refreshDate: String? = "",
    isSaved: Boolean = false,
    showPdfText: Boolean = false,
    showPreviousFlight: Boolean = false,
    previousFlight: String? = null,
    irregularity: FlightStatusIrregularityData? = null,
    onToggleClicked: (Boolean) -> Unit,
    onPdfTextClicked: () -> Unit,
    onPreviousFlightClicked: () -> Unit,
    onDetailsTarget: () -> Unit = {}
) {

    // Wrapping onDetailsTarget with rememberUpdatedState means the lambda given to
    // ComposeAnalytics always calls the onDetailsTarget from the latest composition, even if
    // analytics keeps the first lambda it received.
    val currentOnDetailsTarget by rememberUpdatedState(onDetailsTarget)
    ComposeAnalytics.userLandsOnScreen { currentOnDetailsTarget() }

    // The section shows if any one of these holds. firstBaggageTime and lastBaggageTime default to
    // 0, which is non-null, so a caller that omits them and passes no belt data still gets the
    // section. Only an explicit null for both times, with an empty belt and both flags false,
    // hides it.
    val showBaggageSection = isBaggageBeltOpen || isBaggageBeltClosed || baggageBelt.isNotNullOrEmpty() ||
        firstBaggageTime != null || lastBaggageTime != null

    // Keyed on status, so FlightStatusHelper.toFsUiType runs again only when the status string
    // changes. The result feeds the top bar chip, the progress bar and the times section, so all
    // three show the same type.
    val statusType by remember(status) {
        derivedStateOf {
            FlightStatusHelper.toFsUiType(status)
        }
    }

    // Seeded once from the first isSaved and not keyed, so a later isSaved passed to this function
    // does not change it. Nothing in this file writes it, so after the first toggle the switch
    // position lives in the child's own state.
    val isToggleSaveFlight = remember { mutableStateOf(isSaved) }
    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .zIndex(1f)
            .padding(AeroPaddings.padding24)
    )
    {
        FlightStatusDetailsTopInfoBar(
            airlineCode,
            airlineName,
            statusLabel,
            statusType,
            originalDepartureDate,
            departureDate,
            headerTicket,
            headerFlight,
        )

        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension8)
        )

        FlightStatusDetailsAirportsSection(
            departureAirport = departureAirportName,
            departureCode = departureAirportCode,
            arrivalAirport = arrivalAirportName,
            arrivalCode = arrivalAirportCode
        )

        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension12)
        )

        // A null aircraftProgress draws as 0 progress, not as a missing bar.
        AircraftProgressBar(
            progress = aircraftProgress ?: 0,
            type = statusType,
            backgroundColor = TrinityTheme.aeroColors.background.primary
        )

        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension12)
        )

        // Departure and arrival times travel together with the shared statusType and the duration
        // in one FlightStatusTimeData, so the section receives a single value.
        FlightStatusDetailsFlightTimesSectionComposable(
            FlightStatusTimeData(
                departureFlightInformationTimes,
                arrivalFlightInformationTime,
                statusType,
                flightDuration,
            )
        )

        // The notice appears only when irregularity is non-null and its reason is neither null nor
        // empty. The spacer sits inside the same block, so no gap is left when the card is
        // skipped.
        irregularity.takeIf { it?.reason.isNotNullOrEmpty() }?.let {
            Spacer(
                modifier = Modifier
                    .height(AeroDimensions.dimension8)
            )
            NotificationCard(
                it.severity,
                Modifier.automationTag("flight_status_details_screen_delay_cancellation_notification"),
                it.reason
            )
        }
        FlightStatusDetailsTerminalCardsSection(
            departureTerminal,
            departureGate,
            departureDelayed,
            arrivalTerminal,
            arrivalGate,
            arrivalDelayed
        )

        if (showBaggageSection) {
            Spacer(
                modifier = Modifier
                    .height(AeroDimensions.dimension8)
            )
            FlightStatusDetailsBaggageSection(
                baggageBelt,
                isBaggageBeltOpen,
                isBaggageBeltClosed,
                firstBaggageTime,
                lastBaggageTime
            )
        }

        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension32)
        )

        // The callback goes straight through. This function keeps no saved state of its own beyond
        // the seed value passed down.
        FlightStatusDetailsSaveFlightSection(isToggleSaveFlight.value, onToggleClicked)

        // Both conditions are needed: showPreviousFlight true and a non-null previousFlight, which
        // is inserted into the subtitle string. An empty previousFlight still shows the card.
        if (showPreviousFlight) {
            previousFlight?.let {
                GroupedCardList(
                    modifier = Modifier.padding(top = AeroDimensions.dimension16),
                    data = listOf(
                        GroupedCardData(
                            titleText = stringResource(R.string.fs_previous_flight_button_title),
                            titleTextType = AeroTextType.Body.SM.Bold,
                            subtitleText = stringResource(R.string.fs_previous_flight_button_body, it),
                            subtitleTextColor = TrinityTheme.aeroColors.text.default,
                            subTitleTextType = AeroTextType.Body.SM.Regular,
                            trailingIconResource = R.drawable.icon_chevron_right,
                            clickCallback = onPreviousFlightClicked
                        )
                    )
                )
            }
        }

        // Takes whatever height remains in the Column when its parent gives it a bounded height,
        // pushing the PDF link and refresh date to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The link appears only for these three status values, and only when showPdfText is true.
        // For example, status "DELAYED" shows nothing even with showPdfText set.
        if (showPdfText && (status == "CANCELLED" || status == "DELAYED_ARRIVAL" || status == "ARRIVED")) {
            // The whole full-width padded row is the click target, not just the text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding48)
                    .clickBy(onClick = { onPdfTextClicked() }),
                horizontalArrangement = Arrangement.Center
            ) {
                // CANCELLED gets its own text, and DELAYED_ARRIVAL and ARRIVED share one. The
                // automation tag adds the lowercased status, so "ARRIVED" yields
                // flight_status_details_screen_status_arrived.
                when (status) {
                    "CANCELLED" -> R.string.hav3_canceled_text_pdf
                    "DELAYED_ARRIVAL", "ARRIVED" -> R.string.hav3_delayed_text_pdf
                    else -> null
                }?.let { textRes ->
                    AppText(
                        modifier = Modifier.automationTag("flight_status_details_screen_status_" + status.lowercase()),
                        text = stringResource(textRes),
                        type = AeroTextType.Body.SM.Regular,
                        color = TrinityTheme.aeroColors.foreground.link,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // Display if available
        if (refreshDate.isNotNullOrEmpty()) {
            // orEmpty only satisfies the nullable type here, because the check above already
            // excludes null and empty values.
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AeroPaddings.padding8)
                    .automationTag("flight_status_details_screen_refresh_date"),
                text = refreshDate.orEmpty(),
                type = AeroTextType.Body.SM.Regular,
                color = TrinityTheme.aeroColors.text.alternative,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Two equal-weight columns with a 12 dp gap. Departure is aligned to the start and arrival to the
 * end. Names wrap to at most two lines with an ellipsis, and codes stay on one line.
 */
@Composable
private fun FlightStatusDetailsAirportsSection(
    departureAirport: String?,
    departureCode: String?,
    arrivalAirport: String?,
    arrivalCode: String?
) {
    val spacing = AeroSpacings.spacing4
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier.automationTag("flight_status_details_screen_departure_airport_name"),
                text = departureAirport.orEmpty(),
                type = AeroTextType.Body.SM.Regular,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            AppText(
                modifier = Modifier.automationTag("flight_status_details_screen_departure_airport_code"),
                text = departureCode.orEmpty(),
                type = AeroTextType.Body.SM.Bold,
                maxLines = 1
            )
        }

        // Keeps long names in the two columns from touching, since each column gets half of the
        // remaining width.
        Spacer(modifier = Modifier.width(AeroDimensions.dimension12))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.End
        ) {
            AppText(
                modifier = Modifier.automationTag("flight_status_details_screen_arrival_airport_name"),
                text = arrivalAirport.orEmpty(),
                type = AeroTextType.Body.SM.Regular,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.End
            )
            AppText(
                modifier = Modifier.automationTag("flight_status_details_screen_arrival_airport_code"),
                text = arrivalCode.orEmpty(),
                type = AeroTextType.Body.SM.Bold,
                maxLines = 1
            )
        }
    }
}

/**
 * Owns the switch's visible state, keyed on isSaved so the state resets whenever a different
 * isSaved value arrives.
 */
@Composable
private fun FlightStatusDetailsSaveFlightSection(
    isSaved: Boolean,
    onToggleClicked: (Boolean) -> Unit
) {
    // Remember state directly from parameter
    val isToggleSaveFlight = remember(isSaved) { mutableStateOf(isSaved) }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxWidth()
            .height(AeroDimensions.dimension32)
    ) {
        AppText(
            modifier = Modifier.automationTag("flight_status_details_screen_save_flight_text"),
            text = stringResource(R.string.hav_favorites_savethisflight),
            type = AeroTextType.Body.SM.Regular
        )
        // The handler flips the stored value instead of using the switch's argument, then reports
        // the new value. From false, a tap sets true and calls onToggleClicked(true).
        AppSwitch(
            modifier = Modifier.automationTag("flight_status_details_screen_save_flight_toggle"),
            checked = isToggleSaveFlight.value,
            onCheckedChange = {
                isToggleSaveFlight.value = !isToggleSaveFlight.value
                onToggleClicked(isToggleSaveFlight.value)
            }
        )
    }
}

/**
 * The first row places the airline logo, or the name as a fallback, against the status chip at the
 * far end. A 48-unit gap follows, then the date, ticket and flight header line.
 */
@Composable
private fun FlightStatusDetailsTopInfoBar(
    airlineCode: String?,
    airlineName : String? ,
    status: String?,
    type: FsUiType?,
    originalDate: String?,
    headerDate: String?,
    headerTicket: String?,
    headerFlight: String?,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Airline Logo or Name
        FlightStatusUtil.getAirlineLogoRes(airlineCode)?.let {
            // The height depends only on airlineCode: 26 dp for "KL" or "WA", and 14 dp for any
            // other code that has a logo. ContentScale.Fit keeps the aspect ratio within that
            // height.
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier
                    .automationTag("flight_status_details_screen_airline_logo")
                    .height(if (airlineCode != "KL" && airlineCode != "WA") 14.dp else 26.dp),
                contentScale = ContentScale.Fit
            )
        } ?: run {
            // Used when FlightStatusUtil.getAirlineLogoRes gives null. The name is uppercased,
            // limited to 60% of the width and cut to one line with an ellipsis, so the chip keeps
            // room. A null name shows empty text.
            AppText(
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .automationTag("flight_status_details_screen_airline_name"),
                text = airlineName?.uppercase().orEmpty(),
                type = AeroTextType.Body.SM.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        FlightStatusChip(
            modifier = Modifier.automationTag("flight_status_details_screen_status_chip"),
            status = status,
            type = type
        )
    }

    Spacer(
        modifier = Modifier
            .height(AeroPaddings.padding48)
    )
    // Header Line: Date, Ticket, Flight
    FLightStatusHeaderLine(
        originalDate = originalDate,
        date = headerDate,
        ticket = headerTicket,
        flight = headerFlight,
    )
}

/**
 * FlowRow moves items to a new line when they do not fit across. The 16-unit spacing applies only
 * between items that actually draw.
 */
@Composable
private fun FLightStatusHeaderLine(
    originalDate: String?,
    date: String?,
    ticket: String?,
    flight: String?,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(
            space = AeroPaddings.padding16,
        )
    ) {
        // The date item is the only one that passes an original value, so only the date can show a
        // struck-through earlier value.
        FlightStatusHeaderLineItem(
            text = date,
            originalText = originalDate,
            icon = R.drawable.icon_calendar
        )
        FlightStatusHeaderLineItem(
            text = ticket,
            originalText = null,
            icon = R.drawable.icon_ticket_number
        )
        FlightStatusHeaderLineItem(
            text = flight,
            originalText = null,
            icon = R.drawable.icon_flight
        )
    }
}

/**
 * Draws an icon, an optional struck-through originalText and the current text in one row. The
 * whole item is skipped when the text is missing.
 */
@Composable
private fun FlightStatusHeaderLineItem(
    text: String?,
    originalText: String?,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier
) {
    // Returns before emitting anything when text is null or empty. The item then takes no space in
    // the FlowRow, and its icon does not appear alone.
    val validatedIcon = text.takeIf { it.isNotNullOrEmpty() } ?: return

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        AppIcon(
            modifier = modifier.automationTag("flight_status_details_screen_icon_calendar"),
            resId = icon,
            color = TrinityTheme.aeroColors.text.default,
            width = AeroDimensions.dimension16.value,
            height = AeroDimensions.dimension16.value
        )
        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))

        // When present, the original value comes before the current one, in the alternative color
        // with strikethrough, followed by its own 4 dp gap.
        originalText?.let {
            AppText(
                modifier = Modifier.automationTag("flight_status_details_screen_original_departure_date"),
                text = it,
                type = AeroTextType.Label.MD.Medium,
                color = TrinityTheme.aeroColors.text.alternative,
                strikethrough = true
            )
            Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
        }

        // validatedIcon holds the non-empty text from the early-return check, so no null handling
        // is needed here.
        AppText(
            modifier = Modifier.automationTag("flight_status_details_screen_actual_departure_date"),
            text = validatedIcon,
            type = AeroTextType.Label.MD.Bold
        )
    }
}
