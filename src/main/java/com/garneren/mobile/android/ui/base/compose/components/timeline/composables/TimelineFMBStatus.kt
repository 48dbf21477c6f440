/*
 * Renders an FMB status timeline entry as a padded column with a label above a body, and each text
 * gets its own automation tag suffix. Only the entry at index 0 gets a bold label, and the others
 * get medium. The label color comes from getTextColor, which picks primary or secondary from the
 * item's index and baggage flag. The body is always secondary, and a null body is shown as empty
 * text.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun TimelineFMBStatus(
    timeLineItem: TimelineItem.FMBStatus,
    automationTag: String
) {
    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier
                .automationTag(automationTag + "_label"),
            type = timeLineItem.index.takeIf { it == 0 }
                ?.let {
                    AeroTextType.Body.MD.Bold
                }
                ?: kotlin.run {
                    AeroTextType.Body.MD.Medium
                },
            text = timeLineItem.label,
            color = getTextColor(timeLineItem)
        )

        AppText(
            modifier = Modifier
                .automationTag(automationTag + "_body"),
            type = AeroTextType.Label.MD.Regular,
            text = timeLineItem.body.orEmpty(),
            color = TrinityTheme.aeroColors.text.secondary
        )
    }
}

/**
 * Returns the first color whose check passes, in this order: baggage info gives secondary, index 0
 * gives primary, a positive index gives secondary, and anything else gives primary. So index 0
 * with baggage info gets a bold label in the secondary color, and index 2 without baggage info
 * gets secondary.
 */
@Composable
fun getTextColor(
    timeLineItem: TimelineItem.FMBStatus
) = timeLineItem.takeIf {
    it.hasBaggageInfo
}?.let {
    TrinityTheme.aeroColors.text.secondary
} ?: run {
    timeLineItem.takeIf {
        it.index == 0 && !it.hasBaggageInfo
    }?.let {
        TrinityTheme.aeroColors.text.primary
    } ?: run {
        timeLineItem.takeIf {
            it.index > 0
        }?.let {
            TrinityTheme.aeroColors.text.secondary
        } ?: run {
            // Reached only when the index is negative and there is no baggage info.
            TrinityTheme.aeroColors.text.primary
        }
    }
}
