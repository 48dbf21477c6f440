/*
 * Lays out a grid of bubble labels: one FlowRow for each listed text type, stacked with 16 spacing
 * between rows. Each row calls bubbleTagsForType, which emits two bubbles for each of two
 * background colors, so seven types give 28 bubbles in total. Within a row, the bubbles are spread
 * evenly and wrap onto a new line when they exceed the width.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Preview of [AppBubbleText] composable function
 */
private val bubbleTextLambda: @Composable () -> Unit = {
  bubbleTextPreview()
}

@Composable
private fun bubbleTextPreview() {
  Column(
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda_689077587\$lambda\$0"))
      .fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
    horizontalAlignment = Alignment.Start,
    content = {
      val bubbleTypes = listOf(
        AeroTextType.Headline.XL,
        AeroTextType.Body.MD.Regular,
        AeroTextType.Body.MD.Bold,
        AeroTextType.Body.SM.Regular,
        AeroTextType.Body.SM.Bold,
        AeroTextType.Label.MD.Regular,
        AeroTextType.Label.MD.Bold
      )
      bubbleTypes.forEach { bubbleType ->
        FlowRow(
          horizontalArrangement = Arrangement.SpaceEvenly,
          verticalArrangement = Arrangement.Center,
          content = { bubbleTagsForType(bubbleType) },
        )
      }
    }
  )
}

@Composable
private fun FlowRowScope.bubbleTagsForType(bubbleType: AeroTextType) {
  val colors =
    listOf(TrinityTheme.aeroColors.background.neutral, TrinityTheme.aeroColors.background.emphasis)
  colors.forEach { colorTint ->
    AppBubbleText(
      textType = bubbleType,
      backgroundColor = colorTint,
      text = "1",
      automationTag = "tag"
    )
    AppBubbleText(
      textType = bubbleType,
      backgroundColor = colorTint,
      text = "10/20",
      automationTag = "tag"
    )
  }
}
