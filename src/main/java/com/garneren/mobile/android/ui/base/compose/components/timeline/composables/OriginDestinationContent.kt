/*
 * Renders three TimelineOriginDestination cards in a padded Column on the primary background,
 * spaced by padding16. Each card fills TimelineItem.OriginDestination with a different mix of
 * fields: terminal or gate values present or absent, right-hand subtitle and title set or null,
 * and one of three Severity badges. No click handler is passed, only an empty test tag.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
private fun OriginDestinationContent() {
    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        // First card sets only the left-hand subtitle and title, leaves both right-hand fields
        // null and uses an Information badge. It is the only card that sets departure and arrival
        // terminal or gate.
        TimelineOriginDestination(
            card = TimelineItem.OriginDestination(
                id = 0,
                departureDate = "",
                isArrivalDateWithIcon = true,
                subtitle = "Sat, 14 Oct",
                subtitleRight = null,
                title = "08:30",
                titleRight = null,
                badgeSeverity = Severity.Information,
                departureStopAirport = "Paris",
                arrivalStopAirport = "Charles de Gaulle",
                departureStopTerminalOrGate = "2E",
                arrivalStopTerminalOrGate = "K35"
            ),
            testTag = ""
        )
        // Second card fills both right-hand fields and uses an Error badge. It leaves out the
        // terminal or gate arguments, so OriginDestination must give those parameters defaults.
        TimelineOriginDestination(
            card = TimelineItem.OriginDestination(
                id = 0,
                departureDate = "",
                isArrivalDateWithIcon = true,
                subtitle = "Sat, 12 Oct",
                subtitleRight = "Sat, 15 Oct",
                title = "08:30",
                titleRight = "09:45",
                badgeSeverity = Severity.Error,
                departureStopAirport = "New York",
                arrivalStopAirport = "J.F. Kennedy"
            ),
            testTag = ""
        )
        // Third card mixes the cases: titleRight is set while subtitleRight is null, with a
        // Success badge.
        TimelineOriginDestination(
            card = TimelineItem.OriginDestination(
                id = 0,
                departureDate = "",
                isArrivalDateWithIcon = true,
                subtitle = "Sat, 11 Oct",
                subtitleRight = null,
                title = "08:20",
                titleRight = "08:25",
                badgeSeverity = Severity.Success,
                departureStopAirport = "Pointe-a-pitre",
                arrivalStopAirport = "Rolland Garros"
            ),
            testTag = ""
        )
    }
}
