/*
 * Shows the loading text component centered in a Box painted with the theme's base surface color.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Preview of [AppLoadingText] composable function
 */
private val loadingTextLambda: @Composable () -> Unit = {
  loadingTextPreview()
}

@Composable
private fun loadingTextPreview() {
  Box(
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda_683782875\$lambda\$0"))
      .background(TrinityTheme.aeroColors.surface.base),
    contentAlignment = Alignment.Center
  ) {
    // The Box has no size modifier, so it wraps this text and the background covers only the
    // text's area.
    AppLoadingText(
      text = "Test loading text"
    )
  }
}
