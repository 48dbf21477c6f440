/*
 * Immutable UI state for the previous-flight sheet; defaults describe an empty, idle sheet without
 * error.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.compose.runtime.Stable

@Stable
data class PreviousFlightBottomSheetState(
    val previousFlightList: List<PreviousFlightBottomSheetItem> = emptyList(),
    val isLoading: Boolean = false,
    val showErrorDialog: Boolean = false
)
