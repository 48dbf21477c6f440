package com.tornetec.android.totoro.alldeals.model

/**
 * Represents one entry in a calendar picker.
 *
 * This data class stores the month (in both short and numeric form), the year,
 * and whether this entry is currently selected.
 *
 * @property shortMonth The abbreviated month name.
 * @property monthValue The numeric value of the month as a string.
 * @property year The year as a string.
 * @property isSelected Indicates whether this date is selected. Defaults to `false`.
 */
data class CalendarData(
    val shortMonth: String,
    val monthValue: String,
    val year: String,
    val isSelected: Boolean = false
)
