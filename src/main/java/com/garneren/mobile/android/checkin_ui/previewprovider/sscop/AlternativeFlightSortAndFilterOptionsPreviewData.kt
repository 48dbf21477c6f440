/*
 * Holds one sort-and-filter bar preview: sort label, filter caption, active count.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider.sscop

data class AlternativeFlightSortAndFilterOptionsPreviewData(
    val sortDescription: String,
    val filterText: String,
    val activeFilterCount: Int,
)
