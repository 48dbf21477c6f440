package com.tornetec.android.totoro.mytrips.triplist

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.garneren.mobile.android.gomobile.klm.R

/**
 * Show a snackbar when a booking account has been added to the list.
 *
 * The snackbar is displayed using the given [snackbarHostState] which is a [SnackbarHostState] object.
 * The message shown in the snackbar is localized using the [context] object and
 * the string resource [R.string.trip_list_booking_account_added].
 * This method is asynchronous and suspends until the snackbar has been shown and
 * either dismissed automatically or by the user.
 */
suspend fun showBookingAccountAddedSnackbar(
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    // Suspends until the snackbar is dismissed by timeout or by the user. If another snackbar is
    // already showing, this one waits its turn.
    snackbarHostState.showSnackbar(
        context.getString(R.string.trip_list_booking_account_added)
    )
}
