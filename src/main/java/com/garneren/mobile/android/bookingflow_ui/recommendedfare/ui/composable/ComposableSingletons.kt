package com.garneren.mobile.android.bookingflow_ui.recommendedfare.ui.composable

import androidx.compose.runtime.Composable

/**
 * As an object property, the lambda is created once and then shared.
 */
object ComposableSingletons {
  // Preview content showing the fare header for a sample upgrade
  val fareTypePreview: @Composable () -> Unit = {
    UpgradeFareHeader(currentFareLabel = "Standard", upsellFareLabel = "Flex")
  }
}
