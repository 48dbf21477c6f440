package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineFlightDetailsConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineOnboardExperienceConfiguration
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem.EventPosition
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem.TimelineType.DASHED
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 *  The configuration for a timeline detail item like flight info
 *
 *  @param location The origin/destination item shown before the detail item
 *
 *  @return The configuration for a timeline detail item like flight info
 */
fun TimelineItem.Detail.toTimelineSection(
    location: TimelineItem.OriginDestination,
): TimelineSectionItem {
    return TimelineSectionItem(
        timelineItems = listOf(location, TimelineItem.Separator(AeroPaddings.padding16), this),
        configuration = TimelineFlightDetailsConfiguration,
        eventPosition = EventPosition.TOP,
    )
}

/**
 *  The configuration for a timeline onboard experience card
 *
 *  @return The configuration for the card
 */
fun TimelineItem.OnboardExperienceCard.onboardExperienceSection(): TimelineSectionItem {
    return TimelineSectionItem(
        timelineItems = listOf(this),
        configuration = TimelineOnboardExperienceConfiguration,
        eventPosition = EventPosition.NONE,
        paddingBottom = AeroPaddings.padding16,
    )
}

/**
 *  The configuration for the destination timeline item
 *
 *  @return The configuration for the destination timeline item
 */
fun TimelineItem.OriginDestination.destinationSection(): TimelineSectionItem {
    return TimelineSectionItem(
        timelineItems = listOf(this),
        configuration = TimelineFlightDetailsConfiguration,
        eventPosition = EventPosition.BOTTOM,
        paddingBottom = AeroPaddings.padding16,
    )
}

/**
 *  The configuration for the transfer (layover between flights).
 *
 *  @return The configuration of the transfer time card
 */
fun TimelineItem.Transfer.transferSection(): TimelineSectionItem {
    return TimelineSectionItem(
        timelineItems = listOf(this),
        timelineType = DASHED,
        paddingTop = sectionPadding,
        paddingBottom = sectionPadding,
        severity = Severity.Information,
        configuration = TimelineFlightDetailsConfiguration,
    )
}

/**
 *  The configuration for notification items
 *
 *  @return Notification timeline section
 */
fun List<TimelineItem.Notification>.notificationSection(): TimelineSectionItem {
    return TimelineSectionItem(
        timelineItems = this,
        configuration = TimelineFlightDetailsConfiguration,
        eventPosition = EventPosition.NONE,
        paddingBottom = AeroPaddings.padding16,
    )
}

/**
 * Vertical padding of the transfer section.
 */
private val sectionPadding = AeroPaddings.padding32
