/*
 * Holds a private preview lambda that renders SeatmapExitScreen with sample exit-row text.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsSeatmapExitScreenKt {
    /**
     * onProceed is empty, so proceeding in the preview has no effect.
     */
    private val exitScreenPreview: @Composable () -> Unit = {
        SeatmapExitScreen(text = "This is an emergency exit seat. You must be willing and able to assist our cabin crew in the event of an evacuation. For safety reasons, the following must apply to you.",
            onProceed = {
                // no-op
            })
    }

}
