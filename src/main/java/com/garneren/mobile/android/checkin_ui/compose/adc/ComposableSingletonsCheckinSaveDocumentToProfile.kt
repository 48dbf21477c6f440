/*
 * Holds a composable lambda that lays out CheckinSaveDocumentToProfile twice in a padded column on
 * the theme's primary background, with dimension24 spacers above, between and below the two calls.
 * The calls differ only in their first, Boolean argument, so both states of that flag are drawn
 * one above the other.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Padding is applied before the background, so the colour is drawn only inside the padded area and
 * the outer margin stays uncoloured.
 */
val saveDocumentLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16)
            .background(color = TrinityTheme.aeroColors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension24)
        )
        CheckinSaveDocumentToProfile(
            true,
            "",
            onToggleSwitch = {}
        )
        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension24)
        )
        CheckinSaveDocumentToProfile(
            false,
            "",
            onToggleSwitch = {}
        )
        Spacer(
            modifier = Modifier
                .height(AeroDimensions.dimension24)
        )
    }
}
