package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ModalBottomSheetState

/**
 * Hides the shared value set bottom sheet.
 * @param valueSetBottomSheetState state of the value set bottom sheet shared by the owner screen.
 */
internal suspend fun hideValueSetSheet(valueSetBottomSheetState: ModalBottomSheetState) {
    // Suspends until hidden and leaves the shared selector holding its last value.
    valueSetBottomSheetState.hide()
}
