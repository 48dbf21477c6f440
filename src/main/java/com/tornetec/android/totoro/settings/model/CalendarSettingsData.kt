package com.tornetec.android.totoro.settings.model

import com.garneren.mobile.android.cul.calendar.model.AndroidCalendar

/**
 * This class is the ui display model for calendar screen
 *
 */
sealed class CalendarSettingsData {

    /**
     * This class is the ui display model for a Title element
     *
     * @property title the string to display
     */
    data class Title(
        val title : String
    ) : CalendarSettingsData()

    /**
     * This class is the ui display model for a calendar element
     *
     * @property calendar the calendar to display
     */
    data class CalendarItem(
        val calendar : AndroidCalendar
    ) : CalendarSettingsData()
}
