package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Keeps the visibility of the PESA bottom sheet in line with the `showPesaBottomSheet` state.
 *
 * - If the PESA bottom sheet should be shown but is currently hidden, it calls `show()` and
 *   then notifies the view model.
 * - If the PESA bottom sheet should be hidden but is currently visible, it calls `hide()`.
 */
internal suspend fun syncPesaSheet(
    activity: SeatMapActivity,
    state: ModalBottomSheetState,
    showPesaBottomSheet: MutableState<Boolean>
) {
    when {
        // Tracking runs only after show() returns, so a cancelled show is not tracked.
        showPesaBottomSheet.value && !state.isVisible -> {
            state.show()
            activity.viewModel.trackContinueTapped()
        }

        // If the state and the sheet already agree, nothing happens.
        !showPesaBottomSheet.value && state.isVisible -> {
            state.hide()
        }
    }
}
