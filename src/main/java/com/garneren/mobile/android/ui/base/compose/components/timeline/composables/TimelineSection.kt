/*
 * Renders one section of a vertical timeline as a row. The left column draws event circles and
 * line segments, taking each size, colour and shape from the item's own override or, when that is
 * null, from its configuration. The right side picks one layout from the kinds of timeline items
 * the section holds. Sections with only notifications, only onboard cards, only custom renders or
 * only status items get their own layouts; anything else goes in an `AppCard` whose colours follow
 * the severity, and `TimelineSectionCardContent` draws each item in order. Ancillary clicks go
 * through `notifyAncillary`, which adds the item's index before calling the caller's callback.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.shapes.VerticalDottedShape
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Draws a single event circle at the size of the event slot, so the drawing fills the canvas
 * exactly.
 */
@Composable
private fun TimelineEvent(item: TimelineSectionItem) {
    val density = LocalDensity.current

    // `DrawScope` works in pixels, so the Dp sizes are converted with the current density; the
    // canvas below is sized with the same Dp value, which keeps the drawing and the canvas in
    // step.
    val eventSizePx = with(density) { item.eventSize?.toPx() ?: item.configuration.eventSize.toPx() }
    val strokeSizePx =
        with(density) { item.eventStrokeWidth?.toPx() ?: item.configuration.eventStrokeWidth.toPx() }

    // Each colour accessor is called and a null result falls back to the configuration's colour,
    // as the sizes do above.
    val strokeColor = item.eventStrokeColor() ?: item.configuration.eventStrokeColor()
    val fillColor = item.eventFillColor() ?: item.configuration.eventFillColor()

    // Circle
    Canvas(
        modifier = Modifier
            .size(
                item.eventSize ?: item.configuration.eventSize
            )
    ) {
        // The ring and fill are drawn in the canvas's own coordinates, starting at its top-left
        // corner.
        drawEvent(strokeColor, eventSizePx, strokeSizePx, fillColor)
    }
}

/**
 * A stroke is centred on its path, so the arc is inset by half the stroke width and shrunk by a
 * full stroke width. For an event of 16px with a 2px stroke, the arc sits at (1,1) with size
 * 14x14, so the ring covers 0 to 16px. The fill radius is (16 - 4) / 2 = 6, which meets the ring's
 * inner edge at 7 - 1 = 6px from the centre.
 */
private fun DrawScope.drawEvent(
    strokeColor: Color,
    eventSizePx: Float,
    strokeSizePx: Float,
    fillColor: Color
) {
    // Draw border circle (stroke), inset by half the stroke so it stays inside the event bounds
    drawArc(
        color = strokeColor,
        startAngle = 0f,
        sweepAngle = 360f,
        useCenter = true,
        topLeft = Offset(strokeSizePx / 2, strokeSizePx / 2),
        size = Size(eventSizePx - strokeSizePx, eventSizePx - strokeSizePx),
        style = Stroke(
            width = strokeSizePx
        )
    )

    // Draw smaller fill circle in the center of the canvas
    drawCircle(
        color = fillColor,
        radius = (eventSizePx - 2 * strokeSizePx) / 2
    )
}

/**
 * Timeline line
 * Displays the line depending on type. Applies the provided modifier to the adequate composable.
 *
 * @param type see [TimelineSectionItem.TimelineType]
 */
@Composable
private fun TimelineLine(
    modifier: Modifier,
    type: TimelineSectionItem.TimelineType,
    item: TimelineSectionItem
) {
    // A NONE line still emits an empty Box with the caller's modifier, so it keeps its weighted
    // share of the column's height and the events stay where they would be with a visible line.
    if (type == TimelineSectionItem.TimelineType.NONE) {
        Box(modifier) {}
    } else {
        // DASHED lines use the dot width and dot colour. Every other non-NONE type draws a solid
        // line with the line width and line colour.
        val width =
            if (type == TimelineSectionItem.TimelineType.DASHED) item.dotWidth
                ?: item.configuration.dotStrokeWidth else item.lineWidth ?: item.configuration.lineWidth
        val color =
            if (type == TimelineSectionItem.TimelineType.DASHED) item.dotColor()
                ?: item.configuration.dotColor() else item.lineColor()
                ?: item.configuration.lineColor()

        // The caller's modifier, which carries the weight, is applied first and then the chosen
        // width. The parent column centres the Box horizontally, so the line runs through the
        // middle of the event circles.
        Box(
            modifier = modifier
                .width(width)
                .background(
                    color,
                    shape = if (type == TimelineSectionItem.TimelineType.DASHED) {
                        // Dotted lines are painted by clipping the background to a shape built
                        // from the dot shape, width, height and gap, each with its configuration
                        // fallback.
                        VerticalDottedShape(
                            item.dotShape ?: item.configuration.dotShape,
                            item.dotWidth ?: item.configuration.dotStrokeWidth,
                            item.dotHeight ?: item.configuration.dotSize,
                            item.dotGap ?: item.configuration.dotPadding
                        )
                    } else {
                        // Solid lines fill the whole Box as a plain rectangle.
                        RectangleShape
                    }
                )
        )
    }
}

/**
 * Timeline section
 * Displays the left side widget with timeline(s) & all content inside
 *
 * @param item the [TimelineSectionItem] we want to display
 * @param showAncillaries if true the ancillary options will be shown
 * @param flightStatusCallback see [TimelineFlightStatus]
 * @param inFlightServicesCallback see [TimelineDetail]
 * @param ancillaryCallback see [TimelineAncillaries]
 * @param ancillaryNotificationCallback see [TimelineAncillaries]
 * @param bundleCallback see [TimelineBundleCard]
 * @param viewAllOptionsCallback see [TimelineAncillaries]
 * @param onboardCallback see [TimelineOnboardExperienceCard]
 */
@Composable
fun TimelineSection(
    item: TimelineSectionItem,
    automationPrefix: String,
    showAncillaries: Boolean = true,
    flightStatusCallback: (Int) -> Unit,
    inFlightServicesCallback: (Int) -> Unit,
    ancillaryCallback: ((Int, Int, TimelineAncillary) -> Unit)? = null,
    ancillaryNotificationCallback: (String) -> Unit,
    bundleCallback: (Int) -> Unit,
    viewAllOptionsCallback: (Boolean) -> Unit,
    onboardCallback: ((Int) -> Unit)? = null
) {
    // Main row with the timeline & events on the left and the information on the right
    Row(
        modifier = Modifier
            .padding(
                top = item.marginTop,
                bottom = item.marginBottom,
            )
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
    ) {
        // LEFT SIDE
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(item.eventSize ?: item.configuration.eventSize),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Displays event on the top if needed
            if (item.eventPosition == TimelineSectionItem.EventPosition.TOP ||
                item.eventPosition == TimelineSectionItem.EventPosition.TOP_AND_BOTTOM
            ) {
                // TOP and TOP_AND_BOTTOM put an event above the first line, so the line starts
                // just below the circle.
                TimelineEvent(item)
            }

            // Displays first timeline based on given type
            TimelineLine(
                modifier = Modifier
                    .weight(1f)
                    .automationTag("${automationPrefix}timeline"),
                type = item.timelineType,
                item = item
            )

            // Displays event on the center if needed
            if (item.eventPosition == TimelineSectionItem.EventPosition.CENTER) {
                // With CENTER, the event sits between two lines of equal weight, which split the
                // leftover height evenly. The secondary timeline type is only used in this case.
                TimelineEvent(item)
                // Displays second timeline (if needed) based on given type
                TimelineLine(
                    modifier = Modifier.weight(1f),
                    type = item.secondaryTimelineType,
                    item = item
                )
            }

            // Displays event on the bottom if needed
            if (item.eventPosition == TimelineSectionItem.EventPosition.BOTTOM ||
                item.eventPosition == TimelineSectionItem.EventPosition.TOP_AND_BOTTOM
            ) {
                // BOTTOM and TOP_AND_BOTTOM put an event after the lines, so it lines up with the
                // bottom of the right-hand content. The Row's intrinsic-min height lets the
                // column's fillMaxHeight match that content.
                TimelineEvent(item)
            }
        }

        // RIGHT SIDE
        val notification: List<TimelineItem.Notification> =
            item.timelineItems.filterIsInstance<TimelineItem.Notification>()
        // Each filtered list is only read by the branch below that matches its type.
        val onboardExperienceCard: List<TimelineItem.OnboardExperienceCard> =
            item.timelineItems.filterIsInstance<TimelineItem.OnboardExperienceCard>()
        // Status items are drawn only when the section holds nothing else; in a mixed list the
        // card content skips them.
        val fmbCustomStatus: List<TimelineItem.FMBStatus> =
            item.timelineItems.filterIsInstance<TimelineItem.FMBStatus>()
        // Custom render items get their own branch in the same way, only when every item is of
        // this type.
        val fmbCustomComposable: List<TimelineItem.FMBCustom> =
            item.timelineItems.filterIsInstance<TimelineItem.FMBCustom>()

        // The branches are checked in order, and each one needs every item to be of a single type.
        // An empty `timelineItems` list matches this first test and renders an empty Column. A
        // mixed list, such as a notification plus a detail, falls through to the card branch.
        if (item.timelineItems.none { it !is TimelineItem.Notification }) {
            Column {
                // Each notification gets its own padding and its own automation tag, built from
                // its automation id and tag.
                notification.forEach { notif ->
                    val notificationModifier = Modifier
                        .padding(
                            start = item.marginWithCard ?: item.configuration.startPadding,
                            top = item.paddingTop,
                            bottom = item.paddingBottom
                        )
                        .automationTag("${automationPrefix}notification_${notif.automationId}_${notif.automationTag}")
                    // When an annotated text is present it is used, and the plain text is ignored.
                    if (notif.annotatedText.isNotNullOrEmpty())
                        NotificationCard(
                            severity = notif.severity,
                            annotatedText = notif.annotatedText,
                            modifier = notificationModifier,
                            title = notif.title,
                            iconRes = notif.icon,
                        )
                    else
                        NotificationCard(
                            severity = notif.severity,
                            modifier = notificationModifier,
                            text = notif.text,
                            title = notif.title,
                            iconRes = notif.icon,
                        )
                }
            }
        } else if (item.timelineItems.none { it !is TimelineItem.OnboardExperienceCard }) {
            // Only the first onboard experience card is shown; any further ones in the list are
            // not rendered.
            onboardExperienceCard.firstOrNull()?.let {
                TimelineOnboardExperienceCard(
                    it,
                    "${automationPrefix}onboard_exp_${it.automationId}",
                    onboardCallback
                )
            }
        } else if (item.timelineItems.none { it !is TimelineItem.FMBCustom }) {
            // Each custom render lambda runs inside its own Column, whose start padding is the
            // item's paddingBottom value.
            fmbCustomComposable.forEach { fmb ->
                Column(modifier = Modifier.padding(start = item.paddingBottom)) {
                    fmb.render.invoke()
                }
            }
        } else if (item.timelineItems.none { it !is TimelineItem.FMBStatus }) {
            // Each status item is drawn in its own Column with bottom padding, and the automation
            // prefix is passed through unchanged.
            fmbCustomStatus.forEach { fmbStatus ->
                Column(modifier = Modifier.padding(bottom = item.paddingBottom)) {
                    TimelineFMBStatus(fmbStatus, automationPrefix)
                }
            }
        } else {
            // Both colours may be null; the null case decides the card type and the severity
            // fallbacks below.
            val cardColor = item.cardBackgroundColor()
            val strokeColor = item.cardStrokeColor()

            AppCard(
                modifier = Modifier
                    .padding(
                        start = item.marginWithCard ?: item.configuration.startPadding,
                        top = item.paddingTop,
                        bottom = item.paddingBottom
                    )
                    .automationTag("${automationPrefix}card"),
                type = if (item.severity != null || cardColor != null) {
                    // The card is COLORED when a severity or an explicit background colour is set.
                    // With neither, it is DEFAULT.
                    AppCardType.COLORED
                } else AppCardType.DEFAULT,
                backgroundColor = when (item.severity) {
                    // An explicit card colour always wins. Without one, the severity picks the
                    // theme background, and no severity gives the neutral background.
                    null -> {
                        cardColor ?: TrinityTheme.aeroColors.background.neutral
                    }

                    Severity.Success -> {
                        cardColor ?: TrinityTheme.aeroColors.background.success
                    }

                    Severity.Information -> {
                        cardColor ?: TrinityTheme.aeroColors.background.information
                    }

                    Severity.Warning -> {
                        cardColor ?: TrinityTheme.aeroColors.background.warning
                    }

                    Severity.Error -> {
                        cardColor ?: TrinityTheme.aeroColors.background.error
                    }
                },
                color = strokeColor
                    ?: when (item.severity) {
                        // An explicit stroke colour wins. Otherwise a severity picks the matching
                        // theme border, and no severity passes null to `AppCard` as the border
                        // colour.
                        null -> null
                        Severity.Success -> {
                            TrinityTheme.aeroColors.border.success
                        }

                        Severity.Information -> {
                            TrinityTheme.aeroColors.border.information
                        }

                        Severity.Warning -> {
                            TrinityTheme.aeroColors.border.warning
                        }

                        Severity.Error -> {
                            TrinityTheme.aeroColors.border.error
                        }
                    }
            ) {
                // All callbacks except `onboardCallback` are forwarded; onboard cards are only
                // handled by the dedicated branch above.
                TimelineSectionCardContent(
                    item,
                    automationPrefix,
                    showAncillaries,
                    flightStatusCallback,
                    inFlightServicesCallback,
                    ancillaryCallback,
                    ancillaryNotificationCallback,
                    bundleCallback,
                    viewAllOptionsCallback
                )
            }
        }
    }
}

/**
 * Draws each timeline item in list order inside one Column, which gets 16dp vertical padding
 * unless the configuration is compact. Each item's automation tag starts with the section prefix.
 * Item kinds that have no branch here, such as status, onboard or custom-render items in a mixed
 * list, render nothing.
 */
@Composable
private fun TimelineSectionCardContent(
    item: TimelineSectionItem,
    automationPrefix: String,
    showAncillaries: Boolean,
    flightStatusCallback: (Int) -> Unit,
    inFlightServicesCallback: (Int) -> Unit,
    ancillaryCallback: ((Int, Int, TimelineAncillary) -> Unit)?,
    ancillaryNotificationCallback: (String) -> Unit,
    bundleCallback: (Int) -> Unit,
    viewAllOptionsCallback: (Boolean) -> Unit
) {
    Column(
        modifier = if (!item.configuration.isCompact) Modifier
            .padding(vertical = AeroPaddings.padding16) else Modifier
    ) {
        // For each timeline items we check it's type
        item.timelineItems.forEach { item ->
            when (item) {
                // If it's a segment we display it
                is TimelineItem.OriginDestination -> {
                    // Origin and destination tags have the form prefix + "_" + "origin_" or
                    // "destination_" + automation id + "_". Unlike the other tags, they add an
                    // extra underscore after the prefix.
                    TimelineOriginDestination(
                        item,
                        "${automationPrefix}_${if (item.isOrigin) "origin_" else "destination_"}${item.automationId}_"
                    )
                }

                // If it's a flight status we display it
                is TimelineItem.FlightStatus -> {
                    // Flight status and detail items pass the caller's callbacks straight through.
                    TimelineFlightStatus(
                        item,
                        "${automationPrefix}flight_status_${item.automationId}_",
                        flightStatusCallback
                    )
                }

                // If it's a detail we display it
                is TimelineItem.Detail -> {
                    TimelineDetail(
                        item,
                        "${automationPrefix}detail_${item.automationId}_",
                        inFlightServicesCallback
                    )
                }

                // If it's an ancillary
                is TimelineItem.Ancillaries -> {
                    // The ancillary callback is wrapped so that `notifyAncillary` can add this
                    // item's index before the caller is told.
                    if (showAncillaries) { // and if the ancillary must be shown
                        // we display it
                        TimelineAncillaries(
                            item,
                            "${automationPrefix}ancillary_${item.automationId}_",
                            { position: Int, productClass: TimelineAncillary ->
                                notifyAncillary(
                                    item,
                                    ancillaryCallback,
                                    position,
                                    productClass
                                )
                            },
                            ancillaryNotificationCallback,
                            viewAllOptionsCallback
                        )
                    }
                }

                // If it's a transfer we display it
                is TimelineItem.Transfer -> {
                    // Transfer and separator items take no callbacks.
                    TimelineTransfer(
                        item,
                        "${automationPrefix}transfer_${item.automationId}_"
                    )
                }

                is TimelineItem.Separator -> {
                    TimelineSeparator(item = item)
                }

                // If its a timeline notification we display it
                is TimelineItem.Notification -> {
                    // Inside the card, notifications use the timeline notification composable
                    // rather than the bare `NotificationCard` of the notification-only branch.
                    TimelineNotification(
                        item,
                        "${automationPrefix}notification_${item.automationId}_${item.automationTag}"
                    )
                }

                // If it's a bundle card & the ancillary must be shown
                is TimelineItem.BundleCard -> {
                    // Bundle cards follow the same `showAncillaries` switch as ancillaries and get
                    // fixed 8dp vertical and 16dp horizontal padding.
                    if (showAncillaries) {
                        TimelineBundleCard(
                            Modifier.padding(
                                vertical = AeroPaddings.padding8,
                                horizontal = AeroPaddings.padding16
                            ),
                            item,
                            "${automationPrefix}bundle_${item.automationId}",
                            bundleCallback
                        )
                    }
                }

                is TimelineItem.Custom -> {
                    // A Custom item supplies its own composable content, which is run in place.
                    item.content()
                }

                else -> {

                }
            }
        }
    }
}

/**
 * The cast holds because this is only called from the Ancillaries branch. It finds the index of
 * the first ancillary whose type equals the clicked product class. If none matches, `indexOfFirst`
 * returns -1, which is raised to 0. For example, with ancillary types [A, B], a click on B gives
 * 1, and an unknown class gives 0.
 */
private fun notifyAncillary(
    item: TimelineItem,
    callback: ((Int, Int, TimelineAncillary) -> Unit)?,
    position: Int,
    productClass: TimelineAncillary
) {
    val itemPosition =
        (item as TimelineItem.Ancillaries).ancillaries.indexOfFirst { it.type == productClass }
            .coerceAtLeast(0)
    // The callback gets the found index, the position reported by `TimelineAncillaries`, and the
    // product class. If the callback is null, nothing happens.
    callback?.invoke(itemPosition, position, productClass)
}
