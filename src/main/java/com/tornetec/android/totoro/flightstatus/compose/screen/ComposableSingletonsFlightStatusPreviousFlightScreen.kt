/*
 * Holds a single composable lambda for the previous flight screen, built once when the object is
 * first accessed, so each use shares one instance that renders the share icon.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object ComposableSingletonsFlightStatusPreviousFlightScreenKt {

    // Share icon tinted with the theme icon colour
    val shareIcon: @Composable () -> Unit = {
        AppIcon(R.drawable.icon_share, color = TrinityTheme.aeroColors.icon.primary)
    }
}
