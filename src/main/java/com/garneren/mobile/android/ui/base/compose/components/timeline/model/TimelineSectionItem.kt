/*
 * Holds the content and styling for one timeline section: its items and configuration, where event
 * markers sit, the primary and secondary line styles, severity, card colors, spacing, and marker,
 * line and dot appearance. Each optional Dp is null when not given, and each color is a composable
 * lambda that returns null by default, so colors can be read from the theme only inside
 * composition. Equality, hashing and text output are written by hand over every constructor
 * property, in constructor order.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.shapes.VerticalDottedShape
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Stable
class TimelineSectionItem(
    val timelineItems: List<TimelineItem>,
    val configuration: TimelineConfiguration,
    val eventPosition: EventPosition = EventPosition.NONE,
    val timelineType: TimelineType = TimelineType.PLAIN,
    val secondaryTimelineType: TimelineType = TimelineType.NONE,
    val severity: Severity? = null,
    val cardBackgroundColor: @Composable () -> Color? = { null },
    val cardStrokeColor: @Composable () -> Color? = { null },
    val marginTop: Dp = AeroPaddings.padding0,
    val marginBottom: Dp = AeroPaddings.padding0,
    val paddingTop: Dp = AeroPaddings.padding0,
    val paddingBottom: Dp = AeroPaddings.padding0,
    val marginWithCard: Dp? = null,
    val eventSize: Dp? = null,
    val eventStrokeWidth: Dp? = null,
    val eventStrokeColor: @Composable () -> Color? = { null },
    val eventFillColor: @Composable () -> Color? = { null },
    val lineColor: @Composable () -> Color? = { null },
    val lineWidth: Dp? = null,
    val dotWidth: Dp? = null,
    val dotHeight: Dp? = null,
    val dotGap: Dp? = null,
    val dotShape: VerticalDottedShape.Shape? = null,
    val dotColor: @Composable () -> Color? = { null },
) {

    // The line style of a section. The primary type defaults to PLAIN and the secondary type
    // defaults to NONE.
    enum class TimelineType {
        NONE,
        PLAIN,
        DASHED
    }

    // Where event markers are placed in the section. The default, NONE, places no marker.
    enum class EventPosition {
        NONE,
        TOP,
        BOTTOM,
        CENTER,
        TOP_AND_BOTTOM
    }

    // Returns true at once for the same reference and false for any other type. It then compares
    // each property in constructor order and stops at the first mismatch. The color lambdas are
    // compared with their own equals, which for ordinary lambdas is identity. Two instances built
    // with separately created lambdas are therefore unequal, even if both lambdas return the same
    // color.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineSectionItem) return false
        if (timelineItems != other.timelineItems) return false
        if (configuration != other.configuration) return false
        if (eventPosition != other.eventPosition) return false
        if (timelineType != other.timelineType) return false
        if (secondaryTimelineType != other.secondaryTimelineType) return false
        if (severity != other.severity) return false
        if (cardBackgroundColor != other.cardBackgroundColor) return false
        if (cardStrokeColor != other.cardStrokeColor) return false
        if (marginTop != other.marginTop) return false
        if (marginBottom != other.marginBottom) return false
        if (paddingTop != other.paddingTop) return false
        if (paddingBottom != other.paddingBottom) return false
        if (marginWithCard != other.marginWithCard) return false
        if (eventSize != other.eventSize) return false
        if (eventStrokeWidth != other.eventStrokeWidth) return false
        if (eventStrokeColor != other.eventStrokeColor) return false
        if (eventFillColor != other.eventFillColor) return false
        if (lineColor != other.lineColor) return false
        if (lineWidth != other.lineWidth) return false
        if (dotWidth != other.dotWidth) return false
        if (dotHeight != other.dotHeight) return false
        if (dotGap != other.dotGap) return false
        if (dotShape != other.dotShape) return false
        if (dotColor != other.dotColor) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds each property in with the usual factor of 31, so field order matters. For example,
        // if the first two fields hash to 1 and 2, the result is 31 * 1 + 2 = 33. The fields match
        // the ones equals checks, which keeps equal instances at equal hashes.
        var result = timelineItems.hashCode()
        result = 31 * result + configuration.hashCode()
        result = 31 * result + eventPosition.hashCode()
        result = 31 * result + timelineType.hashCode()
        result = 31 * result + secondaryTimelineType.hashCode()
        // A null nullable field adds 0, and this line applies the same rule for severity.
        result = 31 * result + (severity?.hashCode() ?: 0)
        result = 31 * result + cardBackgroundColor.hashCode()
        result = 31 * result + cardStrokeColor.hashCode()
        result = 31 * result + marginTop.hashCode()
        result = 31 * result + marginBottom.hashCode()
        result = 31 * result + paddingTop.hashCode()
        result = 31 * result + paddingBottom.hashCode()
        result = 31 * result + (marginWithCard?.hashCode() ?: 0)
        result = 31 * result + (eventSize?.hashCode() ?: 0)
        result = 31 * result + (eventStrokeWidth?.hashCode() ?: 0)
        result = 31 * result + eventStrokeColor.hashCode()
        result = 31 * result + eventFillColor.hashCode()
        result = 31 * result + lineColor.hashCode()
        result = 31 * result + (lineWidth?.hashCode() ?: 0)
        result = 31 * result + (dotWidth?.hashCode() ?: 0)
        result = 31 * result + (dotHeight?.hashCode() ?: 0)
        result = 31 * result + (dotGap?.hashCode() ?: 0)
        result = 31 * result + (dotShape?.hashCode() ?: 0)
        result = 31 * result + dotColor.hashCode()
        return result
    }

    // The lambda-typed fields print the lambda object itself, not the color it would return,
    // because a composable lambda cannot be called outside composition.
    override fun toString(): String {
        return "TimelineSectionItem(" +
                "timelineItems=$timelineItems, " +
                "configuration=$configuration, " +
                "eventPosition=$eventPosition, " +
                "timelineType=$timelineType, " +
                "secondaryTimelineType=$secondaryTimelineType, " +
                "severity=$severity, " +
                "cardBackgroundColor=$cardBackgroundColor, " +
                "cardStrokeColor=$cardStrokeColor, " +
                "marginTop=$marginTop, " +
                "marginBottom=$marginBottom, " +
                "paddingTop=$paddingTop, " +
                "paddingBottom=$paddingBottom, " +
                "marginWithCard=$marginWithCard, " +
                "eventSize=$eventSize, " +
                "eventStrokeWidth=$eventStrokeWidth, " +
                "eventStrokeColor=$eventStrokeColor, " +
                "eventFillColor=$eventFillColor, " +
                "lineColor=$lineColor, " +
                "lineWidth=$lineWidth, " +
                "dotWidth=$dotWidth, " +
                "dotHeight=$dotHeight, " +
                "dotGap=$dotGap, " +
                "dotShape=$dotShape, " +
                "dotColor=$dotColor" +
                ")"
    }
}
