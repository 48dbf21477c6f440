/*
 * Renders the detail block of a timeline entry as one column: the operating airline's logo, a
 * flight number and equipment row, a duration and cabin row, a terminal and gate line, and then
 * either an amenities list or an in-flight services link. The flight and duration rows each set
 * one explicit contentDescription on the container and clear their children's semantics, so a
 * screen reader announces a single phrase per row. While item.isLoading is true, fields that are
 * still missing show placeholder text under a shimmer, so the layout keeps its shape until data
 * arrives. The in-flight services link passes segmentId, parsed to Int, to the callback.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.widget.AirlineLogo
import com.garneren.mobile.android.ui.base.compose.components.widget.CabinClass
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.garneren.mobile.android.ui.base.compose.util.hideFromAccessibility
import com.garneren.mobile.android.ui.base.util.helper.DurationHelper
import java.util.concurrent.TimeUnit

/**
 * Detail block showing flight metadata, airline info, terminal/gate details,
 * and amenities. Supports a loading shimmer state and in-flight services navigation.
 *
 * @param item The [TimelineItem.Detail] model providing all display data.
 * @param automationPrefix Prefix for the automation tags.
 * @param inFlightServicesCallback Invoked with the segment id when the in-flight services link is tapped.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TimelineDetail(
    item: TimelineItem.Detail,
    automationPrefix: String,
    inFlightServicesCallback: (segmentId: Int) -> Unit
) {
    // Horizontal padding is set once on the column, so every child below shares the same side
    // insets without padding of its own.
    Column(
        Modifier
            .padding(horizontal = AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The logo is keyed on the operating carrier, while the flight number shown below is the
        // marketing one, so the two can name different airlines.
        AirlineLogo(
            airlineCode = item.operatorCode,
            airlineName = item.operatorName,
            automationTagPrefix = automationPrefix
        )
        // Built outside the semantics block because stringResource is composable and the semantics
        // lambda is not. The R.string.j fallback applies only when equipment is null; an empty
        // equipment string is passed through as is.
        val flightAccessibility = stringResource(
            R.string.g,
            item.marketingFlightNumber.orEmpty(),
            item.equipment ?: stringResource(R.string.j)
        )
        // mergeDescendants is false and children call clearSemantics, so only flightAccessibility
        // is read for this row, and focusable makes the row a single accessibility focus stop.
        FlowRow(
            Modifier
                .padding(top = AeroPaddings.padding8)
                .semantics(mergeDescendants = false) {
                    // Captured from the composition above, so the description updates whenever the
                    // item's flight number or equipment changes.
                    contentDescription = flightAccessibility
                }
                .focusable()
        ) {
            /* Flight number and equipment */
            item.marketingFlightNumber.orEmpty().let { flightNumber ->
                AppText(
                    modifier = Modifier
                        .automationTag("${automationPrefix}flight_number")
                        .clearSemantics(),
                    type = AeroTextType.Body.SM.Medium,
                    text = flightNumber
                )
                // The separator and equipment appear when equipment has text, or while loading so
                // the placeholder can reserve space; a loaded item with no equipment shows the
                // flight number alone.
                if (item.equipment.isNotNullOrEmpty() || item.isLoading) {
                    AppText(
                        modifier = Modifier.automationTag("${automationPrefix}separator", true),
                        type = AeroTextType.Body.SM.Medium,
                        text = " | "
                    )
                    // Shimmer applies only when loading and equipment is still missing; real
                    // equipment shows unshimmered even during loading, and the "XXXXXXXXXX"
                    // placeholder only sizes the shimmer.
                    AppText(
                        modifier = Modifier
                            .shimmer(item.isLoading && item.equipment.isNullOrEmpty())
                            .automationTag("${automationPrefix}equipment")
                            .clearSemantics(),
                        type = AeroTextType.Body.SM.Medium,
                        text = item.equipment?.takeIf { it.isNotEmpty() } ?: "XXXXXXXXXX"
                    )
                }
            }
        }

        // duration is a string of milliseconds; null or non-numeric text gives 0. For example
        // "5400000" yields 5,400,000 ms (90 minutes), while "abc" yields 0 and hides the duration
        // unless a label is supplied.
        val durationMillis = item.duration?.toLongOrNull() ?: 0L
        val hasFlightDuration = durationMillis > 0L
        FlowRow(
            verticalArrangement = Arrangement.Center
        ) {
            /* Duration */
            if (hasFlightDuration || item.flightDurationLabel.isNotNullOrEmpty()) {
                // A ready-made label wins over formatting; the millisecond formatter is used only
                // when the label is null or empty, which the enclosing condition guarantees means
                // durationMillis is positive.
                val duration = item.flightDurationLabel
                    .takeIf { it.isNotNullOrEmpty() }
                    ?: DurationHelper.formatDuration(durationMillis, LocalContext.current, TimeUnit.MILLISECONDS)
                // Resolved here rather than inside the semantics lambda because stringResource
                // must run during composition.
                val durationAccessibility = stringResource(R.string.f, duration)
                Row(
                    Modifier
                        .align(Alignment.CenterVertically)
                        .semantics(mergeDescendants = false) {
                            // Replaces the separate title and value texts, whose semantics are
                            // cleared, with one spoken phrase.
                            contentDescription = durationAccessibility
                        }
                        .focusable(),
                    Arrangement.Start, Alignment.CenterVertically
                ) {
                    // Title and value are separate texts so the value can use the bold style.
                    AppText(
                        modifier = Modifier
                            .automationTag("${automationPrefix}duration_title")
                            .clearSemantics(),
                        type = AeroTextType.Body.SM.Medium,
                        text = stringResource(R.string.U3)
                    )
                    // Holds the same resolved duration string that the accessibility description
                    // wraps.
                    AppText(
                        modifier = Modifier
                            .padding(start = AeroPaddings.padding0)
                            .automationTag("${automationPrefix}duration_value")
                            .clearSemantics(),
                        type = AeroTextType.Body.SM.Bold,
                        text = duration
                    )
                }
            }

            // && binds tighter than ||, so this reads as (cabinCode and cabinName both present) or
            // loading.
            if (item.cabinCode.isNotNullOrEmpty() && item.cabinName.isNotNullOrEmpty() || item.isLoading) {
                // The separator depends on parsed millis, not on whether the duration row was
                // drawn. With duration "0" and label "1h 30m", the duration shows but no " | "
                // precedes the cabin.
                if (hasFlightDuration) {
                    AppText(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .hideFromAccessibility(),
                        type = AeroTextType.Body.SM.Medium,
                        text = " | "
                    )
                }
                // Shimmer only while loading and cabinName is missing; defaultMinSize keeps some
                // height for the shimmer when the label is empty.
                CabinClass(
                    modifier = Modifier
                        .defaultMinSize(minHeight = AeroDimensions.dimension8)
                        .align(Alignment.CenterVertically)
                        .shimmer(item.isLoading && item.cabinName.isNullOrEmpty())
                        .automationTag("${automationPrefix}cabin_class"),
                    travelClassCode = item.cabinCode,
                    airlineCode = item.operatorCode,
                    label = item.cabinName
                )
            }
        }

        /* Terminal/gate */
        listOfNotNull(
            (item.terminal?.takeIf { it.isNotNullOrEmpty() })?.let { terminal ->
                Pair(stringResource(R.string.Y3, terminal), stringResource(R.string.i, terminal))
            },
            (item.gate?.takeIf { it.isNotNullOrEmpty() })?.let { gate ->
                Pair(stringResource(R.string.M2, gate), stringResource(R.string.h, gate))
            },
        ).let { terminalGatePairs ->
            if (terminalGatePairs.isEmpty().not() || item.isLoading) {
                // Each pair holds (visible text, spoken text). Visible parts join with " | " and
                // spoken parts with ", ", so with only a gate a single entry is shown. When
                // loading with neither field, "Terminal XX | Gate XX" is shimmered and the
                // description is empty.
                AppText(
                    modifier = Modifier.semantics(mergeDescendants = false) {
                        // Uses the spoken half of each pair, which can word terminal and gate
                        // differently from the visible text.
                        contentDescription = terminalGatePairs
                            .takeIf { it.isNotEmpty() }
                            ?.joinToString(separator = ", ") { it.second }
                            .orEmpty()
                    }
                        .padding(top = AeroPaddings.padding8)
                        .automationTag("${automationPrefix}terminal_gate")
                        .shimmer(item.isLoading && terminalGatePairs.isEmpty()),
                    text = terminalGatePairs
                        .takeIf { it.isNotEmpty() }
                        ?.joinToString(separator = " | ") { it.first }
                        ?: "Terminal XX | Gate XX",
                    type = AeroTextType.Body.SM.Regular
                )
            }
        }

        // Replaced segments and items without complete information list amenities; all other items
        // instead get the clickable in-flight services link in the else branch, which does nothing
        // when segmentId is null or not an integer.
        if (item.isReplacedSegment || item.displayCompleteInformation.not()) {
            if (item.amenities.isNotEmpty()) {

                // Leads the amenity list; nothing is drawn when the list is empty.
                Spacer(Modifier.height(AeroDimensions.dimension0))
                // Each amenity becomes a row with an optional icon and an optional label, spaced
                // by padding24.
                item.amenities.forEach { amenity ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding24),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon is tinted with the theme's icon color and has no content
                        // description, so only the label text below is announced.
                        amenity.imageUrl?.let { url ->
                            ImgStaticUrlImage(
                                modifier = Modifier
                                    .automationTag("${automationPrefix}amenities_logo_${amenity.label}")
                                    .size(AeroDimensions.dimension12),
                                url = url, placeholderRes = null, scale = ContentScale.Fit,
                                filter = ColorFilter.tint(TrinityTheme.aeroColors.foreground.icon),
                                contentDescription = null
                            )
                        }
                        // A null label skips the text, and the automation tags above then
                        // interpolate the label as the text "null".
                        amenity.label?.let { label ->
                            AppText(
                                modifier = Modifier.automationTag("${automationPrefix}amenities_label_${amenity.label}"),
                                type = AeroTextType.Label.MD.Medium,
                                text = label
                            )
                        }
                    }
                    // Added after every amenity, including the last, so the list always ends with
                    // this gap.
                    Spacer(Modifier.height(AeroDimensions.dimension4))
                }
            }

        } else {
            /* In flight services */
            AppText(
                modifier = Modifier
                    .padding(vertical = AeroPaddings.padding24)
                    .automationTag("${automationPrefix}inflight_services")
                    .clickable { item.segmentId?.toIntOrNull()?.let(inFlightServicesCallback) },
                type = AeroTextType.Body.SM.Medium,
                text = stringResource(R.string.W3),
                color = TrinityTheme.aeroColors.foreground.link
            )
        }
    }
}
