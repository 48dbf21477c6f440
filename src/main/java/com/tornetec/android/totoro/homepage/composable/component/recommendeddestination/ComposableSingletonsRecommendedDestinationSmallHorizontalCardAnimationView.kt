/*
 * Holds one composable lambda that calls displayRecommendedDestinations with true and the key of
 * HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A as variationKey.
 */
package com.tornetec.android.totoro.homepage.composable.component.recommendeddestination

import androidx.compose.runtime.Composable

import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType

object ComposableSingletonsRecommendedDestinationSmallHorizontalCardAnimationView {

    /**
     * The variant key is read through the enum's key property rather than written as a literal.
     */
    private val smallHorizontalCardAnimationViewPreview: @Composable () -> Unit = {
        displayRecommendedDestinations(
            true,
            variationKey = OptimizelyVariationType.HP_INSPIRATIONAL_DEALS_DESTINATIONS_DISPLAY_VARIANT_A.key
        )

        Unit
    }
}
