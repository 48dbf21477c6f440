package com.garneren.mobile.android.ui.base.compose.components.checkbox

/**
 * Checkbox component labels can be either text or link.
 */
enum class AppCheckBoxLabelType {
    TEXT,
    LINK
}
