package com.garneren.mobile.android.ui.base.compose.components.widget.enums

/**
 * Defines the visual styles for [GroupedCardList].
 */
enum class GroupedCardListStyleEnum {

    /**
     * Cards are visually grouped together.
     */
    GROUPED,

    /**
     * Cards are clearly separated from each other.
     */
    SEPARATED
}
