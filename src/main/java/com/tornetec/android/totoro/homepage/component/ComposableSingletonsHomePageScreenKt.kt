/*
 * Provides two fixed composable lambdas that draw header icons with the alwaysWhite tint at
 * HP_HEADER_ICON_SIZE, held in a singleton object so each is built once.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.tornetec.android.totoro.R

@Suppress("ktlint")
internal object ComposableSingletonsHomePageScreenKt {
    internal val lambda_1: @Composable() (() -> Unit) =  @Composable {
        AppIcon(
            icon = R.drawable.icon_updates,
            tint = alwaysWhite,
            iconSize = HP_HEADER_ICON_SIZE
        )
    }

    /**
     * This lambda differs from lambda_1 only in the drawable resource it passes.
     */
    internal val lambda_2: @Composable() (() -> Unit) =  @Composable {
        AppIcon(
            icon = R.drawable.icon_contact,
            tint = alwaysWhite,
            iconSize = HP_HEADER_ICON_SIZE
        )
    }
}
