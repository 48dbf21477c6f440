package com.garneren.mobile.android.profileui.analytics.constants

/**
 * Triggered profile-related actions
 */
enum class ProfileActionType {
    /**
     * Save action
     */
    SaveAction,

    /**
     * Delete action
     */
    DeleteAction,
}
