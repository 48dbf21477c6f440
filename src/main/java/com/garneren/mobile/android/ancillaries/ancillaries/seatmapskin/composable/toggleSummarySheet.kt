/*
 * Toggles the summary sheet between EXPANDED and COLLAPSED by animating the anchored draggable
 * state to the opposite anchor, suspending until the animation ends.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.SummarySheetValue.COLLAPSED
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.SummarySheetValue.EXPANDED

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun toggleSummarySheet(draggableState: AnchoredDraggableState<SummarySheetValue>) {
    // Calls made while an animation runs do nothing, so a toggle never interrupts a running
    // animation to reverse it.
    if (!draggableState.isAnimationRunning) {
        // Every value other than EXPANDED leads to EXPANDED.
        if (draggableState.currentValue == EXPANDED) {
            draggableState.animateTo(
                COLLAPSED
            )
        } else {
            draggableState.animateTo(
                EXPANDED
            )
        }
    }
}
