/*
 * Holds composable lambdas for CollapsingAppbarScreen. There are two empty row slots that take a
 * Boolean, and two preview setups. Each setup hands CollapsingAppbarScreen a full-width image
 * header and a fixed-height background box as its content. Both setups turn on navigation and
 * scrolling. They differ in their title, and the second also passes isRounded = false.
 */
package com.garneren.mobile.android.ui.base.compose.components.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Fields initialize in declaration order, so each preview lambda can read the header and content
 * lambdas declared above it.
 */
internal object ComposableSingletonsCollapsingAppBarScreenKt {
    /**
     * The empty body ignores the Boolean it receives and composes nothing, so callers get a no-op
     * row slot.
     */
    val rowContentLambda: @Composable RowScope.(Boolean) -> Unit = {}

    /**
     * Has the same no-op shape as rowContentLambda but is held as a separate instance.
     */
    val rowContentLambda2: @Composable RowScope.(Boolean) -> Unit = {}

    /**
     * previews
     */
    private val boxImageLambda: @Composable BoxScope.() -> Unit = {
        val modifier = Modifier.then(DTFunctionNameModifier("lambda__412056414\$lambda\$0"))
            .fillMaxWidth()
            .height(AeroDimensions.dimension240)
        Image(
            painter = painterResource(R.drawable.s),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillWidth,
        )
    }

    /**
     * The content is a box with a fixed height from AeroDimensions.dimension160, so the
     * preview's size does not depend on real data.
     */
    private val columnBackgroundLambda: @Composable ColumnScope.() -> Unit = {
        Box(
            Modifier.then(DTFunctionNameModifier("lambda__1313343094\$lambda\$0"))
                .height(AeroDimensions.dimension160)
                .background(TrinityTheme.colors.background.primary)
        )
    }

    /**
     * Leaves isRounded at CollapsingAppbarScreen's default, which sets it apart from
     * titleNoRoundedLambda. The header is dimension240 tall and the content box is dimension160
     * tall.
     */
    private val titlePreviewLambda: @Composable () -> Unit = {
        CollapsingAppbarScreen(
            title = "Title Preview",
            showNavigation = true,
            isScrollable = true,
            headerContent = boxImageLambda,
            screenContent = columnBackgroundLambda,
        )
    }

    /**
     * Matches boxImageLambda apart from its function-name string. FillWidth scales the drawable to
     * the full width, keeping its aspect ratio, inside a box held at dimension240 tall.
     */
    private val boxImageLambda2: @Composable BoxScope.() -> Unit = {
        val modifier = Modifier.then(DTFunctionNameModifier("lambda_807341838\$lambda\$0"))
            .fillMaxWidth()
            .height(AeroDimensions.dimension240)
        Image(
            painter = painterResource(R.drawable.s),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillWidth,
        )
    }

    /**
     * Fills a dimension160-tall box with the theme's primary background colour, so the screen area
     * shows without any content data.
     */
    private val columnBackgroundLambda2: @Composable ColumnScope.() -> Unit = {
        Box(
            Modifier.then(DTFunctionNameModifier("lambda_599202806\$lambda\$0"))
                .height(AeroDimensions.dimension160)
                .background(TrinityTheme.colors.background.primary)
        )
    }

    /**
     * This is the only setup here that passes isRounded = false; its other flags match
     * titlePreviewLambda.
     */
    private val titleNoRoundedLambda: @Composable () -> Unit = {
        CollapsingAppbarScreen(
            title = "Title No Rounded",
            showNavigation = true,
            isScrollable = true,
            isRounded = false,
            headerContent = boxImageLambda2,
            screenContent = columnBackgroundLambda2,
        )
    }
}
