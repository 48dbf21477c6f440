/*
 * Holds two composable lambdas that both show WifiLoadingScreen. The first is scoped to
 * AnimatedVisibilityScope, so it can serve as AnimatedVisibility content.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

object ComposableSingletonsWifiPurchaseScreen {
    @JvmField
    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        WifiLoadingScreen()
    }
    @JvmField
    val purchaseScreenLambda: @Composable () -> Unit = {
        WifiLoadingScreen()
    }
}
