/*
 * Loads the alternative flights offered for a booking's check-in group, publishes them as a
 * GoShowDataState, and lets the screen filter them by date, pick one, view its timeline and check
 * in on it. The check-in group is cached at construction and used by loading and tracking.
 * getAlternativeFlight must have produced a Success state before date filtering, flight selection
 * or check-in can work, because those methods read back the current dataState value. Check-in
 * outcomes go out once on checkinResult, while isWaiting reports whether a check-in request is
 * running.
 */
package com.garneren.mobile.android.goshow_ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.asLiveData
import com.garneren.mobile.android.common.util.extension.formatDuration
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.analytics.FlightDetailEventTracking
import com.garneren.mobile.android.goshow_ui.analytics.FlightOptionScreenEventTracking
import com.garneren.mobile.android.goshow_ui.analytics.GoShowBottomSheetEventTracking
import com.garneren.mobile.android.goshow_ui.enums.AlternativeFlightListEntryScreenType
import com.garneren.mobile.android.goshow_ui.model.CheckinWithAlternativeFlightResult
import com.garneren.mobile.android.goshow_ui.model.GoShowAlternativeFlightListData
import com.garneren.mobile.android.goshow_ui.state.GoShowDataState
import com.garneren.mobile.android.goshow_ui.util.buildTimelineSections
import com.garneren.mobile.android.goshow_ui.util.collectTravelDates
import com.garneren.mobile.android.goshow_ui.util.toCheckinException
import com.garneren.mobile.android.goshow_ui.util.toFlightListCardData
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * bookingCode keys every lookup in both repositories, so one instance serves exactly one booking.
 */
class GoShowViewModel(
    private val bookingCode: String,
    private val stringProvider: StringProvider,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val reservationRepository: IReservationRepository,
    private val goShowFlightOptionScreenEventTracking: FlightOptionScreenEventTracking,
    private val goShowFlightDetailEventTracking: FlightDetailEventTracking,
    private val goShowBottomSheetEventTracking: GoShowBottomSheetEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // ── LiveData ───────────────────────────────────────────────────────────

    private val mutableGoShowError = MutableLiveData<String>()
    private val goShowError: LiveData<String> =
        mutableGoShowError.asLiveData()

    private val mutableWaiting = MutableLiveData<Boolean>()
    private val waiting: LiveData<Boolean> = mutableWaiting.asLiveData()

    // ── StateFlow for the alternative flight list data ─────────────────────

    private val mutableDataState = MutableStateFlow<GoShowDataState>(GoShowDataState.Loading)
    /**
     * Starts as Loading. getAlternativeFlight and setGoShowError move it to Success or Error, and
     * the selection methods replace a Success with an updated copy.
     */
    val dataState: StateFlow<GoShowDataState> = mutableDataState

    // ── StateFlow for flight details state ─────────────────────────────────

    private val mutableFlightDetailsState = MutableStateFlow<FlightDetailsState>(FlightDetailsState.Loading)
    /**
     * Stays Loading until getAlternativeFlightDetail receives a non-null connection.
     */
    val flightDetailsState: StateFlow<FlightDetailsState> = mutableFlightDetailsState

    // ── SharedFlow for one-shot check-in result ─────────────────────────────

    private val mutableCheckinResult = MutableSharedFlow<CheckinWithAlternativeFlightResult>()
    /**
     * Has no replay, so a result emitted while nothing collects is lost. The screen has to be
     * collecting before it calls checkinWithAlternativeFlight.
     */
    val checkinResult: SharedFlow<CheckinWithAlternativeFlightResult> = mutableCheckinResult

    // ── Waiting state ──────────────────────────────────────────────────────

    private val waitingStateFlow = WaitingStateFlow()
    /**
     * True from startWaiting to stopWaiting inside checkinWithAlternativeFlight; validation
     * failures before that never raise it.
     */
    val isWaiting: StateFlow<Boolean> = waitingStateFlow.getStateFlow()

    /**
     * Read once at construction. If the repository had no group then, getAlternativeFlight and
     * trackSelectedGroup do nothing.
     */
    private var checkinGroups: CheckinGroups? = null

    init {
        checkinFeatureRepository.getCheckinGroups(bookingCode)?.let {
            checkinGroups = it
        }
    }

    fun getAlternativeFlight(isMyTripDetails: Boolean) {
        viewModelScope.launch(dispatcher.io()) {
            try {
                // A missing group or identifier returns without emitting, so dataState stays
                // Loading.
                val checkinGroups = checkinGroups ?: return@launch

                val flightToCheckin = checkinGroups.identifier ?: return@launch

                // The fetch failure is reported here and turned into null so the launch ends; the
                // outer catch covers failures in the mapping steps below.
                val checkinConnectionWithAlternativeList = try {
                    checkinFeatureRepository.getAlternativeFlightsForGoShow(flightToCheckin)
                } catch (e: Exception) {
                    mutableDataState.emit(GoShowDataState.Error(e.toCheckinException()))
                    null
                } ?: return@launch

                // Only the first connection's alternatives are shown; further connections are
                // ignored.
                val checkinLinks =
                    checkinConnectionWithAlternativeList.connections.firstOrNull()

                val alternativeFlightList =
                    checkinLinks?.alternativeConnections

                // Dates come only from flights other than the one currently booked, so the date
                // chips never offer the current flight's day by itself.
                val alternativeTravelDates =
                    alternativeFlightList?.filter { flight ->
                        flight.isCurrentFlight.not()
                    }?.collectTravelDates()

                // The currently booked flight becomes the checked card shown above the
                // alternatives.
                val checkedFlightData = alternativeFlightList
                    ?.firstOrNull { it.isCurrentFlight }
                    ?.toFlightListCardData(stringProvider)

                val datesToUse = alternativeTravelDates ?: emptyList()

                // The initial list shows flights on the first date only. With no dates, the
                // comparison is made against null.
                val filteredAlternativeFlightListData =
                    alternativeFlightList?.filterAlternativeFlightsByDateTime(datesToUse.firstOrNull())

                val alternativeFlightListEntryScreenType =
                    if (isMyTripDetails) AlternativeFlightListEntryScreenType.MY_TRIP_DETAILS_SCREEN
                    else AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN

                // Marks the first date as selected, e.g. dates [d1, d2, d3] become [(d1, true),
                // (d2, false), (d3, false)].
                val uniqueDateList = datesToUse.mapIndexed { index, date ->
                    date to (index == 0)
                }

                // Arguments are positional, so their order must match the
                // GoShowAlternativeFlightListData constructor.
                val goShowAlternativeFlightListData = GoShowAlternativeFlightListData(
                    alternativeFlightList ?: emptyList(),
                    checkedFlightData,
                    null, // the selected flight is only set once the user picks one
                    filteredAlternativeFlightListData ?: emptyList(),
                    checkinConnectionWithAlternativeList.notifications,
                    checkinConnectionWithAlternativeList.links,
                    checkinConnectionWithAlternativeList.errors,
                    alternativeFlightListEntryScreenType,
                    uniqueDateList,
                )
                mutableDataState.emit(GoShowDataState.Success(goShowAlternativeFlightListData))
            } catch (e: Exception) {
                mutableDataState.emit(GoShowDataState.Error(e.toCheckinException()))
            }
        }
    }

    /**
     * Runs the timeline and duration formatting off the main thread. A null connection leaves the
     * details state unchanged.
     */
    fun getAlternativeFlightDetail(checkinConnectionWithAlternative: CheckinConnectionWithAlternative?) {
        viewModelScope.launch(dispatcher.io()) {
            checkinConnectionWithAlternative?.let { alternative ->
                val timeline = alternative.buildTimelineSections()
                val duration = formatDuration(alternative.duration)
                mutableFlightDetailsState.emit(
                    FlightDetailsState.Success(
                        timeline,
                        FlightDetailsState.Success.FlightDetailsDuration(duration)
                    )
                )
            }
        }
    }

    /**
     * Updates dataState synchronously on the caller's thread. An id not found in the list sets the
     * selected card to null, clearing any earlier selection.
     */
    fun selectAlternativeFlight(
        alternativeFlightListData: GoShowAlternativeFlightListData?,
        alternativeConnectionId: String
    ) {
        alternativeFlightListData?.let { data ->
            val flight = data.alternativeFlightList?.firstOrNull {
                it.connectionId == alternativeConnectionId
            }
            val updatedData = data.copy(alternateSelectedFlight = flight?.toFlightListCardData(stringProvider, false))
            mutableDataState.value = GoShowDataState.Success(updatedData)
        }
    }

    /**
     * Does nothing unless dataState currently holds Success data.
     */
    fun selectAlternativeDate(date: LocalDate?, selectedDepartureDateIndex: Int) {
        (mutableDataState.value as? GoShowDataState.Success)
            ?.goShowAlternativeFlightData
            ?.let { data ->
                val alternativeFlights = data.alternativeFlightList.orEmpty()
                // The date list is rebuilt from the full flight list and marked by index, so index
                // and date must refer to the same entry. For example, index 1 over [d1, d2] gives
                // [(d1, false), (d2, true)].
                val alternativeTravelDates = alternativeFlights
                    .filter { flight -> flight.isCurrentFlight.not() }
                    .collectTravelDates()
                    .mapIndexed { index, localDate ->
                        localDate to (index == selectedDepartureDateIndex)
                    }

                // Filters from the full list, not the previously filtered one, so switching dates
                // never loses flights.
                val filteredAlternative = alternativeFlights.filterAlternativeFlightsByDateTime(date)
                val updatedData =
                    data.copy(
                        alternateFlight = filteredAlternative,
                        uniqueDepartureDateList = alternativeTravelDates
                    )
                mutableDataState.value = GoShowDataState.Success(updatedData)
            }
    }

    /**
     * Every path except a missing check-in group emits exactly one result.
     */
    fun checkinWithAlternativeFlight(selectedAlternativeConnectionId: String) {
        viewModelScope.launch(dispatcher.io()) {
            // Both values come from the current Success state; in any other state both are null
            // and a failure is emitted.
            val (selectedAlternative, checkinLink) =
                selectedAlternativeConnectionId.resolveAlternativeSelection()

            if (selectedAlternative == null || checkinLink == null) {
                mutableCheckinResult.emit(CheckinWithAlternativeFlightResult(false))
                return@launch
            }

            // Fetches the group again instead of using the cached one, and ends without any result
            // if the repository now has none.
            val checkinGroups = checkinFeatureRepository.getCheckinGroups(bookingCode) ?: return@launch
            // The alternative's link must be applied before checkinUrl is checked, since the check
            // reads the updated group.
            checkinGroups.updateCheckinLink(checkinLink)

            if (!checkinGroups.checkinUrl.isNotNullOrBlank()) {
                mutableCheckinResult.emit(CheckinWithAlternativeFlightResult(false))
                return@launch
            }
            waitingStateFlow.startWaiting()

            try {
                checkinFeatureRepository.performCheckin(
                    withConfirmation = true,
                    checkinGroups = checkinGroups,
                    alternative = selectedAlternative
                )
                mutableCheckinResult.emit(CheckinWithAlternativeFlightResult(true))
            } catch (e: CheckinException) {
                // Passes the API error message on so the screen can show it; other exceptions give
                // a failure with no message.
                mutableCheckinResult.emit(CheckinWithAlternativeFlightResult(false, e.apiError?.message))
            } catch (e: Exception) {
                mutableCheckinResult.emit(CheckinWithAlternativeFlightResult(false))
            } finally {
                // Runs on success and failure alike, so isWaiting never stays true after a
                // request.
                waitingStateFlow.stopWaiting()
            }
        }
    }

    // ── Tracking ───────────────────────────────────────────────────────────

    fun trackSelectedGroup() {
        // Without a cached group, nothing is tracked.
        checkinGroups?.let { groups ->
            goShowFlightOptionScreenEventTracking.trackFlightOptionScreen(groups, getFlightDirection())
        }
    }

    // ── Private / Helper functions ─────────────────────────────────────────

    private fun List<CheckinConnectionWithAlternative>.filterAlternativeFlightsByDateTime(
        selectedDateTime: LocalDate?
    ): List<FlightListCardData> =
        asSequence()
            .filterNot { it.isCurrentFlight }
            .map { it.toFlightListCardData(stringProvider) }
            .filter { alternative ->
                // When the date cannot be formatted, Unit is compared and no flight matches
                alternative.departureDate ==
                        selectedDateTime?.let {
                            try {
                                // The pattern comes from a string resource, so it has to produce
                                // the same text as the cards' departureDate for any flight to
                                // match.
                                it.format(
                                    DateTimeFormatter.ofPattern(
                                        stringProvider.getString(R.string.goshow_date_format)
                                    )
                                )
                            } catch (e: DateTimeException) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
            }.toList()

    /**
     * Reports "outbound" when the reservation's first connection has a departure. A missing
     * reservation or connection gives "inbound".
     */
    private fun getFlightDirection(): String {
        val flightConnection: ResConnection? =
            reservationRepository.getReservation(bookingCode)?.connections?.firstOrNull()
        return if (flightConnection?.departure != null) {
            "outbound"
        } else {
            "inbound"
        }
    }

    /**
     * Null when the data carries no check-in links or no check-in link href.
     */
    fun GoShowAlternativeFlightListData.getCheckinLink(): String? =
        checkinLinks?.checkinLink?.href

    /**
     * The receiver string is the connection id to look up.
     */
    fun String.resolveAlternativeSelection(): Pair<CheckinConnectionWithAlternative?, String?> {
        val goShowAlternativeFlightListData =
            (mutableDataState.value as? GoShowDataState.Success)?.goShowAlternativeFlightData

        return Pair(
            first = findAlternativeById(goShowAlternativeFlightListData, this),
            second = goShowAlternativeFlightListData?.getCheckinLink()
        )
    }

    /**
     * Searches the full list, including the current flight, so a current flight's id also
     * resolves.
     */
    fun findAlternativeById(
        alternativeFlightListData: GoShowAlternativeFlightListData?,
        alternativeConnectionId: String
    ): CheckinConnectionWithAlternative? = alternativeFlightListData?.alternativeFlightList?.firstOrNull {
        it.connectionId == alternativeConnectionId
    }

    /**
     * Replaces any loaded data with an Error wrapping the message as an API error, so a screen
     * showing the list switches to its error view.
     */
    fun setGoShowError(message: String) {
        viewModelScope.launch(dispatcher.io()) {
            mutableDataState.emit(GoShowDataState.Error(CheckinException(CheckinApiError(message = message))))
        }
    }
}
