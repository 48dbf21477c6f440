/*
 * Holds one shared loading placeholder: a Box that fills the available width and shimmers with
 * corners rounded by AeroRadius.radius8 and a height of AeroDimensions.dimension480.
 */
package com.tornetec.android.totoro.homepage.composable.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * As a Kotlin object, this is initialised once, on first access, so every caller receives the same
 * lambda instance.
 */
object `ComposableSingletons$HomePageAnimatedImageViewKt` {
   // Full-width shimmering placeholder box
   val loadingPlaceholder: @Composable () -> Unit = {
      Box(
         Modifier
            .then(DTFunctionNameModifier("lambda__48041843\$lambda\$0"))
            .shimmer(
               true,
               RoundedCornerShape(AeroRadius.radius8),
               height = AeroDimensions.dimension480
            )
            .fillMaxWidth()
      )
   }
}
