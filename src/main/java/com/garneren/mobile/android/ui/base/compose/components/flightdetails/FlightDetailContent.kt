/*
 * Renders a scrollable flight detail list made of a trip duration header, one timeline section per
 * item in the success state, and then any extra items the caller adds. Two effects share one list
 * state: one reports the first visible item index and its scroll offset to updateShadowAlpha, and
 * the other resets the scroll when flightIndex changes. The header builds a localized label and
 * bolds the duration inside it.
 */
package com.garneren.mobile.android.ui.base.compose.components.flightdetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toHoursAndMinutes
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.timeline.composables.TimelineSection
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineTripDetailConfiguration
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * flightIndex is used only as an effect key. onTimelineItemClick is reached only through the
 * flight status callback.
 */
@Composable
fun FlightDetailContent(
    automationTagPrefix: String,
    flightDetailState: FlightDetailsState.Success,
    flightIndex: Int = 0,
    content: (LazyListScope.() -> Unit)? = null,
    updateShadowAlpha: ((Int, Int) -> Unit)? = null,
    onTimelineItemClick: ((Int) -> Unit)? = null
) {
    val listState = rememberLazyListState()

    // Observe scroll position to update shadow alpha
    LaunchedEffect(listState) {
        // snapshotFlow emits a new pair whenever either value changes while scrolling, and the
        // collection runs as long as the effect stays keyed on the same listState.
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.collect { (index, offset) ->
            updateShadowAlpha?.invoke(index, offset)
        }
    }

    // Scroll back to the top whenever flightIndex changes
    LaunchedEffect(flightIndex) {
        // This also runs on first composition, when the list is already at the top. Because the
        // same listState is reused across flights, this reset is what stops a new flight from
        // opening at the old scroll position.
        listState.scrollToItem(0)
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(
            top = AeroPaddings.padding16,
            start = AeroPaddings.padding16,
            end = AeroPaddings.padding16,
            bottom = AeroPaddings.padding24
        )
    ) {
        item {
            // durationFromOrder wins whenever it is non-null. Otherwise, a (hours, minutes) pair
            // such as (2, 35) is passed as the format arguments. The dash covers the case where
            // both sources are null.
            TripDurationView(
                modifier = Modifier.padding(
                    end = AeroPaddings.padding16,
                    start = AeroPaddings.padding16 + TimelineTripDetailConfiguration.startPadding,
                    bottom = AeroPaddings.padding16
                ),
                // Use the preformatted text if present, else format the raw duration, else a dash
                durationText = flightDetailState.duration.durationFromOrder
                    ?: flightDetailState.duration.durationFromOffers?.toHoursAndMinutes()?.let { (hours, minutes) ->
                        stringResource(R.string.duration_hours_minutes, hours, minutes)
                    }.orDash(),
                automationTagPrefix = automationTagPrefix
            )
        }

        // Every section gets no-op callbacks except for flight status.
        items(flightDetailState.timelineSectionItems) { item ->
            TimelineSection(
                item = item,
                automationPrefix = automationTagPrefix,
                flightStatusCallback = { onTimelineItemClick?.invoke(it) },
                inFlightServicesCallback = {},
                ancillaryNotificationCallback = {},
                bundleCallback = {},
                viewAllOptionsCallback = {},
            )
        }
        // Caller items are appended after the timeline in the same scope, so they scroll with the
        // rest of the list.
        content?.invoke(this)
    }
}

@Composable
private fun TripDurationView(
    modifier: Modifier = Modifier,
    durationText: String,
    automationTagPrefix: String
) {
    val text = stringResource(R.string.trip_duration_label, durationText)
    Row(modifier = modifier.fillMaxWidth()) {
        // indexOf matches the first occurrence. If the label resolves to "Trip duration: 2h 35m"
        // with durationText "2h 35m", the bold range is 15 until 21.
        val startIndex = text.indexOf(durationText)
        // Highlight the duration part of the label in bold
        val annotatedText = buildAnnotatedString {
            append(text)
            // If the localized label doesn't contain the duration, the text is shown without bold.
            if (startIndex != -1 && durationText.length + startIndex <= text.length) {
                addType(AeroTextType.Body.MD.Bold, startIndex, startIndex + durationText.length)
            }
        }
        // The tag is the prefix joined directly to "duration", with no separator.
        AppAnnotatedText(
            modifier = Modifier.automationTag(automationTagPrefix + "duration"),
            text = annotatedText
        )
    }
}
