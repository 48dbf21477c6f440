/*
 * Shows the cancel-success message through the given snackbar host when the flag is set, and
 * otherwise returns at once.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.garneren.mobile.android.gomobile.klm.R

/**
 * Show success snackbar if showSuccess is true
 */
internal suspend fun TripDetailDialogsSuccessSnackbar(
    showSuccess: Boolean,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    if (showSuccess) {
        // showSnackbar suspends until the snackbar is dismissed, so the caller stays suspended for
        // that long.
        snackbarHostState.showSnackbar(
            context.getString(
                R.string.mytrip_cancel_ci_snackbar_success
            )
        )
    }
}
