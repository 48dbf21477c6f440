/*
 * Enumerates five radio button variants: button at the start or end, packed or spread, and one
 * without a title.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

/**
 * Represents all variants for component
 */
enum class AppRadioButtonVariant {
    RADIO_BUTTON_START_PACKED,
    RADIO_BUTTON_START_SPREAD,
    RADIO_BUTTON_END_PACKED,
    RADIO_BUTTON_END_SPREAD,
    RADIO_BUTTON_NO_TITLE
}
