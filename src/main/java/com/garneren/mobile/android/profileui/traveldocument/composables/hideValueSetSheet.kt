/*
 * Suspends until the shared value-set bottom sheet finishes hiding, so it must run in a coroutine.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.material.ModalBottomSheetState

internal suspend fun hideValueSetSheet(valueSetBottomSheetState: ModalBottomSheetState) {
    valueSetBottomSheetState.hide()
}
