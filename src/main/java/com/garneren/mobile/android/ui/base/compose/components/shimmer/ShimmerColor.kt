package com.garneren.mobile.android.ui.base.compose.components.shimmer

/**
 * Colors set used by shimmer loading pattern.
 *
 * @see shimmer
 */
enum class ShimmerColor {
    /**
     * The base is drawn transparent, so only the moving highlight shows.
     */
    TRANSPARENT,
    DARK,
    LIGHT,
}
