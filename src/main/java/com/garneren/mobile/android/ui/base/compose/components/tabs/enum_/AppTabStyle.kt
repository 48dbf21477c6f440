package com.garneren.mobile.android.ui.base.compose.components.tabs.enum_

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Enum representing the visual style of tabs: PRIMARY or SECONDARY.
 * Contains styling properties for container color, content color, and padding.
 */
enum class AppTabStyle {
    /**
     * Primary style for tabs.
     */
    PRIMARY,

    /**
     * Secondary style for tabs.
     */
    SECONDARY;

    /** The background color of the tab based on the current style and theme. */
    val containerColor: Color
        /**
         * The getter only reads the theme, so it is marked read-only and Compose creates no group
         * for it; it can still only be called from composable code.
         */
        @Composable @ReadOnlyComposable
        get() = when (this) {
            PRIMARY -> TrinityTheme.aeroColors.tabColors.primaryContainer
            SECONDARY -> TrinityTheme.aeroColors.tabColors.secondaryContainer
        }

    /** The color of the tab content based on the current theme. */
    val contentColor: Color
        @Composable @ReadOnlyComposable
        get() = TrinityTheme.aeroColors.tabColors.content

    /** The padding of the tab, varying based on the style. */
    val tabPadding: Dp
        get() = when (this) {
            // Unlike the colours, this getter is not composable, so padding can be read outside
            // composition; secondary tabs get no padding.
            PRIMARY -> AeroPaddings.padding16
            SECONDARY -> AeroPaddings.padding0
        }
}
