/*
 * Loads the alternative flights a go-show passenger can switch to, exposes them as screen state,
 * and checks passengers in on a chosen one. getAlternativeFlight takes its link from the booking's
 * cached check-in groups and fills dataState with a Success that holds all connections, date tabs
 * and the cards of the first date. updateDates and updateSelectedAlternative then rebuild that
 * Success, so they only act after a load or on data passed to them. checkinWithAlternativeFlight
 * reads the current Success to find the chosen connection and link, and reports its outcome
 * through results while waitingState marks the call in flight. The tracking methods send analytics
 * events, using the filtered alternatives list stored by the last load.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel.goshow

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.goshow.GoShowGTMEventTracking
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListEntryScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.checkin_ui.enums.goshow.GoShowAlternativeFlightClickActionType
import com.garneren.mobile.android.checkin_ui.extension.collectAlternativeDates
import com.garneren.mobile.android.checkin_ui.extension.toAlternativeTimelineSections
import com.garneren.mobile.android.checkin_ui.extension.toFlightListCardData
import com.garneren.mobile.android.checkin_ui.model.goshow.CheckinWithAlternativeFlightResult
import com.garneren.mobile.android.checkin_ui.model.goshow.GoShowAlternativeFlightListData
import com.garneren.mobile.android.checkin_ui.state.goshow.GoShowDataState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.DateTimeException
import java.time.LocalDate
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The booking code keys both cache reads of check-in groups, the one in init and the one made
 * again at check-in time.
 */
class GoShowViewModel(
    private val bookingCode: String,
    private val stringProvider: StringProvider,
    private val appDateFormatter: AppDateFormatter,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val goShowEventTracking: GoShowEventTracking,
    private val goShowGTMEventTracking: GoShowGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // ─── Loading (LiveData) ───────────────────────────────────────────────────

    private val mutableLoading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = mutableLoading.toSingleEvent()

    // ─── Screen State (StateFlow) ─────────────────────────────────────────────

    /** Holds the screen state: Loading, Success or Error. */
    private val mutableDataState: MutableStateFlow<GoShowDataState> =
        MutableStateFlow(GoShowDataState.Loading)
    /**
     * Starts as Loading and is replaced by getAlternativeFlight, postGoShowError, updateDates and
     * updateSelectedAlternative. updateSelectedAlternative can set Success even without a prior
     * load, because it takes its data as an argument.
     */
    val dataState: StateFlow<GoShowDataState> = mutableDataState

    // ─── Flight Details (StateFlow) ───────────────────────────────────────────

    /** Holds the flight details state. */
    private val mutableDetailsState: MutableStateFlow<FlightDetailsState> =
        MutableStateFlow(FlightDetailsState.Loading)
    /**
     * Stays Loading until getAlternativeFlightDetail runs on a non-null connection; nothing in
     * this class sets it back to Loading.
     */
    val detailsState: StateFlow<FlightDetailsState> = mutableDetailsState

    // ─── One-shot Events (SharedFlow) ─────────────────────────────────────────

    /** One-shot check-in result, signals success or failure. */
    private val mutableResultFlow = MutableSharedFlow<CheckinWithAlternativeFlightResult>()
    /**
     * Created with no replay and no extra buffer, so emit suspends until current subscribers take
     * the value, and a result emitted while nobody collects is dropped.
     */
    private val resultFlow: SharedFlow<CheckinWithAlternativeFlightResult> = mutableResultFlow

    // ─── Internal State ───────────────────────────────────────────────────────

    /** Tracks ongoing check-in operations. */
    private val waitingStateFlow = WaitingStateFlow()
    /**
     * Backed by the WaitingStateFlow that checkinWithAlternativeFlight acquires right before the
     * check-in call and releases in its finally block.
     */
    val waitingState: StateFlow<Boolean> = waitingStateFlow.flow

    /** Stores the raw domain models for alternatives after the screen is successfully loaded. */
    private var alternatives: List<CheckinConnectionWithAlternative> = emptyList()

    /** Stores the checkin group state from cache. */
    private var checkinGroups: CheckinGroups? = null

    /** Restores the cached check-in groups of the booking. */
    init {
        // The cache is read only once, here; getAlternativeFlight uses this snapshot for its link,
        // so if nothing was cached at construction, a later load emits nothing and the screen
        // stays Loading.
        checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)?.let {
            checkinGroups = it
        }
    }

    /** One-shot result flow for the check-in with an alternative flight. */
    val results: SharedFlow<CheckinWithAlternativeFlightResult>
        get() = resultFlow

    /**
     * Keeps only non-active alternatives whose card departure date equals the selected date,
     * formatted with the card's own pattern (ShortDayMonth). This is a plain string comparison, so
     * that pattern must give the same text as the card's departureDate. With a null date only cards
     * with a null departureDate are kept.
     */
    private fun buildFlightCards(
        alternatives: List<CheckinConnectionWithAlternative>,
        selectedDepartureDate: LocalDate?
    ): List<FlightListCardData> {
        // Example: with one active connection and two non-active ones, one dated on the selected
        // day and one on the next, only the card of the first non-active connection is returned.
        // The sequence is lazy, and each card is mapped before its date is compared.
        return alternatives
            .asSequence()
            .filter { !it.isActive() }
            .map { alternative ->
                alternative.toFlightListCardData(
                    appDateFormatter = appDateFormatter
                )
            }.filter { card ->
                card.departureDate == selectedDepartureDate?.let { date ->
                    try {
                        // The selected date is formatted inside the filter, so once per card; a
                        // DateTimeException is recorded to Crashlytics instead of being thrown.
                        appDateFormatter.formatLocalDate(date, AppDateFormatType.ShortDayMonth)
                    } catch (exception: DateTimeException) {
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }
                }
            }.toList()
    }

    /**
     * Only forwards to the GTM tag for the flight details overlay and reads no state.
     */
    fun trackGtmNavigation() {
        goShowGTMEventTracking.trackAlternativeFlightDetailsOverlay()
    }

    /**
     * Searches AlternativeFlightList, which also holds the active flight, so the current
     * connection's id matches too. It returns null for null data or no match, and the first match
     * wins on duplicate ids.
     */
    fun findAlternative(
        data: GoShowAlternativeFlightListData?,
        alternativeConnectionId: String
    ): CheckinConnectionWithAlternative? {
        return data?.AlternativeFlightList?.firstOrNull {
            it.id == alternativeConnectionId
        }
    }

    /** Looks up the alternative with this connection id and the check-in link of the current data. */
    fun String.findSelectedAlternative(): Pair<CheckinConnectionWithAlternative?, String?> {
        // Reads dataState at call time; while it is Loading or Error, both parts of the pair are
        // null.
        val current = (mutableDataState.value as? GoShowDataState.Success)?.goShowAlternativeFlightData
        return findAlternative(current, this) to current?.getCheckinLinkUrl()
    }

    /** Tracks a click on an alternative flight action. */
    fun trackAlternativeClick(goShowAlternativeFlightClickActionType: GoShowAlternativeFlightClickActionType) {
        // Only the two change-flight actions map to a status string; every other action type is
        // tracked with a null status.
        val statusString = when (goShowAlternativeFlightClickActionType) {
            GoShowAlternativeFlightClickActionType.GO_SHOW_CHANGE_FLIGHT_SELECT_FLIGHT ->
                "select"
            GoShowAlternativeFlightClickActionType.GO_SHOW_CHANGE_FLIGHT_JOIN_WAITLIST ->
                "waitlist"

            else -> null
        }
        goShowEventTracking.trackAlternativeFlightClick(goShowAlternativeFlightClickActionType, statusString)
    }

    fun trackScreenView(alternativeFlightListScreenType: AlternativeFlightListScreenType) {
        // Connections without availability are skipped, and any code other than AVAILABLE counts
        // as waitlist. For example, codes AVAILABLE, null and FULL give "select;waitlist".
        val availabilityStatuses = alternatives.mapNotNull { it.availability?.code }
            .map { code -> if (code == "AVAILABLE") "select" else "waitlist" }
            .filter { it.isNotBlank() }
            .joinToString(";")
        // Counts every stored alternative, including those without availability, so the example
        // above gives "3". The list excludes the active flight and is empty before the first
        // successful load.
        val flightCount = alternatives.size.toString()
        goShowEventTracking.trackAlternativeFlightListScreen(alternativeFlightListScreenType, availabilityStatuses, flightCount)

        // Fire the corresponding GTM screen-view tag.
        when (alternativeFlightListScreenType) {
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN ->
                goShowGTMEventTracking.trackChangeFlightScreen()
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_SUMMARY_SCREEN ->
                goShowGTMEventTracking.trackFlightSummaryScreen()
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_SUMMARY ->
                goShowGTMEventTracking.trackWaitlistSummaryScreen()
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_INFORMATION ->
                goShowGTMEventTracking.trackWaitlistInformationOverlay()
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_CONFIRMATION ->
                goShowGTMEventTracking.trackChangeFlightSelectionConfirmationOverlay()
            AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_WAITLIST_CONFIRMATION ->
                goShowGTMEventTracking.trackWaitlistSummaryOverlay()
        }
    }

    fun postGoShowError(message: String) {
        // Wraps the message in a CheckinApiError inside a CheckinException and replaces whatever
        // state is shown, including a loaded Success.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            mutableDataState.emit(
                GoShowDataState.Error(CheckinException(CheckinApiError(message)))
            )
        }
    }

    fun updateDates(selectedDate: LocalDate?, tabIndex: Int) {
        // Returns silently unless a Success is currently shown.
        val current = (mutableDataState.value as? GoShowDataState.Success)?.goShowAlternativeFlightData ?: return
        val newCards = buildFlightCards(current.AlternativeFlightList, selectedDate)
        // Example: tabs [(d1,true),(d2,false),(d3,false)] with tabIndex 2 become
        // [(d1,false),(d2,false),(d3,true)]. An index outside the range leaves every tab
        // unselected, while the cards still follow selectedDate.
        val newTabs = current.uniqueDepartureDateList.map { it.first }.mapIndexed { i, date -> date to (i == tabIndex) }.toImmutableList()
        // copy keeps the other fields, such as currentFlight and alternateSelectedFlight, from the
        // current Success.
        val updatedData = current.copy(alternativeFlightCardList = newCards, uniqueDepartureDateList = newTabs)
        mutableDataState.value = GoShowDataState.Success(goShowAlternativeFlightData = updatedData)
    }

    /**
     * With null data nothing changes. When no connection matches the id, alternateSelectedFlight
     * is set to null rather than left as it was.
     */
    fun updateSelectedAlternative(data: GoShowAlternativeFlightListData?, alternativeConnectionId: String) {
        val current = data ?: return
        val target = current.AlternativeFlightList.firstOrNull { it.id == alternativeConnectionId }
        val updated = current.copy(
            alternateSelectedFlight = target?.toFlightListCardData(
                appDateFormatter = appDateFormatter
            )
        )
        mutableDataState.value = GoShowDataState.Success(goShowAlternativeFlightData = updated)
    }

    fun checkinWithAlternativeFlight(selectedAlternativeConnectionId: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The lookup runs inside the coroutine, so it uses dataState as it is when the
            // coroutine runs, not when the call was made.
            val (selectedAlternative, checkinLinkUrl) = selectedAlternativeConnectionId.findSelectedAlternative()

            // A missing connection or missing check-in link emits an empty result with no status
            // and no message.
            if (selectedAlternative != null && checkinLinkUrl != null) {
                // The cache is read again here rather than using the checkinGroups field. If
                // nothing is cached, no result is emitted at all.
                checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)?.let { state ->
                    state.setCheckinLinkUrl(checkinLinkUrl)

                    // Without prompt questions, no check-in call is made and an empty result is
                    // emitted.
                    if (state.promptQuestionList.isNotEmptyCollection()) {
                        waitingStateFlow.acquire()

                        @Suppress("TooGenericExceptionCaught")
                        try {
                            // Only when this call returns is a result with status true emitted.
                            checkinFeatureRepository.checkInPassengers(true, state, selectedAlternative)
                            val successResult = CheckinWithAlternativeFlightResult(status = true)
                            mutableResultFlow.emit(successResult)
                        } catch (checkinException: CheckinException) {
                            // The message is the API error's description and may be null when the
                            // exception carries no error.
                            val errorMsg = checkinException.error?.description
                            val errorResult = CheckinWithAlternativeFlightResult(exceptionMessage = errorMsg)
                            mutableResultFlow.emit(errorResult)
                        } catch (exception: Exception) {
                            // Fallback for any other failure
                            val fallbackError = CheckinWithAlternativeFlightResult()
                            mutableResultFlow.emit(fallbackError)
                        } finally {
                            // Release runs on every path out of the try, including a failing emit,
                            // so waitingState does not stay set after the call.
                            waitingStateFlow.release()
                        }
                    } else {
                        mutableResultFlow.emit(CheckinWithAlternativeFlightResult())
                    }
                }
            } else {
                mutableResultFlow.emit(CheckinWithAlternativeFlightResult())
            }
        }
    }

    /**
     * isAfterCheckIn only chooses the entry screen type stored in the loaded data.
     */
    fun getAlternativeFlight(isAfterCheckIn: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // Without cached groups or a go-show link, nothing is emitted and dataState keeps
                // its previous value.
                checkinGroups?.links?.alternativeFlightsForGoShowLink?.href?.let { url ->
                    var goShowAlternativeFlightData: CheckinAlternativeFlights? = null

                    try {
                        goShowAlternativeFlightData =
                            checkinFeatureRepository.getAlternativeFlightsForGoShow(url)
                    } catch (exception: CheckinException) {
                        // The fetch failure becomes Error and leaves the model null, so the block
                        // below is skipped and no Success follows it.
                        mutableDataState.emit(GoShowDataState.Error(exception))
                    }
                    goShowAlternativeFlightData?.let { model ->
                        val connectionsWithAlternative =
                            model.connectionList.firstOrNull()?.getAvailableAndWaitingAlternativeConnectionsSortedByDepartureDate(appDateFormatter)

                        // Dates come from non-active connections only, so the active flight's date
                        // never gets a tab unless an alternative shares it.
                        val uniqueDates = connectionsWithAlternative
                            ?.filter { !it.isActive() } // Filter out active (current flight)
                            ?.collectAlternativeDates() ?: emptyList()

                        // alternatives excludes the active (current) flight, while
                        // AlternativeFlightList below keeps it. Tracking counts use this filtered
                        // list.
                        alternatives = connectionsWithAlternative?.filter { !it.isActive() } ?: emptyList()
                        // Unlike alternatives, this keeps the active connection, so
                        // findAlternative and updateDates see the full list.
                        val all = connectionsWithAlternative ?: emptyList()
                        // currentFlight is the card of the first active connection, or null if
                        // none is active.
                        val currentCard = connectionsWithAlternative?.firstOrNull { it.isActive() }
                            ?.toFlightListCardData(
                                appDateFormatter = appDateFormatter
                            )
                        // Cards of the first departure date.
                        val initialCards = connectionsWithAlternative?.let { alts ->
                            buildFlightCards(alts, uniqueDates.firstOrNull())
                        } ?: emptyList()
                        // An empty connectionList still gives a Success, with no tabs, no cards
                        // and a null current flight; the first tab is the one preselected.
                        val data = GoShowAlternativeFlightListData(
                            AlternativeFlightList = all,
                            currentFlight = currentCard,
                            alternativeFlightCardList = initialCards,
                            notificationList = model.notificationList,
                            checkinLinks = model.links,
                            errorList = model.errorList,
                            alternativeFlightListEntryScreenType = if (isAfterCheckIn) {
                                AlternativeFlightListEntryScreenType.MY_TRIP_DETAILS_SCREEN
                            } else {
                                AlternativeFlightListEntryScreenType.PAX_HUB_SCREEN
                            },
                            uniqueDepartureDateList = uniqueDates.mapIndexed { index, date ->
                                date to (index == 0)
                            }.toImmutableList()
                        )
                        mutableDataState.emit(GoShowDataState.Success(data))
                    }
                }
            } catch (exception: CheckinException) {
                // Catches a CheckinException thrown elsewhere in the block; the inner catch
                // already turns a failed fetch into Error.
                mutableDataState.emit(GoShowDataState.Error(exception))
            }
        }
    }

    /**
     * This is a member extension on a nullable connection, so it can only be called where the
     * ViewModel is in scope. A null receiver leaves detailsState unchanged, and the duration text
     * is built by formatIsoDuration from the connection's label.
     */
    fun CheckinConnectionWithAlternative?.getAlternativeFlightDetail() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            this@getAlternativeFlightDetail?.let { connection ->
                val state = FlightDetailsState.Success(
                    timelineSectionItems = connection.toAlternativeTimelineSections(appDateFormatter),
                    duration = FlightDetailsState.Success.FlightDetailsDuration(
                        formatIsoDuration(connection.label)
                    )
                )
                mutableDetailsState.emit(state)
            }
        }
    }

    /**
     * Returns null when the links, the check-in link or its href is missing, which makes
     * checkinWithAlternativeFlight emit an empty result.
     */
    fun GoShowAlternativeFlightListData.getCheckinLinkUrl(): String? {
        return checkinLinks?.checkinLink?.href
    }
}
