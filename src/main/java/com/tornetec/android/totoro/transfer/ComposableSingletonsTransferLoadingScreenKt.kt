/*
 * Keeps one composable lambda, created once with the object, that draws TransferLoadingScreen with
 * no arguments.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.runtime.Composable

/** Contains lambda definitions for [TransferLoadingScreen]. */
internal object ComposableSingletonsTransferLoadingScreenKt {
    val loadingScreenLambda: @Composable () -> Unit = {
        TransferLoadingScreen()
    }
}
