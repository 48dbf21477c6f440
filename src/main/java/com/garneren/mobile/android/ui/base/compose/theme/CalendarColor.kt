/*
 * Immutable group of colors for a calendar: backgrounds for selected, ranged and current dates,
 * plus date and header labels.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

data class CalendarColor(
    val selectedDateBackground: Color,
    val selectedRangeBackground: Color,
    val currentDateBackground: Color,
    val inactiveDateLabel: Color,
    val selectedDateLabel: Color,
    val monthHeaderLabel: Color,
    val weakDayHeaderLabel: Color
)
