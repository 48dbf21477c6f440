/*
 * Holds shared composable lambdas for the featured deals horizontal list. One draws a single
 * shimmer placeholder box, and the other two render DisplayFeaturedDealsHorizontalView, first with
 * false and then with true.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

@Suppress("ktlint")
internal object `ComposableSingletons$FeaturedDealsHorizontalListViewKt` {
  /**
   * Draws a full-width box whose shimmer modifier gets true as its first argument. The box is
   * rounded with the theme's strong border radius and given the theme's large size as its shimmer
   * width.
   */
  internal val lambda_1: @Composable () -> Unit =
            {
      Box(
        modifier = Modifier.shimmer(
          true,
          shape = RoundedCornerShape(AeroRadius.aero_borderRadius_strong),
          width = AeroDimensions.aero_size_lg
        )
          .fillMaxWidth(),
      )
    }

  internal val lambda_2: @Composable () -> Unit =
            {
        DisplayFeaturedDealsHorizontalView(false)
      }

  internal val lambda_3: @Composable () -> Unit =
            {
        DisplayFeaturedDealsHorizontalView(true)
      }

}
