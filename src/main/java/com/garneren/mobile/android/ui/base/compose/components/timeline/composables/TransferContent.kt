/*
 * Shows a single TimelineTransfer card inside a padded Column on the primary background. The card
 * is built from a Transfer item with id 0, an empty departure date and the duration given as the
 * ready-made string 1h27.
 */
package com.garneren.mobile.android.ui.base.compose.components.timeline.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
private fun TransferContent() {
    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        // The item is created inside the Column's content lambda, so a new instance is built each
        // time that lambda recomposes.
        val card = TimelineItem.Transfer(
            id = 0,
            departureDate = "",
            transferDuration = "1h27"
        )
        TimelineTransfer(card, "")
    }
}
