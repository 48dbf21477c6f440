package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Change the state value of reset data on dispose and hide the bottom sheet.
 *
 * @param resetDataOnDispose the state value to determine whether the data on dispose will be reset.
 * @param bottomSheetState the state of the bottom sheet.
 */
suspend fun closeBottomSheetAndResetData(
    resetDataOnDispose: MutableState<Boolean>,
    bottomSheetState: ModalBottomSheetState
) {
    // The flag is set before hiding, so it stays false even if hide() is cancelled or disposal
    // happens during the animation.
    resetDataOnDispose.value = false
    bottomSheetState.hide()
}
