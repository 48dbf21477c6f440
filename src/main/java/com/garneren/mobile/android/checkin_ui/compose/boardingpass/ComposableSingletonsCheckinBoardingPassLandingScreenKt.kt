/*
 * Holds one reusable composable lambda that draws a full-width column painted with the theme's
 * primary background colour, so callers can hand the same blank backdrop to any content slot.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

object ComposableSingletonsCheckinBoardingPassLandingScreenKt {
    /**
     * Built once when the object is first used, so every caller shares this one lambda instance;
     * the column has no children, so it gets no height beyond the minimum its parent imposes.
     */
    val landingContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(TrinityTheme.aeroColors.background.primary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Empty column that only fills the width with the background colour
        }
    }
}
