package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.material.ModalBottomSheetState
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel

/**
 * Hide the bottom sheet and reset the data in [MainActivityViewModel] for the add trip functionality.
 *
 * @param bottomSheetState the state of the bottom sheet.
 * @param mainActivityViewModel a viewModel that handles all events and data of the MainActivity.
 */
suspend fun hideBottomSheetAndResetAddTrip(
    bottomSheetState: ModalBottomSheetState,
    mainActivityViewModel: MainActivityViewModel
) {
    // hide() suspends until the sheet is hidden. If the coroutine is cancelled meanwhile, the
    // reset below never runs.
    bottomSheetState.hide()
    mainActivityViewModel.resetAddTripState()
}
