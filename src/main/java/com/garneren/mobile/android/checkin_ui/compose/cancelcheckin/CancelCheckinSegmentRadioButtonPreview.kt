/*
 * Shows two option cards stacked in a padded column, one selected and one unselected. The first
 * holds two connections and the second holds one, so the preview covers both subtitle strings,
 * both color schemes and a single-line and two-line title.
 */
package com.garneren.mobile.android.checkin_ui.compose.cancelcheckin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinAirport
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Needs no parameters, so the preview tooling can render it directly.
 */
@Preview
@Composable
fun CancelCheckinSegmentRadioButtonPreview() {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Expected title is "AMS - CDG\nCDG - AMS" with the connection subtitle in selected
        // colors. Each segment fills in only departure or only arrival, which is enough because
        // only the first segment's departure and the last segment's arrival are read.
        CancelCheckinSegmentRadioButton(
            selected = true,
            option = CancelCheckinConnectionOption(
                isSelected = true,
                selectedConnectionList = listOf(
                    CheckinConnection(
                        segmentList = listOf(
                            CheckinSegment(departure = CheckinAirport(code = "AMS")),
                            CheckinSegment(arrival = CheckinAirport(code = "CDG"))
                        )
                    ),
                    CheckinConnection(
                        segmentList = listOf(
                            CheckinSegment(departure = CheckinAirport(code = "CDG")),
                            CheckinSegment(arrival = CheckinAirport(code = "AMS"))
                        )
                    ),
                )
            ),
            onClick = {}
        )
        // Keeps the two cards visually apart, since neither card adds outer spacing.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // Expected title is the single line "AMS - CDG" with the flight subtitle in unselected
        // colors. Here `isSelected` matches `selected`, but the card only reads `selected`.
        CancelCheckinSegmentRadioButton(
            selected = false,
            option = CancelCheckinConnectionOption(
                isSelected = false,
                selectedConnectionList = listOf(
                    CheckinConnection(
                        segmentList = listOf(
                            CheckinSegment(departure = CheckinAirport(code = "AMS")),
                            CheckinSegment(arrival = CheckinAirport(code = "CDG"))
                        )
                    )
                )
            ),
            onClick = {}
        )
    }
}
