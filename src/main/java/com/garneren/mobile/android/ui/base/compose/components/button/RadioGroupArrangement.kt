/*
 * Lists the two directions, vertical or horizontal, for arranging radio options.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

enum class RadioGroupArrangement {
    VERTICAL,
    HORIZONTAL
}
