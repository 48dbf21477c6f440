/*
 * Renders a flight selection bottom sheet inside a padded box on the surface colour. The sheet
 * receives two SegmentSelector entries, where the first entry's destination is the second entry's
 * origin, and both have type LMPU. No actions are passed, and closing the sheet calls a private
 * function that does nothing.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector

internal object TripDetailSegmentsSelectionBottomSheetComposables {

    /**
     * A receiver-less lambda that only calls the private composable below.
     */
    private val segmentsSelectionLambda: @Composable () -> Unit = {
        segmentsSelectionPreview()
    }

    @Composable
    private fun segmentsSelectionPreview() {
        Box(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.backgroundColors.surface)
                .padding(AeroPaddings.padding16),
            contentAlignment = Alignment.Center
        ) {
            // The third SegmentSelector argument is given by position between named ones. Kotlin
            // allows this only while it stays in its declared place, and both entries pass 0.
            // actions is null, so the sheet receives no action handler.
            FlightSelectionBottomSheet(
                segments = listOf(
                    SegmentSelector(
                        origin = "Toulouse (TLS)",
                        destination = "Amsterdam (AMS)",
                        0,
                        type = SegmentSelector.Type.LMPU
                    ),
                    SegmentSelector(
                        origin = "Amsterdam (AMS)",
                        destination = "New York (JFK)",
                        0,
                        type = SegmentSelector.Type.LMPU
                    )
                ),
                actions = null,
                closeBottomSheet = { onSegmentsDismiss() }
            )
        }
    }

    /**
     * Empty body, so a close request from the sheet changes no state here.
     */
    private fun onSegmentsDismiss(){}
}
