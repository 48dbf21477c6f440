/*
 * Builds the transfer screen's UI data from a Transfer, then turns that data into a list of
 * next-step cards for Compose. mapToSegmentUiData picks the segment that matches the selected
 * traveler and splits its transfer information into arrival and departure entries. Private helpers
 * then format times and flight numbers and build the notification and next-step data.
 * mapToNextSteps reads the resulting transferNextStepData and adds cards in a fixed order,
 * inserting a header first only when at least one card was added. Time strings are parsed as ISO
 * local date-time, and unparsable values become "-" or false rather than throwing.
 */
package com.tornetec.android.totoro.transfer.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.helper.formatFlightNumber
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation
import com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.transfer.data.ShortConnectionPassData
import com.tornetec.android.totoro.transfer.data.TransferNextStepData
import com.tornetec.android.totoro.transfer.data.TransferNotificationData
import com.tornetec.android.totoro.transfer.data.TransferSegmentUiData
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

/**
 * Returns null when no segment's resSegmentId equals selectedTravelerResSegmentId, which is
 * widened to Long for the comparison; the first matching segment wins if several match.
 */
@Suppress("LongParameterList")
fun Transfer.mapToSegmentUiData(
    appDateFormatter: AppDateFormatter,
    selectedTravelerResSegmentId: Int,
    transferAirport: SupportedAirport?,
    isNearby: Boolean
): TransferSegmentUiData? = segments.firstOrNull { segment ->
    segment.resSegmentId == selectedTravelerResSegmentId.toLong()
}?.let { segment ->
    val arrivalInfo =
        segment.transferInformationList.find { information -> information.isArrival }
    // If several entries share a direction, find keeps only the first one, so later arrival or
    // departure entries are ignored.
    val departureInfo =
        segment.transferInformationList.find { information -> !information.isArrival }

    // Arguments are positional, so their order must follow the TransferSegmentUiData constructor
    // exactly. Gate names are uppercased here and again for the next-step data, so both places
    // show the same text. ShortConnectionPassData is always built: when shortConnectionPass is
    // null, every field is null except airportCode.
    TransferSegmentUiData(
        segment.transferStationName.orDash(),
        segment.previousSegmentArrivalIataCode
            ?: "",
        appDateFormatter.formatRelativeTime(refreshDate),
        arrivalInfo?.formatFlightNumber(),
        arrivalInfo?.gateName?.uppercase(),
        arrivalInfo?.formatEstimatedTime(appDateFormatter),
        arrivalInfo?.formatInformationTime(appDateFormatter),
        arrivalInfo?.terminalName?.uppercase(),
        null,
        departureInfo?.formatFlightNumber(),
        departureInfo?.gateName?.uppercase(),
        departureInfo?.previousGateName?.uppercase(),
        departureInfo?.formatEstimatedTime(appDateFormatter),
        departureInfo?.formatInformationTime(appDateFormatter),
        departureInfo?.terminalName?.uppercase(),
        null,
        departureInfo?.isToday() ?: false,
        segment.toNotificationData(),
        segment.toNextStepData(
            appDateFormatter = appDateFormatter,
            arrivalGate = arrivalInfo?.gateName?.uppercase(),
            departureGate = departureInfo?.gateName?.uppercase(),
            transferAirport = transferAirport,
            isNearby = isNearby
        ),
        segment.shortConnectionPassUrl,
        ShortConnectionPassData(
            shortConnectionTitle = segment.shortConnectionPass?.title,
            shortConnectionSubTitle = segment.shortConnectionPass?.messageHeader,
            flightText = segment.shortConnectionPass?.flightTitle,
            flightNumber = segment.shortConnectionPass?.flight,
            dateText = segment.shortConnectionPass?.dateTitle,
            date = segment.shortConnectionPass?.date,
            departureTimeText = segment.shortConnectionPass?.scheduledDepartureTitle,
            departureTime = segment.shortConnectionPass?.scheduledDepartureTime,
            gateText = segment.shortConnectionPass?.gateTitle,
            gate = segment.shortConnectionPass?.departureGate,
            nrOfPaxText = segment.shortConnectionPass?.noOfPaxTitle,
            nrOfPax = segment.shortConnectionPass?.nbOfPax,
            message = segment.shortConnectionPass?.message,
            airportCode = transferAirport?.airportCode?.uppercase()
        )
    )
}

/**
 * Copies the segment's next-step fields and formats plannedBoardingTime to a time string, which is
 * "-" when it can't be parsed. The isNearby flag is passed through unchanged as
 * isTransferAirportMapsEnable.
 */
@Suppress("LongMethod")
private fun TransferSegment.toNextStepData(
    appDateFormatter: AppDateFormatter,
    arrivalGate: String?,
    departureGate: String?,
    transferAirport: SupportedAirport?,
    isNearby: Boolean
): TransferNextStepData = TransferNextStepData(
    walkingTime = this.walkingTime,
    airport = transferAirport,
    arrivalGateNumber = arrivalGate,
    departureGateNumber = departureGate,
    plannedBoardingTime = plannedBoardingTime?.formatTime(appDateFormatter),
    securityInfoTitle = this.securityInfoTitle,
    securityInfoText = this.securityInfoText,
    passportTitle = this.passportTitle,
    passportText = this.passportText,
    isTransferAirportMapsEnable = isNearby
)

/**
 * Severity falls back to Information when criticalityCode is null or yields no
 * notificationSeverity.
 */
private fun TransferSegment.toNotificationData(): TransferNotificationData =
    TransferNotificationData(
        severity = criticalityCode?.notificationSeverity ?: Severity.Information,
        transferDuration = timeDurationPublic,
        title = timeTitle,
        body = errorMessage,
        shortConnectionPassUrl = shortConnectionPassUrl,
        transferStation = this.previousSegmentArrivalIataCode
    )

/**
 * Shows the most current known time: actual first, then estimated, then scheduled. For example,
 * with actual null and estimated set, the estimated time is formatted. An empty string is not
 * null, so it is not skipped and would format to "-".
 */
private fun TransferInformation.formatInformationTime(
    appDateFormatter: AppDateFormatter
): String? = (this.actualTime ?: this.estimatedTime ?: this.scheduledTime)?.formatTime(
    appDateFormatter
)

/* The scheduled time is only returned when an actual or estimated time is known */
private fun TransferInformation.formatEstimatedTime(
    appDateFormatter: AppDateFormatter
): String? = this.scheduledTime.takeIf {
    // Empty strings count as unknown here. When neither actual nor estimated time is set, the
    // result is null, and formatInformationTime then shows the scheduled time alone.
    listOf(actualTime, estimatedTime).any { time -> time.isNotNullOrEmpty() }
}?.formatTime(appDateFormatter)

/**
 * This must run inside composition because it calls stringResource. It returns an empty list when
 * transferNextStepData is null.
 */
@Composable
@Suppress("LongMethod")
fun TransferSegmentUiData.mapToNextSteps(
    onNextStepSecurityClick: ((arrivalGateIndicator: String?, departureGateIndicator: String?, transferAirport: SupportedAirport?) -> Unit)?
): List<GroupedCardData> = ArrayList<GroupedCardData>().apply {
    // return@apply leaves only the apply block, so the still-empty list is returned.
    val nextStepData: TransferNextStepData = transferNextStepData ?: return@apply
    /* Get info for next steps before walking time cell */
    val isNotInterlineHub =
        nextStepData.walkingTime == null && nextStepData.airport?.let { airport ->
            airport.isHubAirport()
        } != true

    // The walking-time cell appears when walkingTime is set or the airport code is AMS, CDG or
    // JFK. For example, with walkingTime null and airport JFK, isNotInterlineHub is false and the
    // cell shows the airport-map label. With walkingTime null and no airport, the cell is skipped.
    if (isNotInterlineHub.not()) {
        val walkingTimeLabel = when {
            nextStepData.walkingTime != null -> stringResource(
                R.string.transfer_next_steps_walking_time,
                nextStepData.walkingTime
            )

            // Without a walking time, this cell only exists for a hub airport, so this branch
            // supplies its label.
            nextStepData.airport != null -> stringResource(R.string.transfer_next_steps_airport_map)
            else -> null
        }

        val walkingTimeSubtitle = when {
            // When a departure gate is known, the subtitle is two lines, the gate line and then
            // the disclaimer, joined by a newline. With a walking time but no gate, only the
            // disclaimer is shown.
            nextStepData.walkingTime != null && nextStepData.departureGateNumber.isNotNullOrEmpty() -> listOf(
                stringResource(
                    R.string.transfer_next_steps_walking_time_subtitle,
                    nextStepData.departureGateNumber
                ),
                stringResource(R.string.transfer_next_steps_walking_time_disclaimer)
            ).joinToString("\n")

            nextStepData.walkingTime != null ->
                stringResource(R.string.transfer_next_steps_walking_time_disclaimer)

            else -> null
        }

        // The chevron and the click callback are set only when onNextStepSecurityClick is
        // non-null. The lambda passes the gates and airport of this nextStepData to that callback.
        add(
            GroupedCardData(
                titleText = walkingTimeLabel,
                subtitleText = walkingTimeSubtitle,
                leadingIconResource = R.drawable.icon_walking_time,
                trailingIconResource = R.drawable.icon_chevron_right.takeIf { onNextStepSecurityClick != null },
                clickCallback = if (onNextStepSecurityClick != null) {
                    {
                        onNextStepSecurityClick(
                            nextStepData.arrivalGateNumber,
                            nextStepData.departureGateNumber,
                            nextStepData.airport
                        )
                    }
                } else null
            )
        )
    }

    /* Planned boarding time cell */
    nextStepData.plannedBoardingTime?.takeIf { it.isNotNullOrEmpty() }
        ?.let { plannedBoardingTime ->
            add(
                GroupedCardData(
                    titleText = stringResource(
                        R.string.transfer_next_steps_boarding,
                        plannedBoardingTime
                    ),
                    subtitleText = stringResource(R.string.transfer_next_steps_boarding_sub),
                    leadingIconResource = R.drawable.icon_mobile_boarding_pass,
                    clickCallback = null
                )
            )
        }

    /* Security info cell */
    nextStepData.securityInfoTitle?.takeIf { it.isNotNullOrEmpty() }
        ?.let { securityInfoTitle ->
            nextStepData.securityInfoText?.takeIf { it.isNotNullOrEmpty() }
                ?.let { securityInfoText ->
                    add(
                        GroupedCardData(
                            titleText = securityInfoTitle,
                            subtitleText = securityInfoText,
                            leadingIconResource = R.drawable.icon_security,
                            clickCallback = null
                        )
                    )
                }
        }

    /* Passport info cell */
    nextStepData.passportTitle?.takeIf { it.isNotNullOrEmpty() }?.let { passportTitle ->
        nextStepData.passportText?.takeIf { it.isNotNullOrEmpty() }?.let { passportText ->
            add(
                GroupedCardData(
                    titleText = passportTitle,
                    subtitleText = passportText,
                    leadingIconResource = R.drawable.icon_passport,
                    clickCallback = null
                )
            )
        }
    }

    // The header is inserted at index 0 after all other cells are added, so it appears only when
    // at least one cell exists and always comes first.
    if (isNotEmpty()) {
        /* Header generation */
        add(
            0,
            GroupedCardData(
                titleText = stringResource(R.string.transfer_next_steps_main_header),
                titleTextType = AeroTextType.Headline.SM,
                subtitleText = stringResource(R.string.transfer_next_steps_main_body),
                subtitleTextColor = TrinityTheme.aeroColors.text.secondary,
                subTitleTextType = AeroTextType.Body.SM.Regular,
                clickCallback = null
            )
        )
    }
}

/**
 * The comparison ignores case because the station code is uppercased. JFK is not in this list,
 * unlike isHubAirport.
 */
fun TransferSegmentUiData.isCdgOrAmsSegment(): Boolean =
    listOf("CDG", "AMS").contains(transferStationCode.uppercase())

/**
 * This returns null when flightNumber is null. The carrier code and flight suffix are passed to
 * formatFlightNumber with separator set to false.
 */
private fun TransferInformation.formatFlightNumber(): String? = flightNumber?.formatFlightNumber(
    companyCode = carrierCode,
    opsSuffix = flightSuffix,
    separator = false
)

/**
 * The input must be a local date-time with no zone or offset, since ISO_LOCAL_DATE_TIME rejects
 * trailing offset text. Only DateTimeParseException is caught, and it becomes "-".
 */
private fun String.formatTime(appDateFormatter: AppDateFormatter): String = try {
    val time = LocalDateTime.parse(this, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    appDateFormatter.formatLocalDateTime(time, AppDateFormatType.Time)
} catch (_: DateTimeParseException) {
    "-"
}

/**
 * This set is what lets mapToNextSteps show the walking-time cell without a walking time. The code
 * is uppercased first, so lowercase codes also match.
 */
private fun SupportedAirport.isHubAirport(): Boolean =
    setOf("AMS", "CDG", "JFK").contains(airportCode.uppercase())

private fun TransferInformation.isToday(): Boolean {
    // Picks the time in the same order as formatInformationTime, and returns false when all three
    // are null.
    val time = actualTime ?: estimatedTime ?: scheduledTime ?: return false
    return try {
        // The parsed date is compared with LocalDate.now() in the device's default time zone, so
        // the result can change across midnight or between zones.
        LocalDateTime.parse(
            time,
            DateTimeFormatter.ISO_LOCAL_DATE_TIME
        ).toLocalDate() == LocalDate.now()
    } catch (_: DateTimeParseException) {
        // An unparsable time counts as not today instead of failing the whole mapping.
        false
    }
}
