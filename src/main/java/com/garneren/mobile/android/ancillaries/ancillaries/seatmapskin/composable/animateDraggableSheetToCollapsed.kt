/*
 * Animates the summary sheet's anchored draggable state to its COLLAPSED anchor, suspending until
 * the animation ends.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable.SummarySheetValue.COLLAPSED

/**
 * The opt-in is needed because AnchoredDraggableState is marked as an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
internal suspend fun animateDraggableSheetToCollapsed(draggableState: AnchoredDraggableState<SummarySheetValue>) = draggableState.animateTo(
    targetValue = COLLAPSED,
)
