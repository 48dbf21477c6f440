package com.garneren.mobile.android.ui.base.compose.components.button.enums

/**
 * Defines the available size variants for buttons.
 * This enum is used to control the height, padding, and text style of the button.
 */
enum class AppButtonSize {

    /**
     * Standard size button.
     */
    DEFAULT,

    /**
     * Compact size button.
     */
    SMALL
}
