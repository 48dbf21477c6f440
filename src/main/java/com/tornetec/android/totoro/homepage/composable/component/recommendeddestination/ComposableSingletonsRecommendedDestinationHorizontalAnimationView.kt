/*
 * Holds one composable lambda that calls showRecommendedDestinations with true and passes the key
 * of OptimizelyVariationType.CONTROL as variationKey.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType

object ComposableSingletonsRecommendedDestinationHorizontalAnimationView {

    /**
     * The variation key is passed by name, while the boolean is passed by position.
     */
    private val horizontalAnimationViewPreview: @Composable () -> Unit = {
        showRecommendedDestinations(
            true,
            variationKey = OptimizelyVariationType.CONTROL.key
        )

        Unit
    }
}
