/*
 * Stacks two TopDealsBackgroundText renderings with the same promo text, bold body style, white
 * default text colour and success-tint highlight. The only difference is that the second sets
 * isDarkBackground to true, so the effect of that one flag can be seen side by side.
 */
package com.garneren.mobile.android.bookingflow_ui.topdeals.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite

// Composable lambda rendering TopDealsBackgroundText in its default and dark variants
internal val topDealsBackgroundTextLambda1 = @Composable {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Leaves isDarkBackground unset, so this instance takes whatever default
        // TopDealsBackgroundText declares for it.
        TopDealsBackgroundText(
            promoText = "Promo Fare",
            textType = TextType.Body.Body3Bold,
            defaultTextColor = alwaysWhite,
            highlightedTextBackgroundColor = TrinityTheme.colors.successTint,
        )
        // Arrangement.Top adds no gap between children, so this spacer of the extra-small asset
        // size separates the two variants.
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        // Its arguments match the first call apart from isDarkBackground, so any visual difference
        // comes from that flag alone.
        TopDealsBackgroundText(
            isDarkBackground = true,
            promoText = "Promo Fare",
            textType = TextType.Body.Body3Bold,
            defaultTextColor = alwaysWhite,
            highlightedTextBackgroundColor = TrinityTheme.colors.successTint,
        )
    }
}
