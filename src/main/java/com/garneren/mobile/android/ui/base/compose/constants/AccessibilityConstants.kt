package com.garneren.mobile.android.ui.base.compose.constants

/**
 * Accessibility-related constants.
 */
public object AccessibilityConstants {
    /**
     * Notification accessibility constants.
     */
    public object Notification
}
