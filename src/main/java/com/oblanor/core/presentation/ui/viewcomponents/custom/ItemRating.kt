/*
 * Paints a centered box behind composable rating content, with a background that depends on
 * selection. ItemRating gets its background from provideBackgroundColor, which takes one of two
 * paths. Bar items map their label to a BarRatingStates entry and a color resource. Other items
 * switch between controlColor and the unchecked color. Color changes go through
 * animateColorAsState with a 300 ms tween, except where a color is returned directly.
 */
package com.oblanor.core.presentation.ui.viewcomponents.custom

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.oblanor.core.presentation.ui.R
import com.oblanor.presentation.utils.ex.resolveColor

@Composable
internal fun ItemRating(
    modifier: Modifier = Modifier,
    controlColor: Color? = null,
    uncheckBackgroundColor: Color = Color.Unspecified,
    isBarItem: Boolean = false,
    isSelected: Boolean = false,
    barItemLabel: String? = null,
    content: @Composable () -> Unit
) {
    // The background is recomputed on each recomposition, so a new isSelected or label retargets
    // the color animation.
    Box(
        modifier = modifier.background(
            provideBackgroundColor(
                isBarItem = isBarItem,
                isSelected = isSelected,
                barItemLabel = barItemLabel,
                context = LocalContext.current,
                controlColor = controlColor,
                uncheckBackgroundColor = uncheckBackgroundColor
            )
        ),
        contentAlignment = Alignment.Center,
        content = { content() }
    )
}

@Composable
private fun provideBackgroundColor(
    isSelected: Boolean,
    context: Context,
    isBarItem: Boolean,
    barItemLabel: String?,
    controlColor: Color?,
    uncheckBackgroundColor: Color
): Color {
    if (isBarItem) {
        // The label must equal an entry's label exactly; no match gives null, which reaches the
        // early return below.
        val barLabel = BarRatingStates.entries.find { it.label == barItemLabel }
        return animateColorAsState(
            targetValue = if (!isSelected || barItemLabel.isNullOrEmpty()) uncheckBackgroundColor else when (barLabel) {
                BarRatingStates.HATE -> Color(resolveColor(context, R.color.bar_rating_hate))
                BarRatingStates.DISLIKE -> Color(resolveColor(context, R.color.bar_rating_dislike))
                BarRatingStates.NEUTRAL -> Color(resolveColor(context, R.color.bar_rating_neutral))
                BarRatingStates.LIKE -> Color(resolveColor(context, R.color.bar_rating_like))
                BarRatingStates.LOVE -> Color(resolveColor(context, R.color.bar_rating_love))
                // Unknown label: no animation, fixed fallback color
                null -> return Color.Unspecified
            },
            animationSpec = tween(durationMillis = 300),
            label = "BarRating Background Color selection animation"
        ).value
    }

    // Without controlColor there is no animation, and the result is uncheckBackgroundColor whether
    // selected or not.
    return controlColor?.let {
        animateColorAsState(
            targetValue = if (isSelected) it else uncheckBackgroundColor,
            animationSpec = tween(durationMillis = 300),
            label = "Generic Background Color selection animation"
        ).value
    } ?: uncheckBackgroundColor
}
