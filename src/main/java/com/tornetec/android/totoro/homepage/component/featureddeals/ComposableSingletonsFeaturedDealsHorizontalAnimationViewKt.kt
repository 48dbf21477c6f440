/*
 * Holds one shared composable lambda that renders DisplayFeaturedDealsHorizontalAnimationView with
 * true as its first argument and the CONTROL variation's key.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType

@Suppress("ktlint")
internal object `ComposableSingletons$FeaturedDealsHorizontalAnimationViewKt` {
  internal val lambda_1: @Composable () -> Unit =
            {
      DisplayFeaturedDealsHorizontalAnimationView(
        true,
        key = OptimizelyVariationType.CONTROL.key
      )
    }

}
