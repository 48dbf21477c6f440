/*
 * Suspends while the given message is shown in the snackbar host, and returns once the snackbar is
 * dismissed.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.material3.SnackbarHostState

suspend fun showInvoiceSentSnackbar(
    snackbarHostState: SnackbarHostState,
    invoiceSentMessage: String,
) {
    snackbarHostState.showSnackbar(invoiceSentMessage)
}
