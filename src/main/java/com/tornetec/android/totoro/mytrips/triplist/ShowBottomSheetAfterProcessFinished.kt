package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.material.ModalBottomSheetState

/**
 * Show the bottom sheet after the process is finished.
 *
 * @param bottomSheetState the state of the bottom sheet.
 */
suspend fun showBottomSheetAfterProcessFinished(bottomSheetState: ModalBottomSheetState) {
    // Suspends until the sheet is shown. Cancelling the caller stops it early.
    bottomSheetState.show()
}
