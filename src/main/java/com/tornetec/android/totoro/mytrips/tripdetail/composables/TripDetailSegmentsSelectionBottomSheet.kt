package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions

/**
 * A composable function that displays a list of flight segment selections inside a bottom sheet.
 *
 * Each segment is rendered as a clickable entry displaying its origin and destination.
 * Depending on the type of the segment (e.g., BOARDING_PASS, LMPU, CONFIRMATION),
 * a different callback is invoked via the [TripDetailActions] to handle user interactions.
 *
 * The bottom sheet is closed after the user selects a segment, using the [closeBottomSheet] callback.
 *
 * @param segments List of [SegmentSelector] objects representing the segments to display.
 * @param actions Optional interface that defines callbacks for handling segment interactions.
 * @param closeBottomSheet Callback to close the bottom sheet after an action is handled.
 */
@Composable
fun FlightSelectionBottomSheet(
    segments: List<SegmentSelector>,
    actions: TripDetailActions?,
    closeBottomSheet: () -> Unit,
) {
    Column {
        // The index drives both the automation tag and the divider placement.
        segments.forEachIndexed { index, segment ->
            Column(modifier = Modifier
                .fillMaxWidth()
                .clickable { handleSegmentClick(segment, actions, closeBottomSheet) }
            ) {
                val finalString = buildAnnotatedString {
                    append(segment.origin)
                    // Spaces pad the localized word on both sides, and only the separator is bold.
                    // For example, origin "A" and destination "B" give "A <generic_to> B".
                    val separator = " ${stringResource(R.string.generic_to)} "
                    withType(AeroTextType.Body.MD.Bold) {
                        append(separator)
                    }
                    append(segment.destination)
                }

                AppAnnotatedText(
                    modifier = Modifier
                        .padding(AeroPaddings.padding24)
                        .automationTag("flight_selection_$index"),
                    text = finalString,
                    color = when (segment.type) {
                        // Inactive entries are drawn with the tertiary colour but stay clickable.
                        // Tapping one only closes the sheet.
                        SegmentSelector.Type.INACTIVE -> TrinityTheme.aeroColors.content.tertiary
                        else -> TrinityTheme.aeroColors.content.primary
                    }
                )

                // Dividers go between entries, never after the last one, so three segments get two
                // dividers. An empty list draws nothing.
                if (index < segments.size - 1) {
                    AppDivider(
                        modifier = Modifier.padding(horizontal = AeroPaddings.padding16)
                    )
                }
            }
        }
    }
}

/**
 * Handles click logic for a selected flight segment.
 *
 * Triggers the appropriate callback based on the [SegmentSelector.Type],
 * then closes the bottom sheet via [closeBottomSheet].
 *
 * @param segment The [SegmentSelector] that was clicked.
 * @param actions The [TripDetailActions] callback interface for specific actions.
 * @param closeBottomSheet Callback to close the bottom sheet after the action.
 */
private fun handleSegmentClick(
    segment: SegmentSelector,
    actions: TripDetailActions?,
    closeBottomSheet: () -> Unit
) {
    // This when covers every Type, so a new Type needs its own branch here.
    when (segment.type) {
        SegmentSelector.Type.BOARDING_PASS -> actions?.onBoardingPassRequested(segment.segmentId, false)
        SegmentSelector.Type.LMPU -> actions?.onLastMinuteUpgradeClicked(segment.segmentId)
        SegmentSelector.Type.CONFIRMATION -> actions?.onCheckinSegmentChosen(segment.segmentId)
        // No callback fires for inactive segments.
        SegmentSelector.Type.INACTIVE -> Unit // No action
    }

    // This runs for every type, and also when actions is null, so any tap closes the sheet.
    closeBottomSheet()
}
