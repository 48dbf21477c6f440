package com.garneren.mobile.android.ui.base.compose.components.text

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.pxToDp

/**
 * Renders a circular bubble with centered text, automatically sized based on text length and font scale.
 *
 * The bubble's radius adapts to the text and user font settings. Optionally adds end padding.
 *
 * @param backgroundColor Bubble background color.
 * @param textColor Text color. Defaults to the theme's inverse text color.
 * @param text Text to display inside the bubble.
 * @param automationTag Test tag used for automation.
 * @param textType Typography style from [AeroTextType].
 * @param hasEndPadding Adds end padding equal to the start padding.
 * @param maxLength Minimum number of characters used to compute the bubble radius.
 */
@Composable
fun AppBubbleText(
    backgroundColor: Color,
    textColor: Color = TrinityTheme.aeroColors.textColors.inverse,
    text: String,
    automationTag: String,
    textType: AeroTextType,
    hasEndPadding: Boolean = false,
    maxLength: Int = 3
) {
    val configuration = LocalConfiguration.current
    val fontSize = textType.toTextStyle(TrinityTheme.aeroTypography).fontSize.value
    val coefficient = 2f
    val radius = remember(configuration, text, fontSize, maxLength) {
        derivedStateOf {
            // Scales below 1 are raised to 1, so the bubble never shrinks below its unscaled size.
            val fontScale = configuration.fontScale.coerceAtLeast(1f)
            // Radius in px is fontScale × fontSize × max(text length, maxLength); for example, 1.3
            // × 12 × max(1, 3) = 46.8, so short texts still get the minimum-size bubble.
            fontScale * fontSize * text.length.coerceAtLeast(maxLength)
        }
    }
    // This mirrors the start padding of half the radius, or is zero when end padding is not
    // requested.
    val endPadding = if (hasEndPadding) (pxToDp(radius.value) / coefficient).dp else AeroPaddings.padding0
    Box(
        modifier = Modifier
            .padding(
                start = (pxToDp(radius.value) / coefficient).dp,
                end = endPadding
            )
            .drawBehind {
                // Padding comes before drawBehind, so the circle is centered in the padded area.
                // Its diameter matches the minimum width and height of twice the radius.
                drawCircle(
                    color = backgroundColor,
                    radius = radius.value
                )
            }
            .widthIn(
                min = (pxToDp(radius.value) * coefficient).dp
            )
            .heightIn(
                min = (pxToDp(radius.value) * coefficient).dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // softWrap is off so the text stays on one centered line.
        AppText(
            modifier = Modifier.automationTag(automationTag),
            text = text,
            type = textType,
            color = textColor,
            textAlign = TextAlign.Center,
            softWrap = false
        )
    }
}
