package com.tornetec.android.totoro.calendar

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.cul.calendar.IAndroidCalendarRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.util.helpers.DialogHelper
import com.garneren.mobile.android.gomobile.klm.R
import kotlinx.coroutines.launch

/**
 * [ViewModel] handling the addition of a reservation to the device calendar
 */
class CalendarViewModel(private val calendarRepository: IAndroidCalendarRepository) : ViewModel() {

    /**
     * Enumeration of add to calendar status
     */
    enum class AddToCalendarStatus {
        CALENDAR_ADD_SUCCESS,
        CALENDAR_ADD_FAILURE,
        CALENDAR_CHOICE,
        CALENDAR_PERMISSION_REQUEST,
        CALENDAR_SHOW_INFO_DIALOG,
        CALENDAR_SHOW_AUTO_SHARE_DIALOG
    }

    // status LiveData
    private val mutableStatus = MutableLiveData<AddToCalendarStatus>()
    /**
     * Observers only see this read-only view. Statuses are written through mutableStatus, inside
     * this class only.
     */
    val status: LiveData<AddToCalendarStatus> = mutableStatus.toSingleEvent()

    /**
     * Call the [IAndroidCalendarRepository.hasReservationEvents] on the viewModelScope
     * If the calendar permission is missing, it will assign
     * [CalendarViewModel.AddToCalendarStatus.CALENDAR_PERMISSION_REQUEST].
     * If no calendar is selected yet, it will require the user selection for the
     * calendar to use by assigning [CalendarViewModel.AddToCalendarStatus.CALENDAR_CHOICE].
     * Otherwise it will try to add the events of the reservation and its connections and
     * assign a success status if they have been added, else it will assign
     * [CalendarViewModel.AddToCalendarStatus.CALENDAR_ADD_FAILURE].
     * @param reservation The reservation to convert to calendar event
     * @param boardingPasses The boarding passes
     */
    fun addToCalendar(
        reservation: Reservation,
        boardingPasses: List<BoardingPassRawData>
    ) {
        viewModelScope.launch {
            // Each call posts exactly one status. The permission check comes first, so without
            // permission the selected calendar is never read and no events are created.
            mutableStatus.postValue(
                if (!calendarRepository.hasCalendarPermission()) {
                    AddToCalendarStatus.CALENDAR_PERMISSION_REQUEST
                } else {
                    try {
                        if (calendarRepository.getSelectedCalendar() != null) {
                            // create the events for the reservation and all it's connections
                            if (calendarRepository.hasReservationEvents(
                                    reservation,
                                    reservation.connections,
                                    boardingPasses
                                )
                            ) {
                                // Precedence is: the auto-sync info dialog, then the auto-share
                                // dialog, then plain success. When the info dialog is shown, its
                                // OK button posts the auto-share status later if auto-share is
                                // still needed.
                                if (calendarRepository.isAutoSyncEnabled()) {
                                    AddToCalendarStatus.CALENDAR_SHOW_INFO_DIALOG
                                } else if (isAutoShareNeeded()) {
                                    AddToCalendarStatus.CALENDAR_SHOW_AUTO_SHARE_DIALOG
                                } else {
                                    AddToCalendarStatus.CALENDAR_ADD_SUCCESS
                                }
                            } else {
                                // A false result is turned into an exception so that the catch
                                // below maps it to CALENDAR_ADD_FAILURE. The same happens to any
                                // exception thrown by the repository calls inside the try.
                                throw Exception()
                            }
                        } else {
                            // With no calendar selected yet, nothing is added. The user must
                            // choose a calendar and call addToCalendar again.
                            AddToCalendarStatus.CALENDAR_CHOICE
                        }
                    } catch (e: Exception) {
                        AddToCalendarStatus.CALENDAR_ADD_FAILURE
                    }
                }
            )
        }
    }

    /**
     * Create the auto share dialog if needed
     */
    fun createAutoShareDialog(activity: Activity): Dialog? {
        // Returns null when sync is off or notifications are already on. In that case no dialog is
        // created.
        return if (isAutoShareNeeded()) {
            // Auto-sync is switched off as soon as this dialog is built, before the user answers,
            // and whichever button is then pressed.
            calendarRepository.setAutoSyncEnabled(false)

            // build the yes no dialog
            val title = activity.resources.getString(R.string.generic_info_title)
            val message: String =
                activity.resources.getString(R.string.mmb_auto_share_question)
            DialogHelper.createYesNoDialog(
                activity, title, message,
                { dialog: DialogInterface, _: Int ->
                    calendarRepository.setSyncEnabled(true)
                    dialog.dismiss()
                },
                { dialog: DialogInterface, _: Int ->
                    calendarRepository.setSyncEnabled(false)
                    dialog.dismiss()
                }
            )
        } else {
            null
        }
    }

    /**
     * Create the calendar events added dialog if needed
     */
    fun createSuccessDialog(activity: Activity): Dialog? {
        // Returns null when auto-sync is off, so the info dialog is only built while auto-sync is
        // enabled.
        return if (calendarRepository.isAutoSyncEnabled()) {
            val resources: Resources = activity.resources
            DialogHelper.createConfirmDialogFromResources(
                activity,
                resources.getString(R.string.generic_info_title),
                resources.getString(R.string.mmb1_calendar_success) + "\n"
                        + resources.getString(R.string.mmb1_calendar_event_info_1) + "\n"
                        + resources.getString(R.string.mmb1_calendar_event_info_2),
                R.string.generic_ok,
                R.string.mmb1_calendar_info_never,
                { dialog: DialogInterface, _: Int ->
                    if (isAutoShareNeeded()) {
                        // Chains to the auto-share dialog by posting its status, rather than
                        // building it here.
                        mutableStatus.postValue(AddToCalendarStatus.CALENDAR_SHOW_AUTO_SHARE_DIALOG)
                    }
                    dialog.dismiss()
                },
                { dialog: DialogInterface, _: Int ->
                    // disable the notifications
                    calendarRepository.setNotificationsEnabled(false)
                    dialog.dismiss()
                }
            )
        } else {
            null
        }
    }

    /**
     * Check if the auto share is needed based on the sync and notification settings
     */
    private fun isAutoShareNeeded(): Boolean {
        // Auto-share is needed only when sync is on and notifications are off. Both flags are read
        // from the repository on every call.
        return (calendarRepository.isSyncEnabled()
                && !calendarRepository.isNotificationsEnabled())
    }
}
