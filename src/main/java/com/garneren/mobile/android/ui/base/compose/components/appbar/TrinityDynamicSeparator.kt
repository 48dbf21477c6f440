/*
 * Draws a full-width divider whose alpha rises with scroll progress and reaches full opacity once
 * content has scrolled past padding24 converted to pixels. Both public overloads and the int-state
 * wrapper feed the private TrinitySeparator. It takes its scroll position from a ScrollState, a
 * LazyListState, or a pair of MutableIntStates. The alpha comes from derivedStateOf and is read
 * only inside the graphicsLayer block, so scroll changes update the layer instead of recomposing.
 */
package com.garneren.mobile.android.ui.base.compose.components.appbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import kotlin.math.roundToInt

/**
 * Aero Separator that is drawn based on current scrolling progress of content
 * @param color : color for the separator itself
 * @param state scroll state used to compute the separator's alpha
 * @param lazyListState scroll state used to compute the separator's alpha
 */
@Composable
fun TrinityDynamicSeparator(
    modifier: Modifier = Modifier,
    color: Color = TrinityTheme.aeroColors.border.separator,
    state: ScrollState? = null,
    lazyListState: LazyListState? = null,
) {
    val dynamicSeparatorModifier = modifier
        .then(DTFunctionNameModifier("TrinityDynamicSeparator-sW7UJKQ"))

    // When neither scroll source is given, no divider is emitted at all.
    if (state != null || lazyListState != null) {
        TrinitySeparator(
            dynamicSeparatorModifier,
            color,
            state,
            lazyListState,
            null,
            null,
        )
    }
}

/**
 * Separator whose alpha is computed from the first visible item index and its scroll offset
 */
@Composable
fun TrinityDynamicSeparator(
    modifier: Modifier = Modifier,
    color: Color = TrinityTheme.aeroColors.border.separator,
    firstVisibleItemIndex: MutableIntState? = null,
    firstVisibleItemScrollOffset: MutableIntState? = null,
) {
    val dynamicSeparatorModifier = modifier
        .then(DTFunctionNameModifier("TrinityDynamicSeparator-sW7UJKQ"))

    // This overload always emits the divider; with both states null the alpha falls to 0, so the
    // divider is invisible but still takes layout space.
    TrinitySeparator(
        dynamicSeparatorModifier,
        color,
        null,
        null,
        firstVisibleItemIndex,
        firstVisibleItemScrollOffset,
    )
}

@Composable
private fun TrinitySeparator(
    modifier: Modifier = Modifier,
    color: Color = TrinityTheme.aeroColors.border.separator,
    state: ScrollState? = null,
    lazyListState: LazyListState? = null,
    firstVisibleItemIndex: MutableIntState? = null,
    firstVisibleItemScrollOffset: MutableIntState? = null,
) {
    val separatorModifier = modifier
        .then(DTFunctionNameModifier("TrinitySeparator-OadGlvw"))

    // The threshold follows the current density, so the same dp distance gives the same fade on
    // any screen.
    val scrollThresholdPx = with(LocalDensity.current) { AeroPaddings.padding24.toPx() }
    // The keys rebuild the derived state when a different state object or threshold arrives;
    // without them, the old sources would keep being read.
    val alpha by remember(
        state,
        lazyListState,
        firstVisibleItemIndex,
        firstVisibleItemScrollOffset,
        scrollThresholdPx,
    ) {
        derivedStateOf {
            val value = when {
                // A ScrollState wins over every other source, and its value is the scroll position
                // in pixels.
                state != null -> {
                    state.value.toFloat()
                }
                lazyListState != null && lazyListState.firstVisibleItemIndex == 0 -> {
                    lazyListState.firstVisibleItemScrollOffset.toFloat()
                }
                // Once the first item has scrolled out, the value equals the threshold, which
                // gives alpha 1.
                lazyListState != null && lazyListState.firstVisibleItemIndex > 0 -> scrollThresholdPx
                firstVisibleItemIndex != null && firstVisibleItemIndex.intValue == 0 -> {
                    // At index 0 with no offset state, the value is 0, so the divider stays
                    // hidden.
                    firstVisibleItemScrollOffset?.intValue?.toFloat() ?: 0f
                }
                firstVisibleItemIndex != null && firstVisibleItemIndex.intValue > 0 -> {
                    scrollThresholdPx
                }
                else -> 0f
            }
            // The alpha is capped at 1 and rounded to two decimals. For example, a 48px threshold
            // with a 30px offset gives 0.625, which becomes 63 and then 0.63. A 100px offset gives
            // 2.08, capped to 1.
            val limitedAlpha = (value / scrollThresholdPx).coerceAtMost(1f)
            (limitedAlpha * 100).roundToInt() / 100f
        }
    }
    Divider(
        separatorModifier
            .fillMaxWidth()
            .graphicsLayer { this.alpha = alpha },
        color = color
    )
}

/**
 * Separator whose alpha follows two int states that a pager or a list updates: the first visible
 * item (or page) index and its scroll offset, see [TrinityDynamicSeparator].
 */
@Composable
fun TrinityDynamicSeparatorIntState(
    modifier: Modifier = Modifier,
    color: Color = TrinityTheme.aeroColors.border.separator,
    firstVisibleItemIndex: MutableIntState,
    firstVisibleItemScrollOffset: MutableIntState,
) {
    // This wrapper makes both states required, so it always draws through the index-based
    // overload.
    TrinityDynamicSeparator(
        modifier = modifier,
        color = color,
        firstVisibleItemIndex = firstVisibleItemIndex,
        firstVisibleItemScrollOffset = firstVisibleItemScrollOffset,
    )
}
