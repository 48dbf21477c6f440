/*
 * Holds one composable lambda that calls showRecommendedDestinationAnimationView with its boolean
 * argument set to true.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.runtime.Composable

object ComposableSingletonsRecommendedDestinationAnimationView {

    /**
     * Private, so it can be reached only from inside this object; the trailing Unit makes the
     * lambda's last expression match its declared return type.
     */
    private val animationViewPreview: @Composable () -> Unit = {
        showRecommendedDestinationAnimationView(
            true
        )

        Unit
    }
}
