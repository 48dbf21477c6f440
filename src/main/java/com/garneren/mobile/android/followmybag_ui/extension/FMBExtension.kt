package com.garneren.mobile.android.followmybag_ui.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.compose.BaggageBeltView
import com.garneren.mobile.android.followmybag_ui.model.FMBBagStatus
import com.garneren.mobile.android.followmybag_ui.model.FMBBaggageDataUI
import com.garneren.mobile.android.followmybag_ui.model.FlightLegDataUI
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineFMBConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Retrieves a fun that returns a Color value used for determining the stroke color of a timeline event.
 *
 * @param eventType The index of the event in the timeline.
 * @return A fun that returns a Color value representing the stroke color of the timeline event.
 */
internal fun getEventStrokeColor(eventType: Int): @Composable () -> Color {
    // Index 0 gets the accent stroke and every other index the neutral one. A lambda is returned
    // because theme colors can only be read inside a composable.
    return when (eventType) {
        0 -> {
            { TrinityTheme.aeroColors.accent.primary }
        }

        else -> {
            { TrinityTheme.aeroColors.neutral.stroke }
        }
    }
}

/**
 * Retrieves the title of a timeline event based on the provided StringProvider and milestone code.
 *
 * @param stringProvider The StringProvider used to retrieve localized strings.
 * @param code The milestone code representing the event.
 * @param airlineCode The code of the airline associated with the event.
 * @param airlineNumber The number of the airline associated with the event.
 * @param arrival The arrival associated with the event.
 * @return The title of the timeline event.
 */
internal fun getMilestoneTitle(
    stringProvider: StringProvider,
    code: MilestoneCode,
    airlineCode: String,
    airlineNumber: String,
    arrival: String
): String {
    return when (code) {
        MilestoneCode.CHECKIN -> stringProvider.getString(R.string.fmb_milestone_checkin_title)
        MilestoneCode.TRANSFER -> stringProvider.getString(R.string.fmb_milestone_transfer_title)
        // Code and number are joined without a separator, so "XX" and "123" become "XX123".
        // Missing values arrive as empty strings.
        MilestoneCode.LOAD -> stringProvider.getFormattedString(R.string.fmb_milestone_load_title, airlineCode + airlineNumber, arrival)
        MilestoneCode.ARRIVAL -> stringProvider.getString(R.string.fmb_milestone_arrival_title)
        // OTHER has no title. The item is still added, with an empty string.
        MilestoneCode.OTHER -> ""
    }
}

/**
 * Retrieves the description of a timeline event based on the provided StringProvider and milestone code.
 *
 * @param stringProvider The StringProvider used to retrieve localized strings.
 * @param code The milestone code representing the event.
 * @param arrival The arrival associated with the event.
 * @return The description of the timeline event.
 */
internal fun getMilestoneDescription(
    stringProvider: StringProvider,
    code: MilestoneCode,
    arrival: String
): String {
    return when (code) {
        MilestoneCode.CHECKIN -> stringProvider.getString(R.string.fmb_milestone_checkin_description)
        MilestoneCode.TRANSFER -> stringProvider.getString(R.string.fmb_milestone_transfer_description)
        MilestoneCode.LOAD -> stringProvider.getString(R.string.fmb_milestone_load_description)
        MilestoneCode.ARRIVAL -> stringProvider.getFormattedString(R.string.fmb_milestone_arrival_description, arrival)
        // OTHER has no description, so its item shows an empty string.
        MilestoneCode.OTHER -> ""
    }
}

/**
 * Retrieves the type of the timeline based on the provided index.
 *
 * @param index The index of the timeline item.
 * @param status The list of bag statuses shown in the timeline.
 * @return The type of the timeline, which can be either [TimelineSectionItem.TimelineType.PLAIN] for a continuous line
 * or [TimelineSectionItem.TimelineType.NONE] for no line.
 */
internal fun getTimelineType(
    index: Int,
    status: List<FMBBagStatus>
): TimelineSectionItem.TimelineType {
    // Only the last index ends the line, and so does a single status. With three statuses, indices
    // 0 and 1 are PLAIN and 2 is NONE.
    return if (status.size > 1 && index != status.lastIndex) {
        TimelineSectionItem.TimelineType.PLAIN
    } else {
        TimelineSectionItem.TimelineType.NONE
    }
}

/**
 * Converts baggage data to a list of TimelineSectionItem objects to display in a timeline.
 *
 * @receiver The FMBBaggageDataUI object containing the bag statuses.
 * @param stringProvider The StringProvider used to retrieve localized strings.
 * @param legData The FlightLegDataUI object containing data about the flight leg, if available.
 * @return A list of TimelineSectionItem objects to display in a timeline.
 */
internal fun FMBBaggageDataUI.toFMBTimelineSectionItem(
    stringProvider: StringProvider,
    legData: FlightLegDataUI?
): List<TimelineSectionItem> {

    val timeLineSectionItems: MutableList<TimelineSectionItem> = ArrayList()
    // This counts only status items, never the belt item. It is the status's position in the
    // reversed list, so 0 is the most recent.
    var statusCount = 0

    val isBaggageBeltDisplayable = if (legData != null) {
        // Any one piece of belt information is enough to show the belt item.
        legData.isFirstBagOnBelt == true ||
                legData.isLastBagOnBelt == true ||
                legData.arrivalBaggageBelt.isNotNullOrEmpty() ||
                legData.expectedBagOnBeltMinutes != null ||
                legData.expectedBagOnBeltHours != null
    } else {
        // A null result counts as false wherever it is compared with true.
        null
    }

    //add baggage belt first item data
    if (isBaggageBeltDisplayable == true) {
        // This item is always added before any status. The list is then never empty when statuses
        // are added, so every status gets index one or higher and the neutral stroke. Without the
        // belt item, only the most recent status keeps the accent stroke.
        timeLineSectionItems.add(
            TimelineSectionItem(
                timelineItems = listOf(TimelineItem.FMBCustom(
                    render = { BaggageBeltView(flightLeg = legData!!) })),
                configuration = TimelineFMBConfiguration,
                eventPosition = TimelineSectionItem.EventPosition.TOP,
                timelineType = TimelineSectionItem.TimelineType.PLAIN,
                paddingBottom = AeroPaddings.padding16
            )
        )
    }
    // add baggage status items, most recent first
    status.reversed().map { status ->
        timeLineSectionItems.add(
            TimelineSectionItem(
                timelineItems = listOf(
                    TimelineItem.FMBStatus(
                        body = getMilestoneDescription(
                            stringProvider = stringProvider,
                            code = status.code,
                            arrival = status.arrival ?: ""
                        ),
                        label = getMilestoneTitle(
                            stringProvider = stringProvider,
                            code = status.code,
                            airlineCode = status.airlineCode ?: "",
                            airlineNumber = status.airlineNumber ?: "",
                            arrival = status.arrival ?: ""
                        ),
                        index = statusCount,
                        hasBaggageInfo = isBaggageBeltDisplayable == true
                    )
                ),
                configuration = TimelineFMBConfiguration,
                timelineType = getTimelineType(statusCount, this.status),
                eventPosition = TimelineSectionItem.EventPosition.TOP,
                paddingBottom = AeroPaddings.padding16,
                eventStrokeColor = if (timeLineSectionItems.isNotEmpty()) getEventStrokeColor(
                    statusCount + 1
                ) else getEventStrokeColor(statusCount),
                eventFillColor = { TrinityTheme.aeroColors.neutral.stroke }
            )
        )
        // The count goes up after each add. The map result is discarded and is used only to loop.
        statusCount += 1
    }

    // Each status gives exactly one item, plus at most one leading belt item.
    return timeLineSectionItems
}
