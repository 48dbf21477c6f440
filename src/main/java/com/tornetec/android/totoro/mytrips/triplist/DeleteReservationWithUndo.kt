package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

/**
 * Deleting a reservation with undo.
 *
 * @param tripListViewModel a viewModel that handles all events and data of the trip list screen.
 * @param reservationId an Id to identify the reservation a user wants to delete.
 * @param snackbarHostState the state of the host view that includes a snack bar.
 * @param deletePnrLabel a string to be shown in a snackBar when the reservation could not be removed.
 * @param descriptionLabel a string to be shown in a snackBar when the reservation has been removed.
 * @param undoLabel a string to be shown in a snackBar to indicate the action to undo.
 */
suspend fun deleteReservationWithUndo(
    tripListViewModel: TripListViewModel,
    reservationId: String,
    snackbarHostState: SnackbarHostState,
    deletePnrLabel: String,
    descriptionLabel: String,
    undoLabel: String
) {
    // The undo snackbar appears only when the removal succeeds. A false result shows
    // deletePnrLabel with no action.
    if (tripListViewModel.removeReservation(reservationId)) {
        val result = snackbarHostState.showSnackbar(
            message = descriptionLabel,
            actionLabel = undoLabel,
            duration = SnackbarDuration.Short
        )
        // Only a tap on the undo action restores the reservation. A timeout or swipe dismissal
        // keeps the removal.
        if (result == SnackbarResult.ActionPerformed) {
            // No id is passed here, so this call depends on the view model keeping track of the
            // last removal.
            tripListViewModel.undoRemoveReservation()
        }
    } else {
        snackbarHostState.showSnackbar(deletePnrLabel)
    }
}
