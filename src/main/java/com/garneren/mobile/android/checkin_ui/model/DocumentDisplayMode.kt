package com.garneren.mobile.android.checkin_ui.model

/**
 * Enum class that represents the display modes for document in the UI.
 */
enum class DocumentDisplayMode {
    /**
     * Renaming an entry changes its name and breaks valueOf lookups of the old name.
     */
    VIEW,
    ADD,
    EDIT,
    SCAN,
    SELECT,
    CANCEL
}
