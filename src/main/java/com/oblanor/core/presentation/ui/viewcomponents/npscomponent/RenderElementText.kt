/*
 * Draws one scale item's label as Compose Text, using an empty string when the label is null, and
 * white when the flag is true, otherwise DefaultTextColor.
 */
package com.oblanor.core.presentation.ui.viewcomponents.npscomponent

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.oblanor.core.presentation.ui.compose.DefaultTextColor
import com.oblanor.domain.models.submodels.Element

@Composable
fun renderElementText(element: Element, isReversed: Boolean) {
    Text(
        text = element.label ?: "",
        color = if (isReversed) Color.White else DefaultTextColor
    )
}
