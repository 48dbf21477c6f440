package com.tornetec.android.totoro.settings.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garneren.mobile.android.cul.calendar.IAndroidCalendarRepository
import com.tornetec.android.totoro.settings.analytics.SettingsEventTracking
import com.tornetec.android.totoro.settings.enums.ToggleType
import com.tornetec.android.totoro.settings.model.CalendarSettingsData

import kotlinx.coroutines.launch

/**
 * Class that handle calendar settings module
 *
 */
class SettingCalendarViewModel(
    private val calendarRepository: IAndroidCalendarRepository,
    private val settingsEventTracking: SettingsEventTracking
) : ViewModel() {

    /**
     * Flat list where each account's Title is followed by that account's calendars.
     */
    private val _calendars: MutableState<List<CalendarSettingsData>> = mutableStateOf(emptyList())
    val calendars: State<List<CalendarSettingsData>> = _calendars

    /**
     * Read once when the view model is created. Later changes go through setCalendarSyncEnabled.
     */
    private val _calendarSyncEnabled: MutableState<Boolean> =
        mutableStateOf(calendarRepository.isNotificationsEnabled())
    val calendarSyncEnabled: State<Boolean> = _calendarSyncEnabled

    /**
     * Method to update the calendar list
     *
     */
    private suspend fun refreshCalendarListSuspend() {
        // Sorting before groupBy makes the groups come out in account order, with a null account
        // first. Example: accounts b, a, b give Title(a), a1, Title(b), b1, b2.
        _calendars.value = calendarRepository.getWritableCalendars()
            .sortedBy { it.account }
            .groupBy { it.account }
            .map {
                // A calendar with no account gets a Title with an empty string.
                listOf(CalendarSettingsData.Title(it.key ?: "")) +
                    it.value.map { calendar -> CalendarSettingsData.CalendarItem(calendar) }
            }
            .flatten()
    }

    /**
     * Method to check if calendar sync is active
     *
     */
    fun isCalendarSyncActive() : Boolean {
        // Asks the repository on each call instead of reading calendarSyncEnabled.
        return calendarRepository.isSyncEnabled()
    }


    /**
     * Method to track the calendar screen display
     */
    fun trackCalendarScreen() {
        settingsEventTracking.trackCalendarScreen()
        settingsEventTracking.trackCalendarPageView()
    }

    /**
     *  Method to track the click event when user update calendar sync
     *
     * @param isEnabled the toggle status (true if enabled)
     */
    fun onCalendarUpdateToggled(isEnabled: Boolean) {
        settingsEventTracking.trackToggle(ToggleType.CALENDAR_UPDATE, isEnabled)
    }

    /**
     * Method to refresh the calendar list
     *
     */
    fun refreshCalendarList() {
        viewModelScope.launch {
            refreshCalendarListSuspend()
        }
    }

    /**
     * Method to select a calendar
     *
     * @param item the selected calendar item
     */
    fun selectCalendar(item: CalendarSettingsData.CalendarItem) {
        viewModelScope.launch {
            // The selection is saved before the refresh, so the rebuilt list shows the new choice.
            calendarRepository.saveSelectedCalendar(item.calendar)
            refreshCalendarListSuspend()
        }
    }

    /**
     * Method to set status of the calendar sync
     *
     * @param enabled the calendar sync status (enabled if true)
     */
    fun setCalendarSyncEnabled(enabled: Boolean) {
        // The repository is written first, and the state then mirrors the stored value.
        calendarRepository.setSyncEnabled(enabled)
        _calendarSyncEnabled.value = enabled
    }

    /**
     * Method to set calendar notification status
     *
     * @param enabled update if notification are enabled or not
     */
    fun setCalendarNotifications(enabled: Boolean) {
        calendarRepository.setAutoSyncEnabled(enabled)
    }
}
