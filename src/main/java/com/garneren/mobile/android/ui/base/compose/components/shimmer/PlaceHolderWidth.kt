package com.garneren.mobile.android.ui.base.compose.components.shimmer

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Enum representing predefined placeholder widths for shimmer components.
 *
 * This enum defines different widths for shimmer placeholders, which can be used
 * to simulate loading states for various UI components.
 */
enum class PlaceHolderWidth(val width: Dp) {
    /**
     * Widths grow from 100.dp to 280.dp, in declaration order.
     */
    VERY_SMALL(100.dp),
    SMALL(140.dp),
    MEDIUM(170.dp),
    LARGE(280.dp),
}
