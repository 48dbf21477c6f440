/*
 * Drives the disruption screens from one loaded SSCOPAlternativeFlightListUIData. Creation starts
 * loadAlternativeFlights, which fetches the check-in groups, then their alternatives, builds the
 * UI data and publishes it on two state flows. From then on each screen action copies the current
 * Success data, changes it, runs refreshActive to rebuild the shown leg's cards and publishes the
 * copy; while the data state is not Success these actions do nothing. Choices are kept both in
 * that data and in private fields: outboundChoice for a same-day return's outbound leg,
 * rebookedConnection for the rebooked flight and _connectionWithAlternative for the selection.
 * Transfers run in viewModelScope and report on alternativeFlightIssued.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel.sscop

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RebookingConfirmedData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.rebookingconfirmed.RebookingConfirmedSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPEventTracking
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPClickActionTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SameDayReturnAltFlightListScreenTypeEnum
import com.garneren.mobile.android.checkin_ui.enums.sscop.SameDayReturnConfirmFlightScreenTypeEnum
import com.garneren.mobile.android.checkin_ui.extension.collectAlternativeDates
import com.garneren.mobile.android.checkin_ui.extension.getFirstSegmentLocalDate
import com.garneren.mobile.android.checkin_ui.extension.getRebookingNotificationMessages
import com.garneren.mobile.android.checkin_ui.extension.getUnavailableDatesMap
import com.garneren.mobile.android.checkin_ui.extension.toFlightListCardData
import com.garneren.mobile.android.checkin_ui.model.goshow.CheckinWithAlternativeFlightResult
import com.garneren.mobile.android.checkin_ui.model.samedayreturn.SSCOPSameDayReturnDataUIData
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPAlternativeFlightListUIData
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPFilterState
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortOption
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPAlternativeFlightListState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPInboundAlternativesState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.time.LocalDate
import kotlin.jvm.internal.Ref

/**
 * View model of the disruption (SSCOP) flow: a cancelled or delayed flight, the flight the
 * passengers were rebooked on, and the alternative flights they can pick instead, on a one-way trip
 * or on both legs of a same-day return.
 *
 * On creation it fetches the check-in groups through the rebooking link of [pnrsToProceed], then
 * the alternatives of the disrupted connection(s) through the groups' alternative-connections link.
 */
class SSCOPViewModel internal constructor(
    internal val appDateFormatter: AppDateFormatter,
    private val pnrsToProceed: SSCOPCheckinGroupModel?,
    internal val stringProvider: StringProvider,
    internal val checkinFeatureRepository: ICheckinFeatureRepository,
    private val sscopEventTracking: SSCOPEventTracking,
    internal val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * Empty when there is no model; loadAlternativeFlights then fails with a CheckinException, and
     * later transfer calls still receive this empty code.
     */
    private val bookingCode: String = pnrsToProceed?.bookingCode.orEmpty()

    /**
     * Carries the full data of the disruption screens and stays Success when the list state turns
     * into Error for lack of alternatives.
     */
    private val _sscopDataState = MutableStateFlow<SSCOPDataState>(SSCOPDataState.Loading)
    val sscopDataState: StateFlow<SSCOPDataState> = _sscopDataState.asStateFlow()

    /**
     * Usually the same data as _sscopDataState, but turns into Error with an error type when the
     * load fails or finds no alternatives; publish overwrites such an Error with Success.
     */
    private val _alternativeFlightListState =
        MutableStateFlow<SSCOPAlternativeFlightListState>(SSCOPAlternativeFlightListState.Loading)
    val alternativeFlightListState: StateFlow<SSCOPAlternativeFlightListState> = _alternativeFlightListState.asStateFlow()

    /**
     * Null while no inbound fetch has been started or after resetInboundAlternativesState;
     * otherwise the progress and outcome of fetchInboundAlternatives.
     */
    private val _inboundAlternativesState = MutableStateFlow<SSCOPInboundAlternativesState?>(null)
    val inboundAlternativesState: StateFlow<SSCOPInboundAlternativesState?> = _inboundAlternativesState.asStateFlow()

    private val _noAlternativeBanner = MutableStateFlow<SSCOPNoAlternativeBannerItem?>(null)
    val noAlternativeBanner: StateFlow<SSCOPNoAlternativeBannerItem?> = _noAlternativeBanner.asStateFlow()

    private val _flightDetailsState = MutableStateFlow<FlightDetailsState>(FlightDetailsState.Loading)
    val flightDetailsState: StateFlow<FlightDetailsState> = _flightDetailsState.asStateFlow()

    /**
     * Set by the load and replaced by the groups each transfer returns, so loadNoAlternativeBanner
     * reads the latest links.
     */
    private val _checkinGroups = MutableStateFlow<CheckinGroups?>(null)
    val checkinGroups: StateFlow<CheckinGroups?> = _checkinGroups.asStateFlow()

    /** The alternative the passengers are being moved to. */
    private val _connectionWithAlternative = MutableStateFlow<CheckinConnectionWithAlternative?>(null)

    /**
     * Held between acquire and release in confirmRebooking.
     */
    private val waitingStateFlow = WaitingStateFlow()
    /** True while the rebooking is being confirmed. */
    val navigationLoading: StateFlow<Boolean> = waitingStateFlow.flow
    /** True while the repository waits for the transfer to an alternative to complete. */
    val isLoading: StateFlow<Boolean> = checkinFeatureRepository.getLoadingStateFlow()
    /** Time left, as given by the transfer polling of the repository. */
    val elapsedTime: StateFlow<Long> = checkinFeatureRepository.getCountdownFlow()

    /**
     * Set only when a transfer fails with REBOOKING_STILL_IN_PROGRESS; cleared at the start of
     * each transfer and by onTransferTimeout.
     */
    private val _sscopTransferTimeout = MutableStateFlow(false)
    /** True once the transfer to an alternative gave up waiting for its result. */
    val sscopTransferTimeout: StateFlow<Boolean> = _sscopTransferTimeout.asStateFlow()

    /**
     * With the default of no replay and no buffer, emit waits for the current collectors, and a
     * result emitted while nobody collects is lost, so the screen has to be collecting before it
     * starts a transfer.
     */
    private val _alternativeFlightIssued = MutableSharedFlow<CheckinWithAlternativeFlightResult>()
    /** One result per transfer to an alternative flight. */
    val alternativeFlightIssued: SharedFlow<CheckinWithAlternativeFlightResult> = _alternativeFlightIssued.asSharedFlow()

    /** The screen last shown, used as the flow of the tracked events. */
    private var screenViewType: SSCOPScreenViewTypeEnum = SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN

    /** Set when the user leaves the rebooked flight unconfirmed while the rebooking goes on. */
    var isRebookingStillInProgress: Boolean = false
        private set

    /**
     * These give code in the module write access to the flows; whatever it sets is what the public
     * read-only flows show.
     */
    internal fun inboundAlternativesFlow(): MutableStateFlow<SSCOPInboundAlternativesState?> = _inboundAlternativesState

    internal fun noAlternativeBannerFlow(): MutableStateFlow<SSCOPNoAlternativeBannerItem?> = _noAlternativeBanner

    internal fun flightDetailFlow(): MutableStateFlow<FlightDetailsState> = _flightDetailsState

    /**
     * Returns the mutable flow typed as read-only, so outside callers can only observe the
     * selection.
     */
    fun connectionWithAlternativeState(): StateFlow<CheckinConnectionWithAlternative?> = _connectionWithAlternative

    /**
     * Null during Loading and after an Error, which turns update and every action built on it into
     * a no-op.
     */
    private fun currentData(): SSCOPAlternativeFlightListUIData? =
        (_sscopDataState.value as? SSCOPDataState.Success)?.sscopAlternativeFlightListUIData

    /**
     * Writes both flows together so the disruption screens and the list never show different data
     * after a user action.
     */
    private fun publish(data: SSCOPAlternativeFlightListUIData) {
        _sscopDataState.value = SSCOPDataState.Success(data)
        _alternativeFlightListState.value = SSCOPAlternativeFlightListState.Success(data)
    }

    /** Fetches the check-in groups of the disrupted booking and its alternative flights. */
    private fun loadAlternativeFlights() {
        // Runs on the main immediate dispatcher; only CheckinException is caught, so any other
        // exception from the repository is not handled here.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // No model or no groups lands in the catch below, which puts both flows into
                // Error.
                val model = pnrsToProceed ?: throw CheckinException()
                // The repository takes the rebooking link, the operating flight and the last name
                // in this order.
                val groups = checkinFeatureRepository.fetchCheckinGroups(
                    model.bookingCode,
                    model.sscopRebookLink,
                    model.airlineCode,
                    model.operatingFlightNumber,
                    model.lastName
                ) ?: throw CheckinException()
                _checkinGroups.value = groups
                // Without an alternative-connections link no second request is made and
                // buildUiData gets null, which yields empty lists and the no-alternatives error.
                val alternatives = groups.links?.alternativeConnectionsByDateLink?.href?.let { url ->
                    checkinFeatureRepository.getAlternativeFlightsForSSCOP(url)
                }
                // buildUiData also sets rebookedConnection while it runs, so the rebooked flight
                // is known before the data is published.
                val data = buildUiData(groups, alternatives)
                _sscopDataState.value = SSCOPDataState.Success(data)
                // No alternatives on either leg and no first error in the data →
                // Error(NO_ALTERNATIVE_FLIGHTS) on the list state, while _sscopDataState keeps the
                // Success data.
                _alternativeFlightListState.value = if (data.shouldShowNoAlternativeFlightsScreen) {
                    SSCOPAlternativeFlightListState.Error(data.firstError?.name ?: NO_ALTERNATIVE_FLIGHTS)
                } else {
                    SSCOPAlternativeFlightListState.Success(data)
                }
            } catch (e: CheckinException) {
                _sscopDataState.value = SSCOPDataState.Error(e)
                // An exception that carries no error falls back to GENERIC_ERROR.
                _alternativeFlightListState.value = SSCOPAlternativeFlightListState.Error(e.error?.name ?: GENERIC_ERROR)
            }
        }
    }

    private fun buildUiData(
        groups: CheckinGroups,
        alternatives: CheckinAlternativeFlights?
    ): SSCOPAlternativeFlightListUIData {
        // The first connection is the outbound and the second the inbound; any further connections
        // are not used.
        val connections = alternatives?.connectionList.orEmpty()
        val outboundConnection = connections.firstOrNull()
        // A second disrupted connection makes it a same-day return: outbound and inbound.
        val inboundConnection = connections.getOrNull(1)
        val isSameDayReturn = inboundConnection != null
        val outbound = outboundConnection.alternativesOf()
        val inbound = inboundConnection.alternativesOf()
        val outboundDates = outbound.collectAlternativeDates()
        val inboundDates = inbound.collectAlternativeDates()
        // A connection that comes with its original connection is the flight the airline rebooked
        // the passengers on; the original one is the disrupted flight.
        val originalConnection = outboundConnection?.alternativeConnection
        // Outbound connection A carrying original connection B → rebookedConnection = A, the
        // initial card shows B and the rebooked card shows A. Without B, A itself is the initial
        // flight and there is no rebooked card.
        rebookedConnection = outboundConnection?.takeIf { originalConnection != null }
        // Falls back to the first connection of the groups when the alternatives response had no
        // connections.
        val initialFlight = (originalConnection ?: outboundConnection)?.toFlightListCardData(appDateFormatter)
            ?: groups.connectionList.firstOrNull()?.toFlightListCardData(appDateFormatter)
        val rebookedFlight = rebookedConnection?.toFlightListCardData(appDateFormatter, isRebooked = true)
        // The first card list shows the first date's alternatives with no filter and the default
        // sort, the same state refreshActive reaches for an untouched list.
        val outboundCards = cardsOf(outbound, outboundDates.firstOrNull(), SSCOPFilterState(), SSCOPSortState())
        // The same-day return block exists only when a second connection came back; otherwise it
        // is null and confirmAlternativeFlight takes the one-way path.
        val sameDayReturn = if (isSameDayReturn) {
            SSCOPSameDayReturnDataUIData(
                titleResourceId = R.string.sscop_same_day_return_title,
                subTitleResourceId = R.string.sscop_same_day_return_subtitle,
                continueButtonResourceId = R.string.sscop_same_day_return_continue,
                outboundFlightConnection = outboundConnection,
                inboundFlightConnection = inboundConnection,
                outboundFlightListCardData = outboundConnection?.toFlightListCardData(appDateFormatter, isSameDayReturn = true),
                inboundFlightListCardData = inboundConnection?.toFlightListCardData(appDateFormatter, isSameDayReturn = true),
                showCancelItineraryButton = groups.links?.cancelItineraryLink?.href != null,
                showBrowseAlternativeFlightButton = outbound.isNotEmpty() || inbound.isNotEmpty(),
                automationTag = "sscop_same_day_return",
                hasOutboundFlightDisrupted = outboundConnection?.isCurrentNotAvailable() == true,
                hasInboundFlightDisrupted = inboundConnection?.isCurrentNotAvailable() == true,
            )
        } else {
            null
        }
        // The working date lists flag their first date as selected, the original lists flag none;
        // resetAlternativeFlights rebuilds the outbound tabs from the original and flags the first
        // again. The alternatives' errors are used only when there are some: an empty list falls
        // back to groups.errorList.
        return SSCOPAlternativeFlightListUIData(
            outboundAlternativeFlightList = outbound,
            inboundAlternativeFlightList = inbound,
            initialFlightCardData = initialFlight,
            rebookingFlightCardData = rebookedFlight,
            notificationList = getRebookingNotificationMessages(groups.notificationList),
            rebookingConfirmedLink = pnrsToProceed?.confirmRebookingLink,
            errorList = alternatives?.errorList?.takeIf { it.isNotEmpty() } ?: groups.errorList,
            sscopDisruptionReassuranceScreenView = if (rebookedFlight != null) {
                // The rebooking screen is chosen only when a rebooked flight card could be built.
                SSCOPScreenViewTypeEnum.SSCOP_REBOOKING_SCREEN
            } else {
                SSCOPScreenViewTypeEnum.SSCOP_NOT_REBOOKED_SCREEN
            },
            cancelItineraryLink = groups.links?.cancelItineraryLink?.href,
            transferLink = groups.links?.transferLink?.href,
            shouldShowNoAlternativeFlightsScreen = outbound.isEmpty() && inbound.isEmpty(),
            outboundUniqueDepartureDateList = outboundDates.mapIndexed { index, date -> date to (index == 0) }.toImmutableList(),
            inboundUniqueDepartureDateList = inboundDates.mapIndexed { index, date -> date to (index == 0) }.toImmutableList(),
            originalOutboundUniqueDepartureDateList = outboundDates.map { it to false }.toImmutableList(),
            originalInboundUniqueDepartureDateList = inboundDates.map { it to false }.toImmutableList(),
            originalOutboundAlternativeFlightList = outbound,
            originalInboundAlternativeFlightList = inbound,
            outboundAlternativeFlightCardList = outboundCards,
            inboundAlternativeFlightCardList = cardsOf(inbound, inboundDates.firstOrNull(), SSCOPFilterState(), SSCOPSortState()),
            isCancelItineraryLinkAvailable = groups.links?.cancelItineraryLink?.href != null,
            isCheckedInBaggageFullyAccepted = groups.isCheckedInBaggageFullyAccepted,
            hasPendingCheckin = groups.hasPendingCheckin,
            isSameDayReturn = isSameDayReturn,
            sscopSameDayReturnDataUIData = sameDayReturn,
            alternativeInboundConnectionsByDateUrl = groups.links?.alternativeInboundConnectionsByDateLink?.href,
            activeInitialFlightCardData = initialFlight,
            activeUniqueDepartureDateList = outboundDates.mapIndexed { index, date -> date to (index == 0) }.toImmutableList(),
            activeAlternativeFlightCardList = outboundCards,
            outboundNoFlightsMessagesByDate = outboundConnection?.getUnavailableDatesMap().orEmpty(),
            inboundNoFlightsMessagesByDate = inboundConnection?.getUnavailableDatesMap().orEmpty(),
            activeNoFlightMessage = outboundDates.firstOrNull()?.let { outboundConnection?.getUnavailableDatesMap()?.get(it) },
        )
    }

    /** The bookable alternatives of a disrupted connection, the connection itself left out. */
    private fun CheckinConnectionWithAlternative?.alternativesOf(): List<CheckinConnectionWithAlternative> {
        // A null connection, as for the inbound leg of a one-way trip, gives an empty list.
        val connection = this ?: return emptyList()
        // The connection itself is dropped by identity and every alternative reporting isActive()
        // is dropped too; the rest keeps the departure-date order of the call.
        return connection.getAvailableAndWaitingAlternativeConnectionsSortedByDepartureDate(appDateFormatter)
            .filter { it !== connection && !it.isActive() }
    }

    /** The cards of the alternatives that leave on [date], filtered and sorted as asked. */
    private fun cardsOf(
        alternatives: List<CheckinConnectionWithAlternative>,
        date: LocalDate?,
        filter: SSCOPFilterState,
        sort: SSCOPSortState
    ): List<FlightListCardData> =
        sorted(alternatives.filter { it.getFirstSegmentLocalDate() == date }.filter { it.matches(filter) }, sort)
            .map { it.toFlightListCardData(appDateFormatter) }

    private fun CheckinConnectionWithAlternative.matches(filter: SSCOPFilterState): Boolean {
        // A single segment counts as direct; the filters are checked per connection, not per
        // segment.
        val isDirect = segmentList.size == 1
        // Every segment must be operated by the model's airline code; a connection with no
        // segments passes this check but does not count as direct.
        val isOwnAirline = segmentList.all {
            it.operatingFlightSegment?.operatingFlight?.carrierCode == pnrsToProceed?.airlineCode
        }
        // A filter that is off never excludes anything. With direct selected and own airline not,
        // a two-segment connection → false; the same connection with no filter → true.
        return (!filter.isDirectFlightSelected || isDirect) && (!filter.isGARNERENFlightSelected || isOwnAirline)
    }

    private fun sorted(
        alternatives: List<CheckinConnectionWithAlternative>,
        sort: SSCOPSortState
    ): List<CheckinConnectionWithAlternative> = when (sort.selectedSortOption) {
        // Keeps the incoming order, which from alternativesOf is by departure date; the other
        // options re-sort with their comparators.
        SSCOPSortOption.SUGGESTED -> alternatives
        SSCOPSortOption.ARRIVAL -> alternatives.sortedWith(SortFlightsByScheduledArrival())
        SSCOPSortOption.DEPARTURE -> alternatives.sortedWith(SortFlightsByScheduledDeparture())
        SSCOPSortOption.DURATION -> alternatives.sortedWith(SortFlightsByDuration())
    }

    /**
     * The label of the chosen sort, shown with the active list.
     */
    private fun sortDescription(sort: SSCOPSortState): String = stringProvider.getString(
        when (sort.selectedSortOption) {
            SSCOPSortOption.SUGGESTED -> R.string.sscop_sort_suggested
            SSCOPSortOption.ARRIVAL -> R.string.sscop_sort_arrival
            SSCOPSortOption.DEPARTURE -> R.string.sscop_sort_departure
            SSCOPSortOption.DURATION -> R.string.sscop_sort_duration
        }
    )

    /**
     * Only the selected filters appear, joined by a comma; with none selected the text is empty.
     */
    private fun filterText(filter: SSCOPFilterState): String = listOfNotNull(
        stringProvider.getString(R.string.sscop_filter_direct).takeIf { filter.isDirectFlightSelected },
        stringProvider.getString(R.string.sscop_filter_own_airline).takeIf { filter.isGARNERENFlightSelected },
    ).joinToString(", ")

    /**
     * [(d1,false),(d2,true)] → d2; [(d1,false),(d2,false)] → d1; an empty list → null.
     */
    private fun selectedDate(dates: List<Pair<LocalDate, Boolean>>): LocalDate? =
        dates.firstOrNull { it.second }?.first ?: dates.firstOrNull()?.first

    /** Rebuilds the active cards of the shown leg from its selected date, filter and sort. */
    private fun SSCOPAlternativeFlightListUIData.refreshActive(): SSCOPAlternativeFlightListUIData {
        // The leg comes from isInboundScreen, and each leg has its own filter, sort, dates and
        // alternatives, so switching legs brings back that leg's earlier choices.
        val isInbound = filterAndSortData.isInboundScreen
        val filter = if (isInbound) filterAndSortData.inboundFilterState else filterAndSortData.outboundFilterState
        val sort = if (isInbound) filterAndSortData.inboundSortState else filterAndSortData.outboundSortState
        val dates = if (isInbound) inboundUniqueDepartureDateList else outboundUniqueDepartureDateList
        val alternatives = if (isInbound) inboundAlternativeFlightList else outboundAlternativeFlightList
        val date = selectedDate(dates)
        // Only the shown leg's card list is replaced; the other leg's cards stay as they were.
        val cards = cardsOf(alternatives, date, filter, sort)
        // The no-flight message is the server's text for the selected date, null when it has none;
        // the filter fallback flag is raised only when a selected filter left no cards, not when
        // the date has no flights and no filter is set.
        val messages = if (isInbound) inboundNoFlightsMessagesByDate else outboundNoFlightsMessagesByDate
        return copy(
            activeUniqueDepartureDateList = dates,
            activeAlternativeFlightCardList = cards,
            outboundAlternativeFlightCardList = if (isInbound) outboundAlternativeFlightCardList else cards,
            inboundAlternativeFlightCardList = if (isInbound) cards else inboundAlternativeFlightCardList,
            activeInitialFlightCardData = if (isInbound) sscopSameDayReturnDataUIData?.inboundFlightListCardData else initialFlightCardData,
            activeNoFlightMessage = date?.let { messages[it] },
            hasFilterFallbackMessage = cards.isEmpty() && filter.isAnySelected(),
            filterAndSortData = filterAndSortData.copy(
                activeFilterState = filter,
                activeSortState = sort,
                activeSortDescription = sortDescription(sort),
                activeFilterText = filterText(filter),
            )
        )
    }

    /**
     * Reads the current Success data, applies change and publishes the result; does nothing while
     * the data state is Loading or Error.
     */
    private fun update(change: SSCOPAlternativeFlightListUIData.() -> SSCOPAlternativeFlightListUIData) {
        currentData()?.let { publish(it.change()) }
    }

    // == Date tabs, filter and sort

    fun onDateTabSelected(data: SSCOPAlternativeFlightListUIData?, date: LocalDate?, index: Int) {
        // A null data argument returns before tracking; otherwise the given data, not the stored
        // state, is the base of the update.
        val current = data ?: return
        sscopEventTracking.trackFlightListDate(isAfterRebooking())
        val isInbound = current.filterAndSortData.isInboundScreen
        // Flags only the tab at index. Index 5 on three dates flags none, and selectedDate then
        // falls back to the first date.
        val dates = (if (isInbound) current.inboundUniqueDepartureDateList else current.outboundUniqueDepartureDateList)
            .mapIndexed { i, pair -> pair.first to (i == index) }.toImmutableList()
        val updated = if (isInbound) current.copy(inboundUniqueDepartureDateList = dates) else current.copy(outboundUniqueDepartureDateList = dates)
        publish(updated.refreshActive())
    }

    /**
     * Each leg's filter and sort are stored separately and refreshActive rebuilds only the shown
     * leg, so setting the outbound filter while the inbound list is shown stores it without
     * changing the visible cards.
     */
    fun applyOutboundFilter(filter: SSCOPFilterState) =
        update { copy(filterAndSortData = filterAndSortData.copy(outboundFilterState = filter)).refreshActive() }

    fun applyInboundFilter(filter: SSCOPFilterState) =
        update { copy(filterAndSortData = filterAndSortData.copy(inboundFilterState = filter)).refreshActive() }

    fun clearOutboundFilters() = applyOutboundFilter(SSCOPFilterState())

    fun clearInboundFilters() = applyInboundFilter(SSCOPFilterState())

    fun applyOutboundSort(sort: SSCOPSortState) =
        update { copy(filterAndSortData = filterAndSortData.copy(outboundSortState = sort)).refreshActive() }

    fun applyInboundSort(sort: SSCOPSortState) =
        update { copy(filterAndSortData = filterAndSortData.copy(inboundSortState = sort)).refreshActive() }

    /** Back to the outbound list as it came from the server: no filter, sort or date chosen. */
    fun resetAlternativeFlights() = update {
        // Resets only the outbound filter, sort and date tabs and returns to the outbound screen;
        // both alternative lists go back to their originals while the inbound filter, sort and
        // date tabs keep their values.
        copy(
            outboundAlternativeFlightList = originalOutboundAlternativeFlightList,
            inboundAlternativeFlightList = originalInboundAlternativeFlightList,
            outboundUniqueDepartureDateList = originalOutboundUniqueDepartureDateList
                .mapIndexed { index, pair -> pair.first to (index == 0) }.toImmutableList(),
            filterAndSortData = filterAndSortData.copy(
                outboundFilterState = SSCOPFilterState(),
                outboundSortState = SSCOPSortState(),
                isInboundScreen = false
            ),
        ).refreshActive()
    }

    // == Selection of an alternative

    private fun SSCOPAlternativeFlightListUIData.findAlternative(connectionId: String?): CheckinConnectionWithAlternative? =
        (outboundAlternativeFlightList + inboundAlternativeFlightList).firstOrNull { it.id == connectionId }

    /**
     * Looks in both legs by id; an unknown or null id clears the selection. It runs inside update,
     * so with no loaded data neither the selection nor _connectionWithAlternative changes.
     */
    fun selectAlternativeFlight(connectionId: String?) = update {
        val alternative = findAlternative(connectionId)
        _connectionWithAlternative.value = alternative
        copy(
            selectedAlternativeConnection = alternative,
            alternateSelectedFlight = alternative?.toFlightListCardData(appDateFormatter)
        )
    }

    /**
     * Same as selectAlternativeFlight.
     */
    fun selectAlternativeConnection(connectionId: String?) = selectAlternativeFlight(connectionId)

    fun applySelectedAlternative(data: SSCOPAlternativeFlightListUIData?, connectionId: String?) {
        // The given data is published first so the selection lands on top of it; a null argument
        // keeps the stored data.
        data?.let { publish(it) }
        selectAlternativeFlight(connectionId)
    }

    fun clearFlightSelection() = update {
        // Also clears the flow other screens read the selection from.
        _connectionWithAlternative.value = null
        copy(selectedAlternativeConnection = null, alternateSelectedFlight = null)
    }

    /** Leaves the alternatives: the selection is dropped and the list is back as it came. */
    fun dismissAlternatives() {
        // The selection goes first, then the reset; both go through update and are skipped when no
        // data is loaded.
        clearFlightSelection()
        resetAlternativeFlights()
    }

    fun updateConnectionWithAlternative(connection: CheckinConnectionWithAlternative) {
        // Unlike selectAlternativeFlight, the flow is set even without loaded data; only the data
        // copy is skipped then.
        _connectionWithAlternative.value = connection
        update { copy(selectedAlternativeConnection = connection, alternateSelectedFlight = connection.toFlightListCardData(appDateFormatter)) }
    }

    /** Prepares the summary of the alternative [connectionId] picked on the list. */
    fun loadAlternativeFlightSummary(data: SSCOPAlternativeFlightListUIData?, connectionId: String) {
        // Same steps as applySelectedAlternative.
        applySelectedAlternative(data, connectionId)
    }

    // == Transfer to the alternative

    /** Moves the passengers to the selected alternative; the result comes on [alternativeFlightIssued]. */
    fun confirmSelectedAlternative(alternative: CheckinConnectionWithAlternative?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // With no alternative a result built with no arguments is emitted and no transfer is
            // attempted.
            if (alternative == null) {
                _alternativeFlightIssued.emit(CheckinWithAlternativeFlightResult())
                return@launch
            }
            // Cleared before each try so an earlier timeout does not carry over.
            _sscopTransferTimeout.value = false
            val result = try {
                // The groups the transfer returns replace the stored ones.
                val groups = transferCheckinGroups(bookingCode, alternative)
                _checkinGroups.value = groups
                sscopEventTracking.trackConfirmationSuccess(groups, isAfterRebooking())
                CheckinWithAlternativeFlightResult(status = true)
            } catch (e: CheckinException) {
                sscopEventTracking.trackConfirmationFailure(isAfterRebooking())
                // Only this error name raises the timeout flag; any CheckinException still emits a
                // result with its description.
                if (e.error?.name == REBOOKING_STILL_IN_PROGRESS) _sscopTransferTimeout.value = true
                CheckinWithAlternativeFlightResult(exceptionMessage = e.error?.description)
            }
            _alternativeFlightIssued.emit(result)
        }
    }

    /** Confirms the alternative selected before, from the list or the same-day return screens. */
    fun confirmAlternativeFlight() {
        val data = currentData()
        val sameDayReturn = data?.sscopSameDayReturnDataUIData
        // The same-day return path needs both the flag and its data block; the selected
        // alternative is then passed as the inbound choice.
        if (data?.isSameDayReturn == true && sameDayReturn != null) {
            confirmSameDayReturn(sameDayReturn, data.selectedAlternativeConnection)
        } else {
            confirmSelectedAlternative(data?.selectedAlternativeConnection)
        }
    }

    /** Both legs of a same-day return are moved: the outbound first, then the inbound. */
    private fun confirmSameDayReturn(
        sameDayReturn: SSCOPSameDayReturnDataUIData,
        selectedInbound: CheckinConnectionWithAlternative?
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Each leg falls back to its booked connection when nothing was picked for it:
            // outbound picked as X and no inbound picked → X and the booked inbound are both
            // transferred.
            val outbound = outboundChoice ?: sameDayReturn.outboundFlightConnection
            val inbound = selectedInbound ?: sameDayReturn.inboundFlightConnection
            val result = try {
                // The outbound goes first; if it throws, the inbound is not tried and the
                // outbound's groups stay stored.
                if (outbound != null) _checkinGroups.value = sameDayReturnTransferOutboundCheckinGroups(bookingCode, outbound)
                if (inbound != null) _checkinGroups.value = sameDayReturnTransferInboundCheckinGroups(bookingCode, inbound)
                // Tracks with whichever groups the last transfer stored.
                sscopEventTracking.trackConfirmationSuccess(_checkinGroups.value, isAfterRebooking())
                CheckinWithAlternativeFlightResult(status = true)
            } catch (e: CheckinException) {
                sscopEventTracking.trackConfirmationFailure(isAfterRebooking())
                CheckinWithAlternativeFlightResult(exceptionMessage = e.error?.description)
            }
            _alternativeFlightIssued.emit(result)
        }
    }

    /**
     * Clears the flag so the timeout is handled once.
     */
    fun onTransferTimeout() {
        sscopEventTracking.trackTimeout(isAfterRebooking())
        _sscopTransferTimeout.value = false
    }

    // == Rebooked flight

    /** Confirms the flight the passengers were rebooked on; [onSuccess] runs once it is confirmed. */
    fun confirmRebooking(rebookedFlight: FlightListCardData?, onSuccess: () -> Unit) {
        // Without a confirm link nothing runs and onSuccess is never called.
        val link = pnrsToProceed?.confirmRebookingLink ?: return
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            trackClickAction(SSCOPClickActionTypeEnum.SSCOP_CONFIRM_NEW_FLIGHT)
            // Released in finally, so navigationLoading drops again whether the confirmation
            // succeeds or throws.
            waitingStateFlow.acquire()
            try {
                // The segments come from rebookedConnection, not from the card, which only gates
                // the mapping; a null card or no rebooked connection sends an empty segment list.
                val segments = rebookedFlight?.let { rebookedConnection }?.segmentList.orEmpty().map { segment ->
                    val flight = segment.operatingFlightSegment
                    RebookingConfirmedSegment(
                        airlineCode = flight?.operatingFlight?.carrierCode,
                        flightNumber = flight?.operatingFlight?.number,
                        departureAirportCode = segment.departure?.code,
                        arrivalAirportCode = segment.arrival?.code,
                        scheduledLocalDepartureDateTime = flight?.scheduledLocalDepartureDateTime
                    )
                }
                checkinFeatureRepository.confirmRebooking(link, RebookingConfirmedData(segments))
                // Runs on the main dispatcher once the repository call returned without throwing.
                onSuccess()
            } catch (e: CheckinException) {
                // A failure puts the data state in Error, so currentData() is null and
                // update-based actions do nothing until data is published again.
                _sscopDataState.value = SSCOPDataState.Error(e)
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /** The flight the airline rebooked the passengers on, as it came with the alternatives. */
    private var rebookedConnection: CheckinConnectionWithAlternative? = null


    /**
     * The setter is private and only this method sets it, so once true it stays true for the life
     * of the view model.
     */
    fun markRebookingStillInProgress() {
        isRebookingStillInProgress = true
    }

    // == Flight details

    fun loadAlternativeFlightDetails(connectionId: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // An unknown id passes null to loadFlightDetail.
            loadFlightDetail(currentData()?.findAlternative(connectionId))
        }
    }

    fun loadRebookedFlightDetails() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Null until buildUiData found a rebooked flight.
            loadFlightDetail(rebookedConnection)
        }
    }

    fun loadSameDayReturnFlightDetails() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val sameDayReturn = currentData()?.sscopSameDayReturnDataUIData
            loadFlightDetail(
                if (sameDayReturn?.sameDayReturnConfirmFlightScreenType == SameDayReturnConfirmFlightScreenTypeEnum.SAME_DAY_RETURN_INBOUND_CONFIRMED_FLIGHT_SCREEN) {
                    sameDayReturn.inboundFlightConnection
                } else {
                    sameDayReturn?.outboundFlightConnection
                }
            )
        }
    }

    fun loadNoAlternativeBanner() {
        // Reads the link from the latest stored groups; no groups or no link means no request.
        val url = _checkinGroups.value?.links?.alternativeConnectionsByDateLink?.href ?: return
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // A null banner leaves the banner state as it was.
                checkinFeatureRepository.getSSCOPNoAlternativeBanner(url)?.let { showNoAlternativeFlightBanner(it) }
            } catch (_: CheckinException) {
                // Without a banner the no-alternative screen shows its own text.
            }
        }
    }

    // == Same-day return

    /** The outbound alternative picked on a same-day return, kept until both legs are confirmed. */
    private var outboundChoice: CheckinConnectionWithAlternative? = null

    /** The user read the same-day return notice: the outbound leg is shown first. */
    fun acknowledgeSameDayReturn() = update {
        // Changes nothing on a one-way trip, where the same-day return data is null.
        copy(sscopSameDayReturnDataUIData = sscopSameDayReturnDataUIData?.copy(
            sameDayReturnAltFlightListScreenType = SameDayReturnAltFlightListScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_ALTERNATIVE_SCREEN
        ))
    }

    fun setSameDayReturnConfirmedFlight(
        sscopDisruptionSameDayReturnDataUIData: SSCOPSameDayReturnDataUIData?,
        flightScreenType: SameDayReturnConfirmFlightScreenTypeEnum
    ) = update {
        // The given same-day return data wins over the stored one; either way only its confirm
        // screen type changes.
        copy(sscopSameDayReturnDataUIData = (sscopDisruptionSameDayReturnDataUIData ?: sscopSameDayReturnDataUIData)
            ?.copy(sameDayReturnConfirmFlightScreenType = flightScreenType))
    }

    /**
     * Moves the same-day return between its steps: the outbound kept or not, and the inbound
     * alternatives shown or not. [onOutboundConfirmed] runs once a kept outbound has its inbound
     * alternatives.
     */
    fun updateSameDayReturnSelection(
        isOutboundConfirmedForDisruptedFlight: Boolean,
        isInboundAlternative: Boolean = false,
        onOutboundConfirmed: () -> Unit = {}
    ) {
        // The screen switch and card rebuild happen before the fetch, so fetchInboundAlternatives
        // reads the updated data.
        update {
            copy(
                sscopSameDayReturnDataUIData = sscopSameDayReturnDataUIData?.copy(
                    sameDayReturnAltFlightListScreenType = if (isInboundAlternative) {
                        SameDayReturnAltFlightListScreenTypeEnum.SAME_DAY_RETURN_INBOUND_ALTERNATIVE_SCREEN
                    } else {
                        SameDayReturnAltFlightListScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_ALTERNATIVE_SCREEN
                    }
                ),
                filterAndSortData = filterAndSortData.copy(isInboundScreen = isInboundAlternative)
            ).refreshActive()
        }
        if (isOutboundConfirmedForDisruptedFlight) {
            // With no booked outbound connection no inbound alternatives are fetched and
            // onOutboundConfirmed never runs.
            val outbound = currentData()?.sscopSameDayReturnDataUIData?.outboundFlightConnection ?: return
            fetchInboundAlternatives(outbound.id, onOutboundConfirmed)
        }
    }

    /** An outbound alternative is picked: the inbound alternatives that fit it are fetched next. */
    fun selectOutboundForSameDayReturn(
        sscopAlternativeFlightListUIData: SSCOPAlternativeFlightListUIData?,
        selectedOutboundConnectionId: String?,
        onNoInboundChange: () -> Unit
    ) {
        val data = sscopAlternativeFlightListUIData ?: return
        // An unknown id leaves outboundChoice null, so confirmSameDayReturn falls back to the
        // booked outbound.
        outboundChoice = data.findAlternative(selectedOutboundConnectionId)
        // The given data, not the stored state, becomes the published base.
        publish(data.copy(sscopSameDayReturnDataUIData = data.sscopSameDayReturnDataUIData?.copy(
            selectedOutboundConnectionId = selectedOutboundConnectionId,
            selectedAlternativeOutboundFlightCard = outboundChoice?.toFlightListCardData(appDateFormatter)
        )))
        // The inbound leg is kept as booked when it was not disrupted.
        if (data.sscopSameDayReturnDataUIData?.hasInboundFlightDisrupted != true) {
            // Also taken when the disrupted flag is null; no inbound request is made.
            onNoInboundChange()
        } else if (selectedOutboundConnectionId != null) {
            // A null outbound id skips the fetch.
            fetchInboundAlternatives(selectedOutboundConnectionId) {}
        }
    }

    private fun fetchInboundAlternatives(outboundConnectionId: String, onSuccess: () -> Unit) {
        // Without the inbound link the state goes straight to NoInboundAlternatives and no request
        // is sent.
        val url = currentData()?.alternativeInboundConnectionsByDateUrl ?: run {
            _inboundAlternativesState.value = SSCOPInboundAlternativesState.NoInboundAlternatives
            return
        }
        _inboundAlternativesState.value = SSCOPInboundAlternativesState.Loading
        // The request and the steps after it run on the IO dispatcher; the state flows are written
        // from there, which MutableStateFlow allows.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            // Passed to selectOutboundAndFetchInboundAlternatives as a holder; the block below
            // reads whatever was stored in it, null when nothing was.
            val result = Ref.ObjectRef<CheckinAlternativeFlights?>()
            selectOutboundAndFetchInboundAlternatives(result, url, outboundConnectionId) {
                applyInboundAlternatives(result.element)
                notifyInboundAlternativeSuccess(onSuccess)
            }
        }
    }

    private fun applyInboundAlternatives(alternatives: CheckinAlternativeFlights?) {
        // Only the first connection of the response is taken as the inbound leg.
        val inboundConnection = alternatives?.connectionList?.firstOrNull()
        val inbound = inboundConnection.alternativesOf()
        val dates = inbound.collectAlternativeDates()
        // Replaces both the working and the original inbound lists, so a later reset restores
        // these alternatives rather than those of the first load.
        update {
            copy(
                inboundAlternativeFlightList = inbound,
                originalInboundAlternativeFlightList = inbound,
                inboundUniqueDepartureDateList = dates.mapIndexed { index, date -> date to (index == 0) }.toImmutableList(),
                originalInboundUniqueDepartureDateList = dates.map { it to false }.toImmutableList(),
                inboundNoFlightsMessagesByDate = inboundConnection?.getUnavailableDatesMap().orEmpty(),
            )
        }
        // && binds tighter than ||. Connection active with no alternatives and its flight
        // available → InboundConfirmed; not active and no alternatives → NoInboundAlternatives;
        // alternatives present and its flight not available →
        // InboundCancelledWithAlternativeAvailable. The state is set even when update had no data
        // to change.
        _inboundAlternativesState.value = when {
            inboundConnection == null || inbound.isEmpty() && !inboundConnection.isActive() ->
                SSCOPInboundAlternativesState.NoInboundAlternatives
            inboundConnection?.isCurrentAvailable() == true -> SSCOPInboundAlternativesState.InboundConfirmed
            else -> SSCOPInboundAlternativesState.InboundCancelledWithAlternativeAvailable
        }
    }

    fun confirmOutboundFlight() {
        // Keeps an alternative picked earlier, else takes the booked outbound.
        outboundChoice = outboundChoice ?: currentData()?.sscopSameDayReturnDataUIData?.outboundFlightConnection
    }

    /**
     * The booked inbound becomes the selection that confirmAlternativeFlight passes as the inbound
     * choice.
     */
    fun confirmInboundFlight() = update {
        val inbound = sscopSameDayReturnDataUIData?.inboundFlightConnection
        _connectionWithAlternative.value = inbound
        copy(selectedAlternativeConnection = inbound, alternateSelectedFlight = inbound?.toFlightListCardData(appDateFormatter))
    }

    fun clearSameDayReturnSelection() {
        // The private outbound choice is dropped too, so the next confirmation uses the booked
        // outbound unless another one is picked.
        outboundChoice = null
        update {
            copy(
                sscopSameDayReturnDataUIData = sscopSameDayReturnDataUIData?.copy(
                    selectedOutboundConnectionId = null,
                    selectedAlternativeOutboundFlightCard = null,
                    selectedAlternativeInboundFlightCard = null,
                    sameDayReturnAltFlightListScreenType = SameDayReturnAltFlightListScreenTypeEnum.SAME_DAY_RETURN_OUTBOUND_ALTERNATIVE_SCREEN
                ),
                filterAndSortData = filterAndSortData.copy(isInboundScreen = false)
            ).refreshActive()
        }
    }

    fun resetInboundAlternativesState() {
        // Null means there is no inbound state to show; dismissInboundAlternativesError does the
        // same.
        _inboundAlternativesState.value = null
    }

    fun dismissInboundAlternativesError() = resetInboundAlternativesState()

    /** The title and the warning colour of the initial flight card: the leg shown tells which. */
    fun getInitialFlightCardStyle(sameDayReturn: SSCOPSameDayReturnDataUIData?): Pair<Int, Int> =
        if (sameDayReturn?.isInboundAlternativeScreen == true) {
            // Only the title differs between the legs; the colour is the same for both.
            R.string.sscop_initial_inbound_flight_title to R.color.sscop_initial_flight_warning
        } else {
            R.string.sscop_initial_flight_title to R.color.sscop_initial_flight_warning
        }

    // == Tracking

    private fun isAfterRebooking(): Boolean = currentData()?.rebookingFlightCardData != null

    private fun offeredCount(): Int = currentData()?.let {
        // Counts the alternatives of both legs; 0 with no loaded data.
        it.outboundAlternativeFlightList.size + it.inboundAlternativeFlightList.size
    } ?: 0

    fun trackClickAction(
        actionType: SSCOPClickActionTypeEnum,
        attributeBoolean: Boolean = false,
        attributeString: String? = null
    ) {
        // attributeString is sent as a number, 0 when it is null or not an integer.
        sscopEventTracking.trackClickAction(
            actionType,
            attributeBoolean,
            isAfterRebooking(),
            attributeString?.toIntOrNull() ?: 0,
            offeredCount() > 0,
            offeredCount().toString()
        )
    }

    fun sendScreenView(type: SSCOPScreenViewTypeEnum) {
        // Stores the screen type, then tracks it with the booking code and the offered count.
        screenViewType = type
        sscopEventTracking.trackScreenView(type, isAfterRebooking(), offeredCount() > 0, offeredCount().toString(), bookingCode)
    }

    /**
     * Same as sendScreenView.
     */
    fun setScreenViewType(type: SSCOPScreenViewTypeEnum) = sendScreenView(type)

    /** Sets which disruption screen the loaded data is shown on. */
    fun updateSscopScreenViewType(type: SSCOPScreenViewTypeEnum) = update { copy(sscopDisruptionReassuranceScreenView = type) }

    // Last in the body, so every property above is set before the first load starts.
    init {
        loadAlternativeFlights()
    }

    private companion object {
        /**
         * Error types the list state hands to the error screen when no error name came with the
         * failure.
         */
        const val NO_ALTERNATIVE_FLIGHTS = "NO_ALTERNATIVE_FLIGHTS"
        const val GENERIC_ERROR = "GENERIC_ERROR"
        /**
         * Compared with the error name of a failed transfer to raise sscopTransferTimeout.
         */
        const val REBOOKING_STILL_IN_PROGRESS = "REBOOKING_STILL_IN_PROGRESS"
    }
}
