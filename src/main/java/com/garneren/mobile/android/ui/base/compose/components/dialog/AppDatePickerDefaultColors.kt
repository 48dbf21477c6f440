/*
 * Builds the Material 3 DatePickerColors for date pickers. Most slots are mapped to TrinityTheme
 * aero tokens: the surface background for the container and primary text for titles, weekdays,
 * days and years. Disabled entries use disabled text, and selected entries use the selected
 * background with onSelected text. Slots not mapped to a theme token are copied from
 * DatePickerDefaults.colors(). These are the disabled-selected containers, the day-in-range
 * colours and the date text field colours. It is composable because both the theme and the
 * defaults are read during composition.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Creates a [DatePickerColors] that will be used by date pickers.
 */
@Composable
fun appDatePickerDefaultColors(): DatePickerColors {
    // Only the slots not mapped to a theme token read from these defaults, so they alone decide
    // how range selection and the date text field look.
    val defaults = DatePickerDefaults.colors()
    // Every constructor parameter is passed explicitly, so any slot added to DatePickerColors
    // needs a value here before this compiles.
    return DatePickerColors(
        containerColor = TrinityTheme.aeroColors.background.surface,

        titleContentColor = TrinityTheme.aeroColors.text.primary,
        headlineContentColor = TrinityTheme.aeroColors.text.primary,
        weekdayContentColor = TrinityTheme.aeroColors.text.primary,
        subheadContentColor = TrinityTheme.aeroColors.text.primary,
        navigationContentColor = TrinityTheme.aeroColors.text.primary,
        yearContentColor = TrinityTheme.aeroColors.text.primary,

        disabledYearContentColor = TrinityTheme.aeroColors.text.disabled,
        currentYearContentColor = TrinityTheme.aeroColors.text.primary,
        selectedYearContentColor = TrinityTheme.aeroColors.text.onSelected,
        disabledSelectedYearContentColor = TrinityTheme.aeroColors.text.disabled,
        selectedYearContainerColor = TrinityTheme.aeroColors.background.selected,
        disabledSelectedYearContainerColor = defaults.disabledSelectedYearContainerColor,

        dayContentColor = TrinityTheme.aeroColors.text.primary,
        disabledDayContentColor = TrinityTheme.aeroColors.text.disabled,
        selectedDayContentColor = TrinityTheme.aeroColors.text.onSelected,
        disabledSelectedDayContentColor = defaults.disabledSelectedDayContentColor,
        selectedDayContainerColor = TrinityTheme.aeroColors.background.selected,
        disabledSelectedDayContainerColor = defaults.disabledSelectedDayContainerColor,
        todayContentColor = TrinityTheme.aeroColors.text.primary,
        todayDateBorderColor = TrinityTheme.aeroColors.border.highlighted,
        dayInSelectionRangeContainerColor = defaults.dayInSelectionRangeContainerColor,
        dayInSelectionRangeContentColor = defaults.dayInSelectionRangeContentColor,

        dividerColor = TrinityTheme.aeroColors.border.divider,
        dateTextFieldColors = defaults.dateTextFieldColors,
    )
}
