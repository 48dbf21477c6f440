package com.garneren.mobile.android.checkin_ui.model.sscop

/**
 * Data class containing filter and sort information for SSCOP
 */
data class SSCOPFilterAndSortData(
    val outboundFilterState: SSCOPFilterState = SSCOPFilterState(),
    val outboundSortState: SSCOPSortState = SSCOPSortState(),
    val inboundFilterState: SSCOPFilterState = SSCOPFilterState(),
    val inboundSortState: SSCOPSortState = SSCOPSortState(),
    val activeFilterState: SSCOPFilterState = SSCOPFilterState(),
    val activeSortState: SSCOPSortState = SSCOPSortState(),
    val activeSortDescription: String = "",
    val activeFilterText: String = "",
    val isInboundScreen: Boolean = false
)
