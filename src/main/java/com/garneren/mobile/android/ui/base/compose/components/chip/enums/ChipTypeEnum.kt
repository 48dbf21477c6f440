package com.garneren.mobile.android.ui.base.compose.components.chip.enums

/**
 * Enum used in ChipView to describe his type
 *
 * @see [ChipView]
 */
enum class ChipTypeEnum {
    /**
     * These are the shapes a chip can take. The samples pair CIRCLE with a sub-label.
     */
    CIRCLE,
    SQUARE
}
