/*
 * Drives a date-picking screen. Each tapped date is folded into a pending range by
 * CalendarViewModelUtil, and each change publishes a new CalendarState of calendar items plus
 * validity. On creation, the stored range for the configured connection is loaded from the
 * repository into the committed fields and rendered. submitSelection moves the pending range into
 * the committed fields and writes it back to the repository. The logging methods only forward the
 * current booking flow state to analytics.
 */
package com.garneren.mobile.android.bookingflow_ui.calendar.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarParameters
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarState
import com.garneren.mobile.android.bookingflow_ui.calendar.util.CalendarViewModelUtil
import com.garneren.mobile.android.bookingflow_ui.common.extension.toImmutableLiveData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import java.time.LocalDate
import kotlinx.coroutines.launch

internal class CalendarViewModel(
    private val calendarSettings: CalendarParameters,
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val bookingFlowEventTracking: BookingFlowEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // Stores the last confirmed selection
    private var committedStartDate: LocalDate? = null
    private var committedEndDate: LocalDate? = null

    // Stores the temporary selection (not yet committed)
    private var pendingStartDate: LocalDate? = null
    private var pendingEndDate: LocalDate? = null

    private val calendarStateLiveData = MutableLiveData<CalendarState>()
    val calendarState: LiveData<CalendarState> = calendarStateLiveData.toImmutableLiveData()

    init {
        // Renders the stored range right away, so the screen has a state before any tap.
        postCalendarState(forceInit = true)
    }

    /**
     * Pending dates are cleared after copying. A second submit without new taps therefore commits
     * nulls and skips the repository write.
     */
    private fun commitPendingDates() {
        committedStartDate = pendingStartDate
        committedEndDate = pendingEndDate
        pendingStartDate = null
        pendingEndDate = null
    }

    /**
     * Fetches the booking flow state inside a coroutine and hands it to the confirm event;
     * logInitialEvent does the same for the screen-shown event.
     */
    fun logClickEvent() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            bookingFlowEventTracking.trackFlightDatesConfirm(
                bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            )
        }
    }

    fun logInitialEvent() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            bookingFlowEventTracking.trackDatesSelectedScreen(
                bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            )
        }
    }

    fun submitSelection() {

        commitPendingDates()

        // Nothing is written when the committed start is null; the end date is passed even when it
        // is null.
        committedStartDate?.let {
            bookingFlowFeatureRepository.setDateRange(
                connectionIndex = calendarSettings.connectionIndex,
                startDate = it,
                endDate = committedEndDate
            )
        }
    }

    fun selectDate(date: LocalDate) {
        // The util derives the new range from the previous pending pair, the tapped date and the
        // search type. Before the first tap, the pending pair is null even when a stored range is
        // shown.
        val (newStartDate, newEndDate) =
            CalendarViewModelUtil.getSelectionRange(pendingStartDate, pendingEndDate, date, calendarSettings.searchType)

        // Store the selection temporarily
        pendingStartDate = newStartDate
        pendingEndDate = newEndDate

        postCalendarState(forceInit = false)
    }

    private fun postCalendarState(forceInit: Boolean) {
        // Runs on the main-immediate dispatcher because LiveData.value may only be set on the main
        // thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val (startDate, endDate) =
                if (forceInit) {
                    // connectionIndex must be a valid index into userInputConnections; the loaded
                    // dates also become the committed range.
                    val connection =
                        bookingFlowFeatureRepository.fetchBookingFlowState().userInputConnections[calendarSettings.connectionIndex]
                    committedStartDate = connection.outboundDate
                    committedEndDate = connection.inboundDate
                    committedStartDate to committedEndDate
                } else {
                    pendingStartDate to pendingEndDate
                }

            // Settings dates are epoch days, and a null settings end date becomes a null last
            // date.
            val calendarItems =
                CalendarViewModelUtil.buildCalendarItems(
                    startDate = LocalDate.ofEpochDay(calendarSettings.startDate),
                    lastDate = calendarSettings.endDate?.let { LocalDate.ofEpochDay(it) },
                    searchType = calendarSettings.searchType,
                    outboundDate = calendarSettings.endDate?.let { LocalDate.ofEpochDay(it) },
                    inboundDate = startDate,
                    firstDate = endDate
                )

            val validity = CalendarViewModelUtil.getValidity(startDate, endDate, calendarSettings.searchType)

            calendarStateLiveData.value = CalendarState(
                calendarItems = calendarItems,
                calendarValidity = validity
            )
        }
    }
}
