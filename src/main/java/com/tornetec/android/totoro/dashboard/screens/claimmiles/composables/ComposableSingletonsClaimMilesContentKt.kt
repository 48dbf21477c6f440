/*
 * Keeps one composable lambda, created once and reused, that renders ClaimMilesInputField with a
 * fixed text argument and a no-op trailing lambda.
 */
package com.tornetec.android.totoro.dashboard.screens.claimmiles.composables

import androidx.compose.runtime.Composable

internal object ComposableSingletonsClaimMilesContentKt {
    val inputFieldWithError: @Composable () -> Unit = {
        ClaimMilesInputField("input text error message") {}
    }
}
