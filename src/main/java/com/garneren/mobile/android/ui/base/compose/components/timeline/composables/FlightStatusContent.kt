/*
 * Stacks five TimelineFlightStatus rows on the primary background: one row for each FsUiType used
 * here (scheduled, on time, cancelled, delayed departure) plus one row with no type. Each row gets
 * a FlightStatus item with id 0, an empty departure date and test tag, and a separate no-op click
 * handler. Rows are separated by explicit Spacers rather than by the Column's arrangement, which
 * stays at Top.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.FsUiType

@Composable
private fun FlightStatusContent() {
    // background comes before padding in the modifier chain, so the colour fills the padded area
    // as well as the content.
    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TimelineFlightStatus(
            status =
                TimelineItem.FlightStatus(
                    id = 0,
                    departureDate = "",
                    type = FsUiType.SCHEDULED,
                    label = "Scheduled"
                ),
            testTag = "",
            onStatusClick = ::onScheduledClick
        )
        // Each Spacer of dimension20 sits between two rows, so five rows get four gaps and there
        // is no gap after the last row.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        TimelineFlightStatus(
            status =
                TimelineItem.FlightStatus(
                    id = 0,
                    departureDate = "",
                    type = FsUiType.ON_TIME,
                    label = "On time"
                ),
            testTag = "",
            onStatusClick = ::onOnTimeClick
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        TimelineFlightStatus(
            status =
                TimelineItem.FlightStatus(
                    id = 0,
                    departureDate = "",
                    type = FsUiType.CANCELLED,
                    label = "Cancelled"
                ),
            testTag = "",
            onStatusClick = ::onCancelledClick
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        TimelineFlightStatus(
            status =
                TimelineItem.FlightStatus(
                    id = 0,
                    departureDate = "",
                    type = FsUiType.DELAYED_DEPARTURE,
                    label = "Delayed departure"
                ),
            testTag = "",
            onStatusClick = ::onDelayedDepartureClick
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        // The fallback row passes a null type, an empty label and showIcon = true; it is the only
        // row that sets showIcon, so the other rows use that parameter's default.
        TimelineFlightStatus(
            status =
                TimelineItem.FlightStatus(
                    id = 0,
                    departureDate = "",
                    type = null,
                    label = "",
                    showIcon = true
                ),
            testTag = "",
            onStatusClick = ::onUnknownStatusClick
        )
    }
}

/**
 * Each handler takes the Int passed through onStatusClick and discards it. Five separate functions
 * are referenced, one per row, even though their bodies are identical.
 */
private fun onScheduledClick(id: Int) {}

private fun onOnTimeClick(id: Int) {}

private fun onCancelledClick(id: Int) {}

private fun onDelayedDepartureClick(id: Int) {}

private fun onUnknownStatusClick(id: Int) {}
