package com.garneren.mobile.android.checkin_ui.model.sscop

/**
 * Sort state for SSCOP flights
 */
data class SSCOPSortState(
    val selectedSortOption: SSCOPSortOption = SSCOPSortOption.SUGGESTED
)
