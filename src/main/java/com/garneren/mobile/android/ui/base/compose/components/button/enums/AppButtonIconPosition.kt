package com.garneren.mobile.android.ui.base.compose.components.button.enums

import androidx.compose.foundation.layout.Arrangement

/**
 * Represents the position of the icon inside the button.
 */
enum class AppButtonIconPosition {
    START,

    END,

    CENTERED_END,

    DEFAULT;

    /**
     * Arrangement used to align the icon and its content inside the button.
     */
    val arrangement: Arrangement.HorizontalOrVertical
        get() = when (this) {
            // DEFAULT and CENTERED_END share one arrangement, while START and END both take the
            // other.
            DEFAULT, CENTERED_END -> Arrangement.Center
            else -> Arrangement.SpaceBetween
        }
}
