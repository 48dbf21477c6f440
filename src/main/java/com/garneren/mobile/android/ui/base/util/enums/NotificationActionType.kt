package com.garneren.mobile.android.ui.base.util.enums

/**
 * Defines the different action types a notification can have.
 */
enum class NotificationActionType {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal values.
     */
    READ_MORE,
    LINK,
    SHOW_LESS
}
