/*
 * Holds the state for the cancel check-in screen of one booking. It loads the check-in group from
 * the repository, builds flight cards, passengers and connection options from it, lets the user
 * mark passengers and connections, and then saves the chosen passengers for cancellation. All
 * state lives in one immutable CancelCheckinUiState held in Compose state and replaced by a copy
 * on each change. The init block starts the group load, setupFlightListCardsAndPaxData only acts
 * once that group is in the state, and cancelCheckin reads the passenger marks and the
 * allConnectionsSelected flag set by the update methods. The track methods forward events to the
 * two analytics trackers.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getConnectionsForPassengers
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersMatchingCriteria
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.extension.toFlightListCardData
import com.garneren.mobile.android.checkin_ui.navigation.toCancelCheckinConnectionOptions
import com.garneren.mobile.android.checkin_ui.state.CancelCheckinUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CancelCheckinViewModel(
    val bookingCode: String,
    private val appDateFormatter: AppDateFormatter,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val checkinEventTracking: CheckinEventTracking,
    private val checkinGTMEventTracking: CheckinGTMEventTracking,
    private val dispatcher: DispatcherProvider

) : ViewModel() {

    /**
     * Set only by markCancelCompleted and never reset, so once true it stays true for the life of
     * this ViewModel.
     */
    private var _cancelCompleted = false
    val cancelCompleted: Boolean
        get() = _cancelCompleted

    // UI State of screen
    private val _uiState = mutableStateOf(CancelCheckinUiState())

    init {
        getLatestCheckinGroups()
    }

    /**
     * Every state change goes through here as a whole new copy, so Compose readers of getUiState
     * see each change as one swap of the state value.
     */
    private fun setUiState(checkinUiState: CancelCheckinUiState) {
        _uiState.value = checkinUiState
    }

    // Getters and setters for _uiState
    fun getUiState(): CancelCheckinUiState {
        return _uiState.value
    }

    private fun getLatestCheckinGroups() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Loading is shown first; if the flow's first value is null, neither branch below runs
            // and the state stays Loading.
            setUiState(getUiState().copy(checkinDataState = CheckinDataState.Loading))

            // Get global information. Read from the cache at once, on the main thread: written from
            // an IO thread while the screen was first composed, the groups came after the main
            // screen's one-time setup of the flights and passengers, and the state could be lost
            // (the passenger screen then loaded for good, listing no one).
            withContext(dispatcher.mainImmediateDispatcher) {
                try {
                    // first() suspends until the flow emits once and then stops collecting, so
                    // later cache updates are not picked up here.
                    val groups = checkinFeatureRepository.observeCheckinGroups(bookingCode).first()
                    groups?.let {
                        setUiState(
                            getUiState().copy(
                                checkinDataState = CheckinDataState.Success,
                                checkinGroup = it
                            )
                        )
                    }
                } catch (e: CheckinException) {
                    // Only CheckinException is caught; any other exception is not handled in this
                    // method.
                    setUiState(getUiState().copy(checkinDataState = CheckinDataState.Error(e)))
                }
            }
        }
    }

    fun markCancelCompleted() {
        _cancelCompleted = true
    }

    fun setupFlightListCardsAndPaxData() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Does nothing while checkinGroup is null, so this has an effect only after the
            // initial load has stored a group.
            getUiState().checkinGroup?.apply {
                val optionList = connectionList.toCancelCheckinConnectionOptions()

                setUiState(
                    getUiState().copy(
                        checkinDataState = CheckinDataState.Success,
                        flightListCardDataList = getConnectionsForPassengers(true).map {
                            it.toFlightListCardData(
                                appDateFormatter
                            )
                        },
                        cancelCheckinPassengerList = with(CheckinHelper) { this@apply.getCancelPassengers() },
                        optionList = optionList
                    )
                )
            }
        }
    }

    /**
     *  Marks all passengers either for cancellation or as checked in
     */
    fun updateAllCancelPassengers(allPassengersChecked: Boolean) {
        // True marks every passenger FOR_CANCEL and false marks every one CHECKEDIN; an empty list
        // stays empty.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setUiState(
                getUiState().copy(
                    cancelCheckinPassengerList = getUiState().cancelCheckinPassengerList.map { cancelCheckinPassengers ->
                        cancelCheckinPassengers.copy(paxState = if (allPassengersChecked) PassengerState.FOR_CANCEL else PassengerState.CHECKEDIN)
                    }
                )
            )
        }
    }

    /**
     * Updates the state of the passenger at [index] and the full passenger list
     */
    fun updateCancelPassengerState(
        index: Int,
        checked: Boolean,
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setUiState(
                getUiState().copy(
                    cancelCheckinPassengerList = getUiState().cancelCheckinPassengerList.mapIndexed { i, passenger ->
                        if (index == i) {
                            // With index 1 and checked true on three passengers, only the second
                            // becomes FOR_CANCEL; an index outside the list changes nobody.
                            passenger.copy(
                                paxState = if (checked) PassengerState.FOR_CANCEL else PassengerState.CHECKEDIN
                            )
                        } else {
                            passenger
                        }
                    }
                )
            )
        }
    }

    /**
     *  Updates list of current shown connections (either all or just selected)
     */
    fun updateShownFlightListCards(showAllConnections: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Each option's isSelected is flipped, whatever showAllConnections is; for example,
            // options [true, false] become [false, true].
            val newList = getUiState().optionList.map {
                it.copy(isSelected = !it.isSelected)
            }
            // allConnectionsSelected is the flag cancelCheckin later reads, negated, when it saves
            // passengers.
            setUiState(
                getUiState().copy(
                    allConnectionsSelected = showAllConnections,
                    optionList = newList
                )
            )
        }
    }

    /**
     * Returns the launched Job. Loading is set on the main dispatcher before the save work moves
     * to the IO dispatcher.
     */
    fun cancelCheckin() = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        setUiState(getUiState().copy(checkinDataState = CheckinDataState.Loading))

        withContext(dispatcher.ioDispatcher) {
            try {
                // Only passengers marked FOR_CANCEL are kept; three listed with one marked gives a
                // one-item list, and none marked gives an empty list.
                val cancelPassengers = getUiState().cancelCheckinPassengerList
                    .filter { it.paxState == PassengerState.FOR_CANCEL }

                // Reads the groups straight from the repository cache rather than from the
                // checkinGroup held in state.
                val groups = checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)

                groups?.apply {

                    // Matches cached passengers to the marked ones by id, so the saved objects
                    // come from the cache, not from the UI list.
                    val passengers = getPassengersMatchingCriteria().filter { cached ->
                        cancelPassengers.any { it.id == cached.id }
                    }

                    // The third argument is the inverse of allConnectionsSelected: it is true when
                    // the user did not pick all connections.
                    checkinFeatureRepository.saveCheckinPassengers(
                        this,
                        passengers,
                        !getUiState().allConnectionsSelected
                    )

                    // shouldNavigate is raised only after the save call returns without throwing.
                    setUiState(getUiState().copy(checkinDataState = CheckinDataState.Success, shouldNavigate = true))

                    trackCancelSummaryShown()
                } ?: run {
                    // A missing cache entry is turned into a CheckinException, so the catch below
                    // reports it as an Error state.
                    throw CheckinException()
                }
            } catch (e: CheckinException) {
                setUiState(getUiState().copy(checkinDataState = CheckinDataState.Error(e)))
            }
        }
    }

    /**
     * Each track method only forwards to a tracker; the event sent is the one named in the call,
     * which can differ from this method's own name.
     */
    fun trackPassengerSelection() {
        checkinEventTracking.trackCancellationFlightChange()
    }

    fun trackFlightSelection() {
        checkinEventTracking.trackCancellationValidation()
    }

    fun trackCancelPressed() {
        checkinEventTracking.trackCancellationFlightContinue()
    }

    fun trackCancelReview() {
        checkinEventTracking.trackCancellationPassengerContinue()
    }

    fun trackGtmScreen() {
        checkinGTMEventTracking.trackCancelPassengerOverlay()
    }

    fun trackCancelSubmitted() {
        checkinEventTracking.trackCancellationFlightScreenView()
        checkinGTMEventTracking.trackCancelCheckInPage()
    }

    fun trackCancelError() {
        checkinEventTracking.trackCancellationFlightSelect()
    }

    fun trackCancelSummaryShown() {
        // Sends nothing while no group is loaded; the count is the whole passenger list, not only
        // those marked FOR_CANCEL.
        getUiState().checkinGroup?.let {
            checkinEventTracking.trackCancellationConfirmation(it, getUiState().cancelCheckinPassengerList.size)
        }
    }

    fun trackCancelConfirmed() {
        getUiState().checkinGroup?.let {
            // Both events are sent only when a group is loaded, and again the count covers every
            // listed passenger.
            checkinEventTracking.trackCancellationPassengerScreenView(it, getUiState().cancelCheckinPassengerList.size)
            checkinGTMEventTracking.trackCancelPassengerPage()
        }
    }

    fun setLoadingComplete() {
        // Runs at once on the caller's thread, unlike the launched updates above, and clears the
        // shouldNavigate flag set by cancelCheckin.
        setUiState(
            getUiState().copy(
                checkinDataState = CheckinDataState.Success,
                shouldNavigate = false
            )
        )
    }
}
