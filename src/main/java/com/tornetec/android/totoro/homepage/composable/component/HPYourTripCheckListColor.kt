/*
 * Supplies the checklist card color from the current TrinityTheme palette. It must be called from
 * composable code.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object HPYourTripCheckListColor {
    @Composable
    fun provideColor(): Color = TrinityTheme.aeroColors.palette.checkListCardColor
}
