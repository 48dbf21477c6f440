/*
 * Maps each button style to theme colours for its container and label, in enabled and disabled
 * form. Every getter reads the active TrinityTheme palette, so it can only be read from composable
 * code and follows the current theme.
 */
package com.garneren.mobile.android.ui.base.compose.components.button.enums

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Defines all button style variants available.
 */
enum class AppButtonStyle {
    PRIMARY,
    ALTERNATIVE,
    SECONDARY,
    TERTIARY,
    TERTIARY_LIGHT,
    TERTIARY_LINK,
    TEXT_ONLY,
    HEADER_BUTTON;

    /**
     * TERTIARY and HEADER_BUTTON share the tertiary background, while TERTIARY_LIGHT,
     * TERTIARY_LINK and TEXT_ONLY fall through to transparent and draw no fill.
     */
    val containerColor: Color
        @Composable
        @ReadOnlyComposable
        get() = when (this) {
            PRIMARY -> TrinityTheme.aeroColors.background.primary
            ALTERNATIVE -> TrinityTheme.aeroColors.background.alternative
            SECONDARY -> TrinityTheme.aeroColors.background.secondary
            TERTIARY -> TrinityTheme.aeroColors.background.tertiary
            HEADER_BUTTON -> TrinityTheme.aeroColors.background.tertiary
            else -> Color.Transparent
        }

    /**
     * Every style gets the same disabled background, even those whose enabled container is
     * transparent.
     */
    val disabledContainerColor: Color
        @Composable
        @ReadOnlyComposable
        get() = TrinityTheme.aeroColors.background.disabled


    /**
     * TERTIARY_LIGHT keeps its normal tertiaryLight text colour when disabled, while every other
     * style switches to the shared disabled text colour.
     */
    val disabledTextColor: Color
        @Composable
        @ReadOnlyComposable
        get() = when (this) {
            TERTIARY_LIGHT -> TrinityTheme.aeroColors.text.tertiaryLight
            else -> TrinityTheme.aeroColors.text.disabled
        }

    /**
     * All eight styles are listed with no else branch, so a new style will not compile until it is
     * given a colour here.
     */
    val textColor: Color
        @Composable
        @ReadOnlyComposable
        get() = when (this) {
            PRIMARY -> TrinityTheme.aeroColors.text.primary
            ALTERNATIVE -> TrinityTheme.aeroColors.text.alternative
            SECONDARY -> TrinityTheme.aeroColors.text.secondary
            TERTIARY -> TrinityTheme.aeroColors.text.tertiary
            HEADER_BUTTON -> TrinityTheme.aeroColors.text.header
            TERTIARY_LIGHT -> TrinityTheme.aeroColors.text.tertiaryLight
            TERTIARY_LINK -> TrinityTheme.aeroColors.text.tertiaryLink
            TEXT_ONLY -> TrinityTheme.aeroColors.text.textOnly
        }
}
