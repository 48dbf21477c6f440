package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState

/**
 * Effect to hide the value set bottom sheet.
 *
 * @property valueSetBottomSheetState Bottom sheet state.
 */
private class HideValueSetBottomSheetEffect(
    private val valueSetBottomSheetState: ModalBottomSheetState
) {
    /**
     * Runs the effect to hide the bottom sheet.
     */
    suspend operator fun invoke() {
        // Suspends until the hide animation ends. The current selector state is not cleared here.
        valueSetBottomSheetState.hide()
    }
}
