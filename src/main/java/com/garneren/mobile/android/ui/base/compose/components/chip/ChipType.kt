package com.garneren.mobile.android.ui.base.compose.components.chip

/**
 * Enum representing the shape types for a chip.
 *
 * @property CIRCLE A chip with rounded (circular) shape.
 * @property SQUARE A chip with square shape.
 */
enum class ChipType {
    /**
     * Only the shape differs between these values; no size or color is carried.
     */
    CIRCLE,

    SQUARE,
}
