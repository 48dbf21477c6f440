/*
 * Stores a reusable composable lambda that calls DisplayRecommendedDestinationAnimationView with
 * true.
 */
package com.tornetec.android.totoro.homepage.component.recommendeddestination

import androidx.compose.runtime.Composable

internal val lambda1: @Composable () -> Unit = {
    DisplayRecommendedDestinationAnimationView(
        true
    )
}
