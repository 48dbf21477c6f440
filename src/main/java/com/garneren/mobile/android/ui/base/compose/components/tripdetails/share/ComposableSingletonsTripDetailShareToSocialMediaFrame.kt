/*
 * Holds two composable lambdas, each drawing an AppIconSquare; they differ only in the drawable
 * resource and in using the theme's onOverlay or accent content colour.
 */
package com.garneren.mobile.android.ui.base.compose.components.tripdetails.share

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object ComposableSingletonsTripDetailShareToSocialMediaFrame {
    /**
     * Uses the onOverlay content colour, the colour the share card also uses for text over its
     * overlay.
     */
    val onOverlayIconContent: @Composable (() -> Unit) = @Composable {
        AppIconSquare(
            resId = R.drawable.A,
            color = TrinityTheme.aeroColors.content.onOverlay,
        )
    }

    val accentIconContent: @Composable (() -> Unit) = @Composable {
        AppIconSquare(
            resId = R.drawable.i0,
            color = TrinityTheme.aeroColors.content.accent,
        )
    }
}
