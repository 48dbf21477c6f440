package com.garneren.mobile.android.checkin_ui.model.sscop

/**
 * Sort options available for SSCOP
 */
enum class SSCOPSortOption {
    /**
     * SUGGESTED is the default option used by SSCOPSortState.
     */
    SUGGESTED,
    ARRIVAL,
    DEPARTURE,
    DURATION
}
