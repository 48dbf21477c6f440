/*
 * Asks the trip list view model to track an event only when the sheet state's o() returns true.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.material.ModalBottomSheetState

internal fun trackBottomSheetVisibilityChanges(
    bottomSheetState: ModalBottomSheetState,
    tripListViewModel: TripListViewModel
) {
    if (bottomSheetState.o()) {
        tripListViewModel.trackGtmEvent()
    }
}
