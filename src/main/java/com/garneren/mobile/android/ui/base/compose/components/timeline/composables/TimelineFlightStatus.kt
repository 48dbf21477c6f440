/*
 * Shows a flight status chip for a timeline item and reports the item's segment id as an Int when
 * the chip is tapped. A cancelled reservation overrides both the chip text, which comes from a
 * string resource, and the status type, which becomes CANCELLED. Otherwise the item's own text and
 * status are used.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.components.widget.FlightStatusChip
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.FsUiType

@Composable
fun TimelineFlightStatus(
    item: TimelineItem.FlightStatus,
    automationPrefix: String,
    callback: (Int) -> Unit
) {
    FlightStatusChip(
        Modifier
            .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding4)
            .automationTag(automationPrefix + "chip")
            .clickable {
                // A tap does nothing when segmentId is null or not a whole number. For example,
                // "42" calls callback(42), but "A1" is ignored.
                item.segmentId?.toIntOrNull()?.let(callback)
            },
        if (item.isReservationCancelled) {
            stringResource(id = R.string.V3)
        } else {
            item.text
        },
        if (item.isReservationCancelled) {
            FsUiType.CANCELLED
        } else {
            // The status is kept as the FsUiType's name.
            FsUiType.entries.firstOrNull { it.name == item.status }
        }
    )
}
