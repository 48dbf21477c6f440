/*
 * Turns a cached reservation segment into bag tracking requests and publishes the result as a
 * Loading, Success or Error UI state. At construction it finds the segment, keeps the flight
 * identifier and last name, and starts fetchBagData. That call builds a per-tag status map,
 * attaches the statuses to bags grouped by passenger, and emits Success. It then runs
 * notifyArrival, which can add belt details for an arrived bag to that same Success state.
 * Refreshes reuse the stored identifier and name. A separate collector copies the size of the
 * recovery bag list into bagCount.
 */
package com.garneren.mobile.android.followmybag_ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.bagtracking.model.HappyFlowIdentifier
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.flightstatus.model.FlightStatusIdentifier
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.analytics.FMBEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.FMBGTMEventTracking
import com.garneren.mobile.android.followmybag_ui.extension.toFMBTimelineSectionItem
import com.garneren.mobile.android.followmybag_ui.model.FMBBagStatus
import com.garneren.mobile.android.followmybag_ui.model.FMBBaggageDataUI
import com.garneren.mobile.android.followmybag_ui.model.FMBDataUI
import com.garneren.mobile.android.followmybag_ui.model.FlightLegDataUI
import com.garneren.mobile.android.followmybag_ui.state.FMBUiState
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBData
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.enums.FlightStatusType
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantLastName
import com.garneren.mobile.android.travelapi.reservation.extension.getSegmentIdentifier
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * bookingCode and segmentId are read only during init. They are used to locate the segment and are
 * not kept afterwards.
 */
internal class FMBViewModel(
    // Initialization parameters :
    bookingCode: String,
    segmentId: String,
    // Classes  :
    private val stringProvider: StringProvider,
    private val appDateFormatter: AppDateFormatter,
    reservationRepository: IReservationRepository,
    private val bagTrackingRepository: IBagTrackingRepository,
    private val flightStatusRepository: IFlightStatusRepository,
    private val fmbEventTracking: FMBEventTracking,
    private val fmbGTMEventTracking: FMBGTMEventTracking,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as Loading and stays there if init finds no cached reservation or no matching
     * segment. fetchBagData is the only place that sets Success or Error. updateBaggage and
     * fetchFlightArrivalStatus only rewrite a Success that already exists.
     */
    private val _uiStateFlow = MutableStateFlow<FMBUiState>(FMBUiState.Loading)
    val uiStateFlow: StateFlow<FMBUiState> = _uiStateFlow

    /**
     * Holds the size of the recovery bag list observed in init. It starts at 0 until the
     * repository emits.
     */
    private val _bagCount = MutableStateFlow(0)
    val bagCount: StateFlow<Int> = _bagCount.asStateFlow()

    /**
     * Uses Compose state rather than a flow, so a composable that reads isRefreshing recomposes
     * when the flag changes.
     */
    private val _isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    val isRefreshing: Boolean
        get() = _isRefreshing.value

    /**
     * These three are set only when init finds the segment. While they stay null,
     * refreshFlightStatus just clears the refreshing flag.
     */
    private var selectedSegment: ResSegment? = null
    private var happyFlowIdentifier: HappyFlowIdentifier? = null
    private var lastName: String? = null

    init {
        reservationRepository.getCachedReservation(bookingCode)?.let { reservation ->
            reservation.getAllSegments()
                ?.firstOrNull { segment -> segment.getSegmentIdentifier() == segmentId }
                ?.let { segment ->
                    selectedSegment = segment
                    happyFlowIdentifier = HappyFlowIdentifier(reservation, segment)
                    lastName = reservation.getFirstNonInfantLastName()

                    // Copies the properties into locals because mutable properties cannot be
                    // smart-cast after the null check.
                    val identifier = happyFlowIdentifier
                    val currentLastName = lastName

                    if (identifier != null && currentLastName != null) {
                        fetchBagData(identifier, currentLastName)
                    }
                }
        }

        // Starts whether or not the segment lookup succeeded. It keeps collecting for the whole
        // life of viewModelScope.
        viewModelScope.launch {
            bagTrackingRepository.observeRecoveryBagData().collect { recoveryList ->
                _bagCount.value = recoveryList.size
            }
        }
    }

    /**
     * Shows the indicator before the fetch starts. fetchBagData clears it in its finally block,
     * and the else branch clears it when there is nothing to fetch.
     */
    fun refreshFlightStatus() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setRefreshing(true)
            val id = happyFlowIdentifier
            val name = lastName
            if (id != null && name != null) {
                // Passes forceRefresh = true so the repository is asked for fresh data instead of
                // a cached copy.
                fetchBagData(id, name, true)
            } else {
                setRefreshing(false)
            }
        }
    }

    fun setRefreshing(isRefreshing: Boolean) {
        _isRefreshing.value = isRefreshing
    }

    /**
     * Builds the timeline for the chosen bag, optionally with leg data. It has no effect unless
     * the current state is Success. The state is replaced with a copy so that collectors receive a
     * new value.
     */
    fun updateBaggage(fmbBaggageDataUI: FMBBaggageDataUI, legData: FlightLegDataUI?) {
        val newTimeline = fmbBaggageDataUI.toFMBTimelineSectionItem(stringProvider, legData)
        val currentFlow = _uiStateFlow.value as? FMBUiState.Success
        val currentData = currentFlow?.fmbData ?: return

        val updated = currentData.copy(
            currentSelectedBag = fmbBaggageDataUI,
            currentSelectedBagTimelineData = newTimeline
        )
        _uiStateFlow.value = FMBUiState.Success(updated)
    }

    /**
     * OTHER maps to an empty string, so callers get a blank label for it.
     */
    fun getMilestoneLabel(code: MilestoneCode): String {
        return when (code) {
            MilestoneCode.CHECKIN -> stringProvider.getString(R.string.I)
            MilestoneCode.TRANSFER -> stringProvider.getString(R.string.K)
            MilestoneCode.LOAD -> stringProvider.getString(R.string.J)
            MilestoneCode.ARRIVAL -> stringProvider.getString(R.string.H)
            MilestoneCode.OTHER -> ""
        }
    }

    /**
     * Reads the last status of the selected bag. It is null when the state is not Success, when no
     * bag is selected, or when the status list is empty.
     */
    private val lastMilestoneCode: MilestoneCode?
        get() = (_uiStateFlow.value as? FMBUiState.Success)?.fmbData?.currentSelectedBag?.status?.lastOrNull()?.code

    /**
     * Falls back to an empty string when the state is not Success or no bag is selected.
     */
    val tagNumber: String
        get() = (_uiStateFlow.value as? FMBUiState.Success)?.fmbData?.currentSelectedBag?.fullName ?: ""


    fun trackPageView() = fmbEventTracking.trackTagNumberCopy()

    /**
     * Sends no event when lastMilestoneCode is null.
     */
    fun trackMilestoneClick() {
        lastMilestoneCode?.let { fmbEventTracking.trackMilestoneDetails(it) }
    }

    fun trackBagListClick() = fmbEventTracking.trackReportAnIssue()

    fun trackMoreInfoClick() {
        lastMilestoneCode?.let { fmbEventTracking.trackStatusScreenView(it) }
        // Sent every time, even when no milestone event was tracked.
        fmbGTMEventTracking.trackFollowMyBagOverlay()
    }

    fun trackAllBagsClick() {
        (_uiStateFlow.value as? FMBUiState.Success)?.fmbData?.let { currentData ->
            val statuses = currentData.bagList.values.flatten().flatMap { it.status }
            // Collects the statuses of every bag of every passenger and keeps each code once. For
            // example, bags with [CHECKIN, LOAD] and [CHECKIN] report [CHECKIN, LOAD].
            fmbEventTracking.trackMyBagScreenView(statuses.map { it.code }.distinct())
        }

        // Sent even when the state is not Success.
        fmbGTMEventTracking.trackTrackMyBagPageView()
    }

    fun fetchBagData(
        identifier: HappyFlowIdentifier,
        lastName: String,
        forceRefresh: Boolean = false,
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                val bagData = bagTrackingRepository.fetchFMBData(
                    identifier,
                    forceRefresh,
                    lastName
                )

                // Counts each passenger's active bags, removing duplicate tags within that
                // passenger only. For example, A with tags X, X, Y counts 2, and B with Y counts
                // 1, giving 3.
                val nbDisplayedBags = bagData.passengersWithBags.fold(0) { acc, passenger ->
                    acc + passenger.getActiveBags().distinctBy { it.tagNumber }.size
                }

                val ticketCount = stringProvider.getString(R.string.R, nbDisplayedBags)
                // Uses the origin of the first connection segment and the destination of the last.
                // An empty segment list makes first() throw, which ends in the Error state.
                val flightInfo = stringProvider.getString(
                    R.string.Q,
                    identifier.connectionSegments.first().origin,
                    identifier.connectionSegments.last().destination
                )
                // The status map must be built before buildBaggageData, which looks up each bag's
                // statuses in it by tag number.
                val statusList: Map<String, List<FMBBagStatus>> = groupStatusByTagNumber(bagData)
                val baggageData: Map<Long, List<FMBBaggageDataUI>> =
                    buildBaggageData(bagData, identifier, statusList)

                _uiStateFlow.emit(
                    FMBUiState.Success(
                        FMBDataUI(
                            formattedValue = "$ticketCount • $flightInfo",
                            bagList = baggageData
                        )
                    )
                )

                // Runs after Success is emitted because fetchFlightArrivalStatus copies the
                // current Success data. It catches its own failures, so they never turn the screen
                // into Error.
                notifyArrival(baggageData)

            } catch (exception: Exception) {
                // Any exception from the fetch or the mapping replaces the whole state with Error.
                _uiStateFlow.emit(FMBUiState.Error(exception))
            } finally {
                // Clears the refreshing flag on both success and failure.
                setRefreshing(false)
            }
        }
    }

    /**
     * Groups bags of all passengers by tag number and concatenates the milestones of bags that
     * share a tag, keeping their order. Each status carries its own bag's airline code, number and
     * arrival. For example, two entries for tag T with [CHECKIN] and [TRANSFER, ARRIVAL] give T
     * three statuses.
     */
    fun groupStatusByTagNumber(
        result: FMBData,
    ): Map<String, List<FMBBagStatus>> {
        val bags: List<FMBBag> = result.passengers.flatMap { it.bags }
        return bags
            .groupBy { it.tagNumber }
            .mapValues { (_, listOfBags) ->
                listOfBags.flatMap { bag ->
                    bag.milestones.map { milestone ->
                        FMBBagStatus(
                            code = milestone.code,
                            description = milestone.description,
                            utcDateTime = milestone.utcDateTime,
                            airlineCode = bag.airlineCode,
                            airlineNumber = bag.airlineNumber,
                            arrival = bag.arrival
                        )
                    }
                }
            }
    }

    fun buildBaggageData(
        result: FMBData,
        identifier: HappyFlowIdentifier,
        statusListGroupedByTagNumber: Map<String, List<FMBBagStatus>>,
    ): Map<Long, List<FMBBaggageDataUI>> {
        // Keeps only bags whose airlineNumber equals the operating flight number. fullName is null
        // when no passenger has the bag's passengerId. A tag missing from the map gets an empty
        // status list. The arrival comes from the flight destination, not from the bag.
        return result.passengers
            .flatMap { passenger -> passenger.bags }
            .filter { it.airlineNumber == identifier.operatingFlight.flightNumber }
            .map { bag ->
                val pax = result.passengers.find { it.id == bag.passengerId }
                FMBBaggageDataUI(
                    airlineCode = bag.airlineCode,
                    airlineNumber = bag.airlineNumber,
                    arrival = result.flightDestination,
                    paxId = bag.passengerId,
                    fullName = pax?.getFullName(),
                    tagNumber = bag.tagNumber,
                    status = statusListGroupedByTagNumber[bag.tagNumber] ?: emptyList(),
                    refreshedTime =appDateFormatter.formatNullableMillis(
                        result.refreshDate,
                        AppDateFormatType.Time
                    )
                )
            }.groupBy { bagUI -> bagUI.paxId }
    }

    private suspend fun notifyArrival(baggageList: Map<Long, List<FMBBaggageDataUI>>) {
        val hasArrived =  baggageList.any { it.value.any { bag -> bag.status.any { milestone -> milestone.code == MilestoneCode.ARRIVAL } } }

        // Takes the first bag, in map order, that has an ARRIVAL milestone. Only that bag's flight
        // is queried.
        val hasSelectedArrivedBag = baggageList.values.asSequence()
            .flatMap { it.asSequence()}
            .find { it.status.any { ms -> ms.code == MilestoneCode.ARRIVAL } }

        if (hasArrived && hasSelectedArrivedBag != null) {
            // Skips the flight status lookup unless the bag has both an airline code and a number.
            if (hasSelectedArrivedBag.airlineCode != null && hasSelectedArrivedBag.airlineNumber != null) {
                fetchFlightArrivalStatus(
                    hasSelectedArrivedBag.airlineCode,
                    hasSelectedArrivedBag.airlineNumber,
                    hasSelectedArrivedBag.arrival
                )
            }
        }
    }

    private suspend fun fetchFlightArrivalStatus(
        airlineCode: String,
        airlineNumber: String,
        arrival: String?,
    ) {
        try {
            // The selected segment's departure epoch is used as the flight date. With no selected
            // segment the status is null, and leg data with false flags and null values is still
            // written.
            val flightStatus: FlightStatus? = selectedSegment?.let {
                val date: Long = Date(it.departureEpoch).time
                flightStatusRepository.fetchFlightStatus(
                    FlightStatusIdentifier(date, airlineCode, airlineNumber),
                    forceRefresh = false
                )
            }

            // Picks the first leg that has ARRIVED at the same airport code as the bag's arrival.
            val lastLegArrivedAndMatchingArrivalAirport = flightStatus?.flightLegs?.firstOrNull {
                it.legStatusPublic == FlightStatusType.ARRIVED &&
                        it.arrival?.airportCode == arrival
            }
            // A value of zero or less is treated as absent.
            val expectedBagOnBeltTime =
                lastLegArrivedAndMatchingArrivalAirport?.arrival?.expectedBagOnBeltTime?.takeIf { it > 0L }

            // Splits the milliseconds into whole hours and the remaining minutes. For example,
            // 5,400,000 ms becomes 1 hour and 30 minutes.
            val expectedTime: Pair<Int, Int>? = expectedBagOnBeltTime?.let {
                Pair(
                    first = abs(
                        TimeUnit.MILLISECONDS.toHours(it)
                    ).toInt(), second = abs(
                        TimeUnit.MILLISECONDS.toMinutes(it) % 60
                    ).toInt()
                )
            }

            (_uiStateFlow.value as? FMBUiState.Success)?.fmbData?.let { currentData ->
                val updated = currentData.copy(
                    flightLegDataUI = FlightLegDataUI(
                        isFirstBagOnBelt = lastLegArrivedAndMatchingArrivalAirport?.arrival?.firstBagOnBelt == true,
                        isLastBagOnBelt = lastLegArrivedAndMatchingArrivalAirport?.arrival?.lastBagOnBelt == true,
                        arrivalBaggageBelt = lastLegArrivedAndMatchingArrivalAirport?.arrival?.baggageBelt,
                        expectedBagOnBeltMinutes = expectedTime?.second,
                        expectedBagOnBeltHours = expectedTime?.first
                    )
                )

                // Keeps the other Success fields, such as the selected bag, through the copy. If
                // the state is no longer Success, nothing is written.
                _uiStateFlow.value = FMBUiState.Success(updated)
            }
        } catch (e: Exception) {
            // Failures are only recorded, and the UI state is left unchanged.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
