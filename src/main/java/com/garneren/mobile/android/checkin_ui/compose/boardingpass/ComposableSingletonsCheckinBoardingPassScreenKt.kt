/*
 * Keeps two composable lambdas, each drawing one square app icon from a drawable resource tinted
 * with the theme's primary icon colour; they differ only in which drawable they show.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Internal, so only code in this module can reach these shared icon lambdas.
 */
internal object ComposableSingletonsCheckinBoardingPassScreenKt {
    val primaryIcon: @Composable () -> Unit = {
        AppIconSquare(
            resId = R.drawable.t,
            color = TrinityTheme.aeroColors.icon.primary,
        )
    }

    val secondaryIcon: @Composable () -> Unit = {
        AppIconSquare(
            resId = R.drawable.z,
            color = TrinityTheme.aeroColors.icon.primary,
        )
    }
}
