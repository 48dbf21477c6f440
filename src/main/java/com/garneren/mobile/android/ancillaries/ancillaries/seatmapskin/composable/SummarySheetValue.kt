/*
 * Two positions for a summary sheet: collapsed or expanded.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

internal enum class SummarySheetValue {
    COLLAPSED,
    EXPANDED
}
