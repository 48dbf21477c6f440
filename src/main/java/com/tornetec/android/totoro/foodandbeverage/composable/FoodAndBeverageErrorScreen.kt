/*
 * Shows a full-screen error state for the food and beverage flow: a centered block holding an
 * error message and a single button, drawn over the theme's tinted background. The screen keeps no
 * state of its own; the caller passes buttonCallback, and each button tap is forwarded to it. A
 * private preview renders the screen inside AppTheme with a no-op callback.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.R

/**
 * The preview passes an empty callback, so tapping the button in the preview does nothing.
 */
@AppPreview
@Composable
private fun FnBErrorScreenPreview() {
    AppTheme {
        FoodAndBeverageErrorScreen(
            buttonCallback = {}
        )
    }
}

@Composable
fun FoodAndBeverageErrorScreen(
    buttonCallback: () -> Unit
) {
    // The outer column fills the whole screen so the tinted background covers it, and its centered
    // arrangement places the inner block in the middle both ways.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(color = TrinityTheme.colors.backgroundTinted)
    ) {
        // The inner column takes only the height its content needs, so the outer column can center
        // it vertically. The padding keeps the message and the button away from the screen edges.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(AeroSpacings.aero_space_md)
        ) {
            AppText(
                textType = TextType.Header.Title3,
                text = stringResource(id = R.string.mytrip_compvoucher_generate_error_message),
                textAlign = TextAlign.Center
            )
            // Leaves a fixed gap between the message and the button, sized from a dimension token
            // rather than a spacing token.
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_md))
            // The click is forwarded to buttonCallback, so the caller decides what the button
            // does.
            AppButton(
                text = stringResource(id = R.string.mytrip_compvoucher_error_button),
                onClick = { buttonCallback() },
            )
        }
    }
}
