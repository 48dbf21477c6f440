package com.garneren.mobile.android.scanui.model

/** Scan operation result. */
enum class ScanResult {
    /** The document scan is successful. */
    SUCCESS,

    /** The document scan is cancelled. */
    CANCEL,

    /** An error occurred during document scan. */
    ERROR,

    /** The user wants to add the document manually. */
    ADD_MANUALLY
}
