package com.garneren.mobile.android.ui.base.compose.constants

/**
 * Compose unique keys for testing purposes.
 */
public object SemanticTag {
    /**
     * Notification tags.
     */
    public object Notification
}
