/*
 * Renders, for every Severity entry, a short and a long annotated text in that severity's theme
 * text color, each followed by a divider, as a preview of the expandable text component. The
 * Column walks Severity.entries in declaration order, so four entries give eight texts and eight
 * dividers stacked top to bottom, with 16 padding around the whole group. Expansion changes go to
 * two private handlers whose bodies are empty.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Preview of [AppAnnotatedExpandableText] composable function
 */
private val expandableTextLambda: @Composable () -> Unit = {
  expandableTextPreview()
}

@Composable
private fun expandableTextPreview() {
  Column(
    modifier = Modifier
      .then(DTFunctionNameModifier("lambda__1797666565\$lambda\$0"))
      .padding(AeroPaddings.padding16),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    for (severity in Severity.entries) {
      // The when is used as a value with no else branch, so a new Severity entry stops compilation
      // here until it is given a color.
      val severityColor: Color = when (severity) {
        Severity.Information -> {
          TrinityTheme.aeroColors.text
            .information
        }

        Severity.Success -> {
          TrinityTheme.aeroColors.text
            .success
        }

        Severity.Warning -> {
          TrinityTheme.aeroColors.text
            .warning
        }

        Severity.Error -> {
          TrinityTheme.aeroColors.text
            .error
        }
      }

      // The label is the entry name plus a fixed phrase, e.g. "Warning - Short informational
      // text.".
      AppAnnotatedExpandableText(
        text = AnnotatedString(severity.name + " - Short informational text."),
        maxLines = 2,
        color = severityColor,
        onExpandedChange = {
          shortExpandedChange(
            it
          )
        }
      )

      AppDivider(
        modifier = Modifier
          .then(DTFunctionNameModifier("lambda__1797666565\$lambda\$0"))
          .padding(vertical = AeroPaddings.padding16)
      )

      // Same maxLines = 2 and color as the short text above, so the pair differs only in length
      // and shows the component with a body of several sentences.
      AppAnnotatedExpandableText(
        text = AnnotatedString(severity.name + " - Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat."),
        maxLines = 2,
        color = severityColor,
        onExpandedChange = { longExpandedChange(it) }
      )

      AppDivider(
        modifier = Modifier
          .then(DTFunctionNameModifier("lambda__1797666565\$lambda\$0"))
          .padding(vertical = AeroPaddings.padding16)
      )
    }
  }
}

/**
 * Both handlers receive the new expanded flag and do nothing with it, so toggling has no effect
 * outside the text component.
 */
private fun shortExpandedChange(isExpanded: Boolean) {}
private fun longExpandedChange(isExpanded: Boolean) {}
