package com.garneren.mobile.android.ui.base.compose.components.chip.enums

/**
 * Enum used in ChipView to describe the selection behaviour of a chip
 *
 * @see [ChipView]
 */
enum class ChipSelectionTypeEnum {
    /**
     * Each value names a selection control a chip can show.
     */
    CHECKBOX,
    RADIO_BUTTON
}
