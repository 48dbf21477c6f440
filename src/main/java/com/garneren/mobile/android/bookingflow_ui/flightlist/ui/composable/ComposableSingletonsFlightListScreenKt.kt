/*
 * Keeps one composable lambda that draws a square app icon in the theme's highlighted icon colour.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFlightListScreenKt {
    val `iconLambda`: @Composable () -> Unit = {
        iconContent()
    }

    @Composable
    private fun iconContent() {
        // The colour is read from TrinityTheme during composition, so it follows whatever theme is
        // in effect where the lambda is invoked.
        AppIconSquare(
            resId = R.drawable.S,
            color = TrinityTheme.aeroColors.iconColors.highlightedIcon,
        )
    }
}
