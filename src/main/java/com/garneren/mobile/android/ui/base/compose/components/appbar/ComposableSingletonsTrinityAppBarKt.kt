/*
 * Supplies composable lambdas for TrinityAppBar previews. Icon lambdas draw drawables tinted with
 * the theme's primary icon colour, and action lambdas wrap them in IconButtons whose clicks do
 * nothing. Three preview lambdas hand these pieces to TrinityAppBar: a long title with two
 * actions, a subtitle with three actions, and a bottom icon row at collapseFraction 0.5f with no
 * actions. Each preview reads fields declared above it, so their order matters.
 */
package com.garneren.mobile.android.ui.base.compose.components.appbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsTrinityAppBarKt {
    /**
     * The empty body composes nothing, so callers get a no-op row slot.
     */
    val rowContentLambda: @Composable RowScope.() -> Unit = {}

    /**
     * previews
     */
    private val actionIconLambda: @Composable () -> Unit = {
        AppIcon(R.drawable.b0, tint = TrinityTheme.aeroColors.icon.primary)
    }

    /**
     * Draws k0, the second icon of the two-button action row; the first button draws b0.
     */
    private val actionIconLambda2: @Composable () -> Unit = {
        AppIcon(R.drawable.k0, tint = TrinityTheme.aeroColors.icon.primary)
    }

    /**
     * Runs in the app bar's RowScope, so the two buttons lay out side by side. Passing a plain
     * Modifier to the first button adds nothing beyond the bare companion Modifier.
     */
    private val actionsLambda: @Composable RowScope.() -> Unit = {
        IconButton(onClick = {}, modifier = Modifier, content = actionIconLambda)
        IconButton(onClick = {}, content = actionIconLambda2)
    }

    /**
     * Sets a long title beside two actions, with no subtitle given.
     */
    private val longTitlePreviewLambda: @Composable () -> Unit = {
        TrinityAppBar(
            title = "Random feature with long title",
            onNavigationClick = {},
            actions = actionsLambda,
        )
    }

    /**
     * First icon of the three-button row, drawing b0.
     */
    private val actionIconLambda3: @Composable () -> Unit = {
        AppIcon(R.drawable.b0, tint = TrinityTheme.aeroColors.icon.primary)
    }

    /**
     * Draws k0, which is the same drawable as actionIconLambda5.
     */
    private val actionIconLambda4: @Composable () -> Unit = {
        AppIcon(R.drawable.k0, tint = TrinityTheme.aeroColors.icon.primary)
    }

    /**
     * Draws k0 again, so the last two buttons look identical.
     */
    private val actionIconLambda5: @Composable () -> Unit = {
        AppIcon(R.drawable.k0, tint = TrinityTheme.aeroColors.icon.primary)
    }

    /**
     * Three no-op buttons, one more than actionsLambda, which puts more items beside the title.
     */
    private val actionsLambda2: @Composable RowScope.() -> Unit = {
        IconButton(onClick = {}, content = actionIconLambda3)
        IconButton(onClick = {}, content = actionIconLambda4)
        IconButton(onClick = {}, content = actionIconLambda5)
    }

    /**
     * Adds a subtitle under a shorter title, next to the three-button row.
     */
    private val subtitlePreviewLambda: @Composable () -> Unit = {
        TrinityAppBar(
            title = "Random feature",
            subtitle = "Subtitles are fun",
            onNavigationClick = {},
            actions = actionsLambda2,
        )
    }

    /**
     * The row fills the width and uses Arrangement.End, so its single icon sits at the trailing
     * edge, centred vertically.
     */
    private val bottomIconRowLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.then(DTFunctionNameModifier("lambda_1441104245\$lambda\$0")).fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Draws g0 with the same primary icon tint as the action icons.
            AppIcon(R.drawable.g0, tint = TrinityTheme.aeroColors.icon.primary)
        }
    }

    /**
     * Passing this empty slot means no action buttons appear in the bottom-content preview.
     */
    private val emptyActionsLambda: @Composable RowScope.() -> Unit = {}

    /**
     * Fixes collapseFraction at 0.5f and pairs it with the bottom icon row and empty actions;
     * navigation clicks do nothing.
     */
    private val bottomContentPreviewLambda: @Composable () -> Unit = {
        TrinityAppBar(
            title = "Random feature",
            subtitle = "Subtitles are fun",
            onNavigationClick = {},
            collapseFraction = 0.5f,
            bottomContent = bottomIconRowLambda,
            actions = emptyActionsLambda,
        )
    }
}
