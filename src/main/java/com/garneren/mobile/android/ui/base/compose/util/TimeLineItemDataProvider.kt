/*
 * Defines a fixed list of timeline sections that describes a sample trip. It runs from a departure
 * with flight detail and amenities, through a notification, an arrival and a dashed transfer, to a
 * second departure and arrival pair without detail. Each section wraps its items with the shared
 * configuration and sets its own event position, line type and paddings. The order of the list is
 * the order shown for the trip.
 */
package com.garneren.mobile.android.ui.base.compose.util

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAmenity
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineTripDetailConfiguration
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Refers to the TimelineTripDetailConfiguration object itself, with no constructor call, so all
 * six sections share one instance.
 */
private val timelineItemDetailConfiguration = TimelineTripDetailConfiguration

/**
 * Six sections. The first pairs the Paris departure with a flight Detail item carrying three
 * amenities, and it alone gets paddingStart. The notification, Singapore arrival and transfer
 * sections add paddingTop; only the transfer adds paddingBottom, the DASHED type and Information
 * itemType. The last two sections repeat the departure and arrival without detail, and the fifth
 * has no padding. Sections without an eventPosition take the parameter default. In each
 * OriginDestination, the two bare null arguments fill by position the parameters right after date
 * and right after time.
 */
val timelineSections: List<TimelineSectionItem> = listOf(
    TimelineSectionItem(
        timelineItems = listOf(
            TimelineItem.OriginDestination(
                0,
                stickerLabel = "",
                isFirst = true,
                date = "Sat, 14 Oct",
                null,
                time = "08:30",
                null,
                severity = Severity.Information,
                city = "Paris",
                airport = "Charles de Gaulle",
            ),
            TimelineItem.Detail(
                0,
                "",
                airline = "NW",
                flightNumber = "NW1234",
                operatedByLabel = "Northwind",
                equipment = "Airbus 320",
                cabinClass = "ECONOMY",
                cabinClassLabel = "Economy",
                flightDuration = 4800000,
                terminal = "Terminal 2E",
                gate = "E53",
                isCodeShare = true,
                isMis = false,
                isSelected = false,
                amenities = listOf(
                    TimelineAmenity("xxx", "amenities1"),
                    TimelineAmenity("yyy", "amenities2"),
                    TimelineAmenity("zzz", "amenities3"),
                ),
            ),
        ),
        configuration = timelineItemDetailConfiguration,
        eventPosition = TimelineSectionItem.EventPosition.TOP,
        paddingStart = AeroPaddings.padding16,
    ),
    TimelineSectionItem(
        timelineItems = listOf(
            TimelineItem.Notification(
                0,
                "",
                severity = Severity.Information,
                title = "On-time performance for flight 1234, Based on data from 01-01-2025",
                message = "Notification Text",
                select = false,
            ),
        ),
        configuration = timelineItemDetailConfiguration,
        paddingTop = AeroPaddings.padding16,
    ),
    TimelineSectionItem(
        timelineItems = listOf(
            TimelineItem.OriginDestination(
                0,
                stickerLabel = "",
                isFirst = false,
                date = "Sat, 14 Oct",
                null,
                time = "18:40",
                null,
                severity = Severity.Information,
                city = "Singapour",
                airport = "Singapour Changi Airport",
                terminal = "1",
                gate = "C23",
            ),
        ),
        configuration = timelineItemDetailConfiguration,
        eventPosition = TimelineSectionItem.EventPosition.BOTTOM,
        paddingTop = AeroPaddings.padding16,
    ),
    TimelineSectionItem(
        timelineItems = listOf(
            TimelineItem.Transfer(
                0,
                "",
                duration = "1h20",
            ),
        ),
        configuration = timelineItemDetailConfiguration,
        timelineType = TimelineSectionItem.TimelineType.DASHED,
        itemType = Severity.Information,
        paddingTop = AeroPaddings.padding16,
        paddingBottom = AeroPaddings.padding16,
    ),
    TimelineSectionItem(
        timelineItems = listOf(
            TimelineItem.OriginDestination(
                0,
                stickerLabel = "",
                isFirst = true,
                date = "Sat, 14 Oct",
                null,
                time = "08:30",
                null,
                severity = Severity.Information,
                city = "Paris",
                airport = "Charles de Gaulle",
            ),
        ),
        configuration = timelineItemDetailConfiguration,
        eventPosition = TimelineSectionItem.EventPosition.TOP,
    ),
    TimelineSectionItem(
        timelineItems = listOf(
            TimelineItem.OriginDestination(
                0,
                stickerLabel = "",
                isFirst = false,
                date = "Sat, 14 Oct",
                null,
                time = "18:40",
                null,
                severity = Severity.Information,
                city = "Singapour",
                airport = "Singapour Changi Airport",
            ),
        ),
        configuration = timelineItemDetailConfiguration,
        eventPosition = TimelineSectionItem.EventPosition.BOTTOM,
        paddingTop = AeroPaddings.padding16,
    ),
)
