/*
 * Holds three prebuilt title lambdas for a header's column-scoped content slot. Each one renders a
 * single extra-large headline in the theme's header title color. Because they are vals on an
 * object, each lambda is created once and shared by every caller.
 */
package com.garneren.mobile.android.ui.base.compose.components.header

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object ComposableSingletonsLargeCityImageHeader {
    /**
     * The ColumnScope receiver type matches the content parameter of LargeCityImageHeader, so the
     * lambda can be passed there directly.
     */
    val yourTripContent: @Composable (ColumnScope.() -> Unit) =
        @Composable {
            AppText(
                text = "Your trip",
                type = AeroTextType.Headline.XL,
                color = TrinityTheme.aeroColors.textColors.headerTitle
            )
        }
    /**
     * Differs from yourTripContent only in its text.
     */
    val yourTripNotRoundedContent: @Composable (ColumnScope.() -> Unit) =
        @Composable {
            AppText(
                text = "Your trip not rounded",
                type = AeroTextType.Headline.XL,
                color = TrinityTheme.aeroColors.textColors.headerTitle
            )
        }
    /**
     * Differs from yourTripContent only in its text.
     */
    val yourTripKidSoloContent: @Composable (ColumnScope.() -> Unit) =
        @Composable {
            AppText(
                text = "Your trip kid solo",
                type = AeroTextType.Headline.XL,
                color = TrinityTheme.aeroColors.textColors.headerTitle
            )
        }
}
