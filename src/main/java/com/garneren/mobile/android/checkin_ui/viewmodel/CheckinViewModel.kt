/*
 * Holds the Compose state for the check-in flow and the actions that change it. The flow covers
 * the passenger list, add and edit passenger, alternate flights, UMNR contacts and dangerous
 * goods. Each of the six state holders is replaced as a whole by a private setter, always with a
 * copy() of its current value. The init block collects check-in groups from the repository, and
 * each non-null emission is rebuilt into UI state by updateCheckinGroups. Most user actions launch
 * on the main-immediate dispatcher, set Loading, call a repository, then store Success or an Error
 * built by CheckinHelper.toCheckinException. The query methods (has…Error, is…Loading,
 * get…ErrorMessage) combine these data states for the screens.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptAnswer
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndConditionType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getDestination
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getFirstFlightNumber
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getLastSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getOrigin
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isEligibleForCheckin
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.setFirstConnectionId
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.setFirstConnectionSegments
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.umnr.UmnrGTMEventTracking
import com.garneren.mobile.android.checkin_ui.extension.toTimelineSections
import com.garneren.mobile.android.checkin_ui.navigation.CheckinNavScreen
import com.garneren.mobile.android.checkin_ui.state.AddPassengerUiState
import com.garneren.mobile.android.checkin_ui.state.AlternateFlightsGoShowUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinUmnrUiState
import com.garneren.mobile.android.checkin_ui.state.DangerousGoodsUiState
import com.garneren.mobile.android.checkin_ui.state.EditPassengerUiState
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.umnr.getConnectionModels
import com.garneren.mobile.android.cul.umnr.model.UmnrPerson
import com.garneren.mobile.android.cul.umnr.model.UmnrPersonType
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType
import com.garneren.mobile.android.ui.base.compose.components.flightdetails.model.FlightDetailsState
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.theme.AeroPalette
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * bookingCode is the key for every repository and reservation-cache call here. ticketNumber only
 * seeds _ticketNumber. The remaining dependencies are the analytics trackers, the feature flag,
 * reference data and string lookup.
 */
class CheckinViewModel(
    val bookingCode: String,
    ticketNumber: String?,
    private val entryPoint: AnalyticsEntryPoint?,
    val appDateFormatter: AppDateFormatter,
    override val sharedReferenceData: SharedReferenceData,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val reservationRepository: IReservationRepository,
    private val dispatcher: DispatcherProvider,
    private val checkinEventTracking: CheckinEventTracking,
    private val checkinGTMEventTracking: CheckinGTMEventTracking,
    private val umnrGTMEventTracking: UmnrGTMEventTracking,
    private val featureRepository: IFeatureRepository,
    private val stringProvider: StringProvider,
) : AbstractCheckinViewModel(bookingCode, checkinFeatureRepository, sharedReferenceData, dispatcher) {

    // Checkin UI state
    private val _checkinUiState = mutableStateOf(CheckinUiState())
    /**
     * Reading this getter inside a composable subscribes it to the snapshot state, so the UI
     * recomposes whenever setCheckinUiState stores a new object; the other *StateValue getters
     * below work the same way.
     */
    val checkinUiStateValue: CheckinUiState get() = _checkinUiState.value

    // Alternate flights/go-show state
    private val _alternateFlightsGoShowState = mutableStateOf(AlternateFlightsGoShowUiState())
    val alternateFlightsGoShowStateValue: AlternateFlightsGoShowUiState get() = _alternateFlightsGoShowState.value

    // Add passenger state
    private val _addPassengerState = mutableStateOf(AddPassengerUiState())
    val addPassengerStateValue: AddPassengerUiState get() = _addPassengerState.value

    // Edit passenger state
    private val _editPassengerState = mutableStateOf(EditPassengerUiState())
    val editPassengerStateValue: EditPassengerUiState get() = _editPassengerState.value

    // Dangerous goods state
    private val _dangerousGoodsState = mutableStateOf(DangerousGoodsUiState())
    val dangerousGoodsStateValue: DangerousGoodsUiState get() = _dangerousGoodsState.value

    // UMNR state
    private val _umnrState = mutableStateOf(CheckinUmnrUiState())
    val umnrStateValue: CheckinUmnrUiState get() = _umnrState.value

    /**
     * These six setters replace the whole state object. Every caller builds the new value with
     * copy() on the current value, so any field a caller does not name keeps what it held before.
     */
    private fun setUmnrState(state: CheckinUmnrUiState) { _umnrState.value = state }
    private fun setAddPassengerState(state: AddPassengerUiState) { _addPassengerState.value = state }
    private fun setCheckinUiState(state: CheckinUiState) { _checkinUiState.value = state }
    private fun setAlternateFlightsGoShowState(state: AlternateFlightsGoShowUiState) { _alternateFlightsGoShowState.value = state }
    private fun setDangerousGoodsState(state: DangerousGoodsUiState) { _dangerousGoodsState.value = state }
    private fun setEditPassengerState(state: EditPassengerUiState) { _editPassengerState.value = state }

    /**
     * Stores the last value passed to setReservation, which comes from the reservation cache
     * during init and again when updateUmnrUiState loads.
     */
    private var reservation: Reservation? = null
    /**
     * With no replay and no extra buffer, emit suspends until current collectors take the value,
     * and a value emitted while nobody collects is dropped rather than kept for a later collector.
     */
    private val _navigationEvents = MutableSharedFlow<Boolean>()
    val navigationEvents: SharedFlow<Boolean> = _navigationEvents.asSharedFlow()

    /**
     * Seeded from the constructor's ticketNumber and exposed as MutableState so the UI can write
     * it directly; isAddPassengerSubmittable reads it, and it is separate from the ticket number
     * typed into the add-passenger form.
     */
    private val  _ticketNumber = mutableStateOf(ticketNumber)
    val ticketNumberState: MutableState<String?> get() = _ticketNumber
    /**
     * Only setSubmitted writes this, always to true, and nothing in this class sets it back to
     * false, so once set, isAddPassengerSubmittable stays false for the life of the ViewModel.
     */
    private var isSubmitted: MutableState<Boolean> = mutableStateOf(false)

    // Set once the first checkin groups have been received from the repository
    private var checkinGroupsLoaded: Boolean = false

    init {
        // The repository reset runs before either coroutine below starts, so the observation and
        // the cache read begin against a freshly reset repository.
        checkinFeatureRepository.reset()

        // This collector lives as long as viewModelScope; null emissions are skipped, so the UI
        // keeps the last non-null groups it received.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            checkinFeatureRepository.observeCheckinGroups(bookingCode).collect { checkinGroups ->
                if (checkinGroups != null) {
                    // Every non-null emission rebuilds the check-in, add-passenger and
                    // dangerous-goods state from scratch through updateCheckinGroups.
                    updateCheckinGroups(checkinGroups)
                    // resetPassengerStates copies the passenger lists into the edit state; doing
                    // this only on the first emission means later emissions do not overwrite
                    // FOR_CHECKIN/NOT_CHECKIN choices the user made in the edit screen.
                    if (!checkinGroupsLoaded) {
                        checkinGroupsLoaded = true
                        resetPassengerStates()
                    }
                }
            }
        }
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // The cached reservation is read on the IO dispatcher and stored even when the cache
            // returns null.
            val cachedRes = reservationRepository.getCachedReservation(bookingCode)
            setReservation(cachedRes)
        }
    }

    /**
     * Turns each passenger into a GroupedCardData for the list screen and stores the result in
     * passengerCardDataList. For example, an incomplete FOR_CHECKIN passenger gets the
     * "incomplete" subtitle in the warning colour, the warning icon and a click callback. A
     * complete CHECKEDIN passenger gets the "checked in" subtitle, inactive colours, the
     * check-circle icon and no click.
     */
    fun updatePassengerCards(
        passengerList: List<CheckinUiPassenger>,
        aeroColors: AeroPalette,
        showAdcFlow: (String, String) -> Unit,
    ) {
        // The three status strings are looked up once per call rather than once per passenger.
        val checkedInText = stringProvider.get(R.string.checkin_passenger_checked_in)
        val notCheckinText = stringProvider.get(R.string.checkin_passenger_not_checked_in)
        val incompleteText = stringProvider.get(R.string.checkin_passenger_incomplete)

        val activeIcon = aeroColors.content.active
        val inactiveIcon = aeroColors.content.inactive
        val warningTag = aeroColors.content.warning
        val successBg = aeroColors.text.success
        // The state is captured before mapping, and the final copy is built from this snapshot.
        val currentState = checkinUiStateValue
        val updatedPassengerList = passengerList.mapIndexed { index, passenger ->
            val title = passenger.displayName
            val isCheckinPassenger = passenger.paxState == PassengerState.FOR_CHECKIN
            val titleColor = if (isCheckinPassenger) activeIcon else inactiveIcon

            // A complete FOR_CHECKIN passenger has no subtitle; only an incomplete one shows the
            // "incomplete" text. Any state not listed also gets null.
            val statusText = when (passenger.paxState) {
                PassengerState.FOR_CHECKIN -> if (!passenger.isComplete) incompleteText else null
                PassengerState.CHECKEDIN -> checkedInText
                PassengerState.NOT_CHECKIN -> notCheckinText
                else -> null
            }
            val statusColor = if (passenger.paxState == PassengerState.FOR_CHECKIN) warningTag else inactiveIcon
            val leftIcon = R.drawable.ic_passenger
            val leftIconColor = if (passenger.paxState == PassengerState.FOR_CHECKIN) activeIcon else inactiveIcon
            val rightIcon =
                if (passenger.isComplete) R.drawable.ic_check_circle
                else R.drawable.ic_warning
            val rightIconColor = if (passenger.isComplete) successBg else warningTag
            // The booking code is read when the card is clicked, not when the card is built, and
            // an absent code is passed on as an empty string.
            val onClick = {
                trackPassengerClick(passenger.isComplete)
                showAdcFlow(passenger.id, checkinUiStateValue.bookingCode ?: "")
            }
            GroupedCardData(
                titleText = title,
                titleTextColor = titleColor,
                subtitleText = statusText,
                subtitleTextColor = statusColor,
                leadingIconResource = leftIcon,
                leadingIconColor = leftIconColor,
                trailingIconResource = rightIcon,
                trailingIconColor = rightIconColor,
                automationTag = when (passenger.paxState) {
                    PassengerState.CHECKEDIN -> "checkin_screen_accepted_passenger_$index"
                    PassengerState.NOT_CHECKIN -> "checkin_screen_removed_passenger_$index"
                    else -> "checkin_screen_passenger_$index"
                },
                clickCallback = if (passenger.paxState == PassengerState.FOR_CHECKIN) onClick else null
            )
        }
        setCheckinUiState(currentState.copy(passengerCardDataList = updatedPassengerList))

    }

    fun setReservation(reservation: Reservation?) {
        this.reservation = reservation
    }

    fun setSubmitted() {
        isSubmitted.value = true
    }

        /**
         * Submits the check-in for the held groups, with the selected alternative connection and
         * the prompt answers collected by updatePromptAnswer. The result is reported through the
         * dangerous-goods data state, which hasCheckinError, isCheckinLoading and
         * getCheckinErrorMessage read.
         */
        fun checkinPassengers(checkinAllConnection: Boolean = true) {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                setDangerousGoodsState(_dangerousGoodsState.value.copy(dangerousGoodsDataState = CheckinDataState.Loading))
                val checkinGroups = _checkinUiState.value.checkinGroup ?: return@launch
                try {
                    checkinFeatureRepository.checkInPassengers(
                        checkinAllConnection,
                        checkinGroups,
                        _alternateFlightsGoShowState.value.selectedAlternativeFlightConnection,
                        _dangerousGoodsState.value.outgoingPromptQuestionList
                    )
                    // shouldNavigate = true tells the screen to move on after success;
                    // resetDangerousGoodsNavigation or clearDangerousGoodsFlags must set it back
                    // to false, or it stays true in later copies.
                    setDangerousGoodsState(_dangerousGoodsState.value.copy(
                        dangerousGoodsDataState = CheckinDataState.Success,
                        shouldNavigate = true)
                    )
                    // Runs only after checkInPassengers returned without throwing, and reads the
                    // groups from the repository cache rather than from UI state.
                    validateAndTrackCheckin()
                } catch (e: Exception) {
                    // Any exception, including one from validateAndTrackCheckin, ends up here and
                    // is converted by CheckinHelper into the Error state shown by
                    // getCheckinErrorMessage.
                    setDangerousGoodsState(_dangerousGoodsState.value.copy(dangerousGoodsDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() })))
                }
            }
        }

    fun trackCheckinStart() {
        checkinEventTracking.trackPaxListStartCheckin()
    }

    fun validateAndTrackCheckin() {
        // Without cached groups nothing is tracked.
        val checkinGroups = checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode) ?: return
        // Tracking is skipped only when errors exist and every one is ERROR severity. An error
        // list of [ERROR, WARNING] is still tracked, [ERROR, ERROR] is not, and an empty list is
        // tracked.
        if (checkinGroups.errorList.isNotEmpty() && checkinGroups.errorList.all { it.severityLevel == CheckinSeverity.ERROR }) {
            return
        }
        checkinEventTracking.trackConfirmationSuccess(
            checkinGroups,
            _checkinUiState.value.totalPaxInPNR,
        )
    }

    fun trackAnalyticsEntry() {
        checkinEventTracking.trackPaxListExit()
    }

    fun trackDocumentDetails() {
        checkinEventTracking.trackPaxListEdit()
    }

    override fun onCleared() {
        // The repository cache is cleared before the superclass cleanup runs.
        checkinFeatureRepository.clearCache()
        super.onCleared()
    }
    fun toggleIncompleteDataWarning(shouldShow: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setUmnrState(_umnrState.value.copy(showIncompleteDataWarning = shouldShow))
        }
    }

    fun isCheckinAvailable(checkinGroups : CheckinGroups?): Boolean {
        // The baggage flag must be exactly true, so a null groups object or a null flag counts as
        // unavailable, and the feature flag must also be on.
        return checkinGroups?.isCheckedInBaggageFullyAccepted == true && featureRepository.isCheckInEnabled
    }
    /**
     * Sets the country on every drop-off or pick-up person whose routeKey equals umnrId, in every
     * connection, then recomputes each connection's completeness. The name comes from the
     * reference countries by a case-insensitive code match. A null code or an unknown code leaves
     * countryName null while countryCode still takes the given value.
     */
    fun updateUmnrPersonContact(umnrId: String, selectedCode: String?) {
        val selectedCountryName = sharedReferenceData.referenceData?.countries?.firstOrNull { pair ->
            pair.code.equals(selectedCode, ignoreCase = true)
        }?.name

        val currentState = _umnrState.value
        val updatedPersons = currentState.umnrConnectionDataList.map { connModel ->
            val updatedDropOff = connModel.dropOffPerson?.let { person ->
                if (person.routeKey == umnrId) person.copy(
                    countryCode = selectedCode,
                    countryName = selectedCountryName
                ) else person
            }
            val updatedPickUp = connModel.pickupPerson?.let { person ->
                if (person.routeKey == umnrId) person.copy(
                    countryCode = selectedCode,
                    countryName = selectedCountryName
                ) else person
            }

            // After updating contact (like country change), verify again
            val finalModel = connModel.copy(
                dropOffPerson = updatedDropOff,
                pickupPerson = updatedPickUp
            )
            finalModel.copy(hasCompleteData = with(CheckinHelper) { finalModel.isUmnrComplete() })
        }
        setUmnrState(
            currentState.copy(
                umnrConnectionDataList = updatedPersons,
            )
        )
    }
        // Add/Edit passenger actions
        fun updateTicketNumberInput(text: String) {
            setAddPassengerState(_addPassengerState.value.copy(ticketNumber = text))
        }

        fun updateLastNameInput(text: String) {
            setAddPassengerState(_addPassengerState.value.copy(lastName = text))
        }

        /**
         * Each default is the current value, read at call time, so a caller passes only the flag
         * it wants to change and the other is kept.
         */
        fun setCheckinUiFlag(
            isUnaccompaniedMinor: Boolean = _checkinUiState.value.isUnaccompaniedMinor,
            showExitConfirmation: Boolean = _checkinUiState.value.showExitConfirmation
        ) = setCheckinUiState(_checkinUiState.value.copy(isUnaccompaniedMinor = isUnaccompaniedMinor, showExitConfirmation = showExitConfirmation))
        fun addPassengerWithTicketNumber() {
            val state = _addPassengerState.value
            // After updateCheckinGroups has run the URL is never null, because a missing link is
            // stored as an empty string; this return therefore only applies before the first
            // groups arrive.
            val addPassengerUrl = state.addPassengerUrl ?: return

            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                setAddPassengerState(_addPassengerState.value.copy(addPassengerDataState = CheckinDataState.Loading))
                try {
                    // The ticket number, last name and booking code are read from state when the
                    // coroutine runs, not when the method was called; a missing booking code is
                    // sent as an empty string.
                    checkinFeatureRepository.updateCheckinPassenger(
                        addPassengerUrl,
                        _addPassengerState.value.ticketNumber,
                        _checkinUiState.value.bookingCode ?: "",
                        _addPassengerState.value.lastName
                    )
                    setAddPassengerState(_addPassengerState.value.copy(addPassengerDataState = CheckinDataState.Success))
                    // The passenger count is bumped locally on success, for example from 2 to 3;
                    // the passenger lists themselves are only refreshed when the repository emits
                    // new groups.
                    setCheckinUiState(_checkinUiState.value.copy(totalPaxInPNR = _checkinUiState.value.totalPaxInPNR + 1))
                } catch (e: Exception) {
                    setAddPassengerState(_addPassengerState.value.copy(addPassengerDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() })))
                }
            }
        }

        /**
         * Derives all list-screen state from one CheckinGroups object. It is called for each
         * repository emission, after a failed selectPax and after a flight selection. Fields it
         * does not set, such as removedPassengerList, totalPaxInPNR and passengerCardDataList,
         * keep their previous values.
         */
        fun updateCheckinGroups(checkinGroups: CheckinGroups) {
            // Update add passenger URL
            setAddPassengerState(
                _addPassengerState.value.copy(addPassengerUrl = checkinGroups.links?.addPassengerLink?.href ?: "")
            )
            val isSameDayReturn = checkinGroups.isEligibleForCheckin()

            // Update checkin UI state
            val currentCheckinState = _checkinUiState.value
            val firstFlightNumber = checkinGroups.getFirstFlightNumber()
            val origin = checkinGroups.getOrigin()
            val destination = checkinGroups.getDestination()

            val checkinPassengerList = with(CheckinHelper) { checkinGroups.getCheckinPassengers() }
            // When isEligibleForCheckin returns true the accepted-passenger list is emptied
            // instead of being read from the groups.
            val checkinAcceptedPassengerList = if (isSameDayReturn) emptyList() else with(CheckinHelper) { checkinGroups.getCheckedInPassengers() }
            val umnrCheckinLink = checkinGroups.links?.umnrLink?.href ?: ""
            val dangerousGoodsUrl = checkinGroups.links?.dangerousGoodsLink?.href ?: ""
            val optionalDocuments = checkinGroups.links?.optionalDocumentsLink?.href ?: ""
            val bookingCode = checkinGroups.bookingCode
            // Only the first SECURITY_QUESTION term with non-empty text is taken; null when there
            // is none.
            val securityQuestionText = checkinGroups.termsAndConditionsList.firstOrNull {
                it.type == CheckinTermAndConditionType.SECURITY_QUESTION && it.text.isNotNullOrEmpty()
            }?.text

            // Keeps an error when at least one of its output paths starts with "$.connections["
            // (case-insensitive). An error with paths ["$.passengers[0]",
            // "$.connections[1].segments"] is kept, and one with only ["$.passengers[0]"] is
            // dropped. distinct() then removes repeated converted errors.
            val connectionErrors = with(CheckinHelper) {
                checkinGroups.errorList
                    .filter { error ->
                        error.errorInOutputPathList.filter { path ->
                            path.startsWith("$.connections[", ignoreCase = true)
                        }.isNotEmpty()
                    }.toCheckinErrors()
            }.distinct()

            val connectionList = checkinGroups.connectionList.mapIndexed { index, connection ->
                val connectionDuration = if (index == 0) {
                    alternateFlightsGoShowStateValue.selectedAlternativeFlightConnection?.label ?: connection.label
                } else {
                    connection.label
                }

                FlightDetailsState.Success(
                    timelineSectionItems = connection.toTimelineSections(appDateFormatter),
                    duration = FlightDetailsState.Success.FlightDetailsDuration(formatIsoDuration(connectionDuration)),
                )
            }

            // isUnaccompaniedMinor is forced to false on every rebuild, so a flag set through
            // setCheckinUiFlag is lost whenever new groups arrive or updateFlightSelection runs.
            setCheckinUiState(currentCheckinState.copy(
                checkinDataState = CheckinDataState.Success,
                checkinGroup = checkinGroups,
                headerDepartureCity = origin,
                headerArrivalCity = checkinGroups.getLastSegment()?.arrivalCityName,
                headerArrivalCityIataCode = destination,
                isSameDayReturn = isSameDayReturn,
                isUnaccompaniedMinor = false,
                checkinAcceptedPassengerList = checkinAcceptedPassengerList,
                checkinPassengerList = checkinPassengerList,
                umnrCheckinLink = umnrCheckinLink,
                dangerousGoodsUrl = dangerousGoodsUrl,
                optionalDocumentsLink = optionalDocuments,
                bookingCode = bookingCode,
                connectionError = connectionErrors,
                flightDetailState = connectionList
            ))

            // Update dangerous goods state
            setDangerousGoodsState(_dangerousGoodsState.value.copy(incomingPromptQuestionList = checkinGroups.promptQuestionList))

        }

        fun isAddPassengerValid(): Boolean {
            val state = _addPassengerState.value
            // matches() must cover the whole string and \d here matches ASCII digits, so exactly
            // 13 digits pass. "1234567890123" is valid, while a 12-digit value or one with spaces
            // or dashes fails.
            val ticketValid = state.ticketNumber.matches(Regex("^\\d{13}$"))
            // Any non-empty last name passes, including one made only of spaces.
            val lastNameValid = state.lastName.isNotEmpty()
            return ticketValid && lastNameValid
        }

        fun isAddPassengerSubmittable(): Boolean {
            // Checks the constructor-seeded ticket number rather than the add-passenger input, and
            // turns false for good once setSubmitted has been called.
            return _ticketNumber.value.isNotNullOrEmpty() && !isSubmitted.value
        }

        fun hasCheckinError(): Boolean {
            return _checkinUiState.value.checkinDataState is CheckinDataState.Error ||
                    _dangerousGoodsState.value.dangerousGoodsDataState is CheckinDataState.Error
        }

        fun isCheckinLoading(): Boolean {
            return _checkinUiState.value.checkinDataState is CheckinDataState.Loading ||
                    _dangerousGoodsState.value.dangerousGoodsDataState is CheckinDataState.Loading
        }

        fun isAddPassengerOrEditLoading(): Boolean {
            return _addPassengerState.value.addPassengerDataState is CheckinDataState.Loading ||
                    _editPassengerState.value.editPassengerDataState is CheckinDataState.Loading
        }

        /**
         * True when either the add or the edit request last ended in Success, so a screen showing
         * both flows cannot tell which one succeeded from this alone.
         */
        fun hasSuccessState(): Boolean {
            return _addPassengerState.value.addPassengerDataState is CheckinDataState.Success ||
                    _editPassengerState.value.editPassengerDataState is CheckinDataState.Success
        }

        fun hasAddPassengerOrEditError(): Boolean {
            return _addPassengerState.value.addPassengerDataState is CheckinDataState.Error ||
                    _editPassengerState.value.editPassengerDataState is CheckinDataState.Error
        }

        // Error messages of the checkin / dangerous goods flow
        fun getCheckinErrorMessage(): String? {
            // When both the check-in and the dangerous-goods states hold an error, the check-in
            // error wins; the message is the description inside the converted exception, or null
            // at any missing level.
            val error = when {
                _checkinUiState.value.checkinDataState is CheckinDataState.Error ->
                    _checkinUiState.value.checkinDataState as? CheckinDataState.Error
                _dangerousGoodsState.value.dangerousGoodsDataState is CheckinDataState.Error ->
                    _dangerousGoodsState.value.dangerousGoodsDataState as? CheckinDataState.Error
                else -> null
            }
            return error?.exception?.error?.description
        }

        // Error messages of the add/edit passenger flow
        fun getPassengerErrorMessage(): String? {
            // An add-passenger error takes precedence over an edit-passenger error when both are
            // present.
            val error = when {
                _addPassengerState.value.addPassengerDataState is CheckinDataState.Error ->
                    _addPassengerState.value.addPassengerDataState as? CheckinDataState.Error
                _editPassengerState.value.editPassengerDataState is CheckinDataState.Error ->
                    _editPassengerState.value.editPassengerDataState as? CheckinDataState.Error
                else -> null
            }
            return error?.exception?.error?.description
        }

        fun updateUmnrUiState() {
            // Once connections are loaded this returns at once, so user edits to the UMNR persons
            // survive leaving and reopening the UMNR screen; only an empty list triggers a reload.
            if (_umnrState.value.umnrConnectionDataList.isNotEmpty()) return
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                setUmnrState(_umnrState.value.copy(umnrDataState = CheckinDataState.Loading))
                try {
                    // A missing cached reservation yields an empty connection list, which still
                    // counts as Success and lets a later call retry the load.
                    val connectionList = withContext(dispatcher.ioDispatcher) {
                        reservationRepository.getCachedReservation(bookingCode)?.getConnectionModels() ?: emptyList()
                    }
                    withContext(dispatcher.ioDispatcher) {
                        setReservation(reservationRepository.getCachedReservation(bookingCode))
                    }
                    // Completeness is computed for each connection as it is loaded, so the UI can
                    // flag incomplete ones before the user edits anything.
                    setUmnrState(_umnrState.value.copy(
                        umnrDataState = CheckinDataState.Success,
                        umnrConnectionDataList = connectionList.map {
                            it.copy(hasCompleteData = with(CheckinHelper) { it.isUmnrComplete() })
                        }
                    ))
                } catch (e: Exception) {
                    setUmnrState(_umnrState.value.copy(umnrDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() })))
                }
            }
        }

        fun clearUmnrState() {
            // Only the data state is cleared; the loaded connections stay, so updateUmnrUiState
            // will not reload them.
            setUmnrState(_umnrState.value.copy(umnrDataState = CheckinDataState.Empty))
        }

        fun clearDangerousGoodsError() {
            setDangerousGoodsState(_dangerousGoodsState.value.copy(dangerousGoodsDataState = CheckinDataState.Empty))
        }

            fun clearDangerousGoodsFlags() {
                setDangerousGoodsState(_dangerousGoodsState.value.copy(shouldNavigate = false))
            }

        fun resetDangerousGoodsNavigation() {
            setDangerousGoodsState(_dangerousGoodsState.value.copy(shouldNavigate = false))
        }


        /**
         * Sends the UMNR contacts and fetches the dangerous goods at the same time, then calls
         * onSuccess only after both finish and both states are stored. Inside coroutineScope, a
         * failure in either request cancels the other and is rethrown to the catch below. The
         * error is recorded only in the UMNR state, and the dangerous-goods state is left as it
         * was.
         */
        fun submitUmnrAndLoadDangerousGoodsInParallel(onSuccess: () -> Unit) {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                // A missing URL is passed on as an empty string here, unlike getDangerousGoods,
                // which returns without a request.
                val dangerousGoodsUrl = _checkinUiState.value.dangerousGoodsUrl ?: ""
                val checkinGroups = _checkinUiState.value.checkinGroup
                // The incomplete-data warning is hidden as soon as submission starts.
                setUmnrState(_umnrState.value.copy(umnrDataState = CheckinDataState.Loading, showIncompleteDataWarning = false))
                try {
                    val (dangerousGoods, locationSpecificTexts, termsAndConditions) = coroutineScope {
                        val umnrUpdate = async { performUmnrUpdateToApiSuspending() }
                        val dangerousGoodsRequest = async { checkinFeatureRepository.getDangerousGoodsFromUrl(dangerousGoodsUrl) }
                        umnrUpdate.await()
                        Triple(
                            dangerousGoodsRequest.await(),
                            checkinGroups?.notificationList?.filter {
                                // Only notifications whose type is LOCATION_SPECIFIC_TEXT, in any
                                // letter case, are kept.
                                it.type.equals("LOCATION_SPECIFIC_TEXT", ignoreCase = true) } ?: emptyList(),
                            checkinGroups?.termsAndConditionsList?.filter {
                                // This keeps the terms whose text is null or empty and drops those
                                // with text.
                                it.text.isNullOrEmpty() } ?: emptyList(),
                        )
                    }
                    setUmnrState(_umnrState.value.copy(umnrDataState = CheckinDataState.Success))
                    // Unlike getDangerousGoods, this leaves shouldNavigate alone; the caller's
                    // onSuccess callback drives navigation instead.
                    setDangerousGoodsState(_dangerousGoodsState.value.copy(
                        dangerousGoodsDataState = CheckinDataState.Success,
                        locationSpecificTexts = locationSpecificTexts,
                        dangerousGoodsList = dangerousGoods.orEmpty(),
                        termsAndConditionsList = termsAndConditions,
                    ))
                    onSuccess()
                } catch (e: Exception) {
                    setUmnrState(_umnrState.value.copy(umnrDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() })))
                }
            }
        }

        /**
         * Rebuilds one ResPassenger per passenger in the cached reservation and sends them all in
         * one updatePassengers call. When the cache has no reservation it returns without a
         * request. Each passenger receives the same flight-detail list, built from every UMNR
         * person across all connections.
         */
        private suspend fun performUmnrUpdateToApiSuspending() {
            withContext(dispatcher.ioDispatcher) {
                val res = reservationRepository.getCachedReservation(bookingCode) ?: return@withContext

                val passenger = ArrayList<ResPassenger>()
                res.passengers.forEach { pax ->
                    val resPassenger = ResPassenger().apply {
                        passengerNumber = pax.passengerNumber
                    }

                    val umnrConnections = _umnrState.value.umnrConnectionDataList
                    // Within each connection the pick-up person comes before the drop-off person,
                    // and a null person is left out.
                    val umnrPersonsFlat = umnrConnections.flatMap { conn -> listOfNotNull(conn.pickupPerson, conn.dropOffPerson) }

                    val flightDetails = umnrPersonsFlat.map { person ->
                        val type = if (person.passengerType == UmnrPersonType.DROPOFF) ResUMContactType.DEPARTURE else ResUMContactType.ARRIVAL
                        ResPassengerFlightDetail().apply {
                            segmentNumber = person.segmentId
                            umContacts = listOf(ResUMContact().apply {
                                contactType = type
                                firstName = person.firstName
                                lastName = person.lastName
                            })
                            umContactAddresses = listOf(ResUMContactAddress().apply {
                                contactType = type
                                street = person.streetAndHouseNumber
                                city = person.city
                                postalCode = person.postalCode
                                countryCode = person.countryCode
                            })
                        }
                    }

                    resPassenger.flightDetails = flightDetails
                    passenger.add(resPassenger)
                }

                reservationRepository.updatePassengers(bookingCode, passenger)
            }
        }

        fun getDangerousGoods() {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                // With no URL stored, nothing changes, not even the Loading state.
                val dangerousGoodsUrl = _checkinUiState.value.dangerousGoodsUrl ?: return@launch
                setDangerousGoodsState(_dangerousGoodsState.value.copy(dangerousGoodsDataState = CheckinDataState.Loading))
                val checkinGroups = _checkinUiState.value.checkinGroup
                try {
                    val dangerousGoods = checkinFeatureRepository.getDangerousGoodsFromUrl(dangerousGoodsUrl)
                    // On success shouldNavigate is raised, which is how continueCheckin moves the
                    // main screen forward once the list arrives.
                    setDangerousGoodsState(_dangerousGoodsState.value.copy(
                        dangerousGoodsDataState = CheckinDataState.Success,
                        locationSpecificTexts = checkinGroups?.notificationList?.filter {
                            it.type.equals("LOCATION_SPECIFIC_TEXT", ignoreCase = true) }
                            ?: emptyList(),
                        dangerousGoodsList = dangerousGoods.orEmpty(),
                        termsAndConditionsList = checkinGroups?.termsAndConditionsList?.filter {
                            it.text.isNullOrEmpty() } ?: emptyList(),
                            shouldNavigate = true)
                        )
                    } catch (e: Exception) {
                        setDangerousGoodsState(_dangerousGoodsState.value.copy(dangerousGoodsDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() })))
                    }
            }
        }

        // Passenger lists accessors
        fun getAllPassengers(): List<CheckinUiPassenger> {
            val checkinPassengers = with(CheckinHelper) { _checkinUiState.value.checkinPassengerList.getAllUiPassengers() }
            val removedPassengers = with(CheckinHelper) { _checkinUiState.value.removedPassengerList.getAllUiPassengers() }
            val acceptedPassengers = with(CheckinHelper) { _checkinUiState.value.checkinAcceptedPassengerList.getAllUiPassengers() }

            val processedCheckin = checkinPassengers.map { with(CheckinHelper) { it.copyPassenger(paxState = PassengerState.FOR_CHECKIN) } }
            val processedRemoved = removedPassengers.map { with(CheckinHelper) { it.copyPassenger(paxState = PassengerState.NOT_CHECKIN) } }
            val processedAccepted = acceptedPassengers.map { with(CheckinHelper) { it.copyPassenger(paxState = PassengerState.CHECKEDIN) } }

            return processedCheckin + processedRemoved + processedAccepted
        }

        // Edit passenger selection state
        fun setPassengerCheckinState(checkin: Boolean, passengerIndex: Int) {
            // passengerIndex indexes the edit list, so an out-of-range index throws from the list
            // access.
            val passenger = _editPassengerState.value.passengerList[passengerIndex]
            val updated = _editPassengerState.value.passengerList.map {
                // The match is by id, so every entry sharing that id is switched, not only the one
                // at passengerIndex.
                if (passenger.id == it.id) with(CheckinHelper) { it.copyPassenger(paxState = if (checkin) PassengerState.FOR_CHECKIN else PassengerState.NOT_CHECKIN) } else it
                }
            setEditPassengerState(_editPassengerState.value.copy(passengerList = updated))
        }

        /**
         * Returns the Job so a caller can wait for the selection to finish. It sends the
         * FOR_CHECKIN edit passengers plus the already accepted ones to the select-passengers
         * link. The removed list is stored in UI state only after that call succeeds.
         */
        fun selectPax(): Job {
            return viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                val checkinGroups = _checkinUiState.value.checkinGroup ?: return@launch
                // Nothing is sent, and no Loading state is shown, when the select-passengers link
                // is null or empty.
                if (!checkinGroups.links?.selectPassengersLink?.href.isNotNullOrEmpty() ) return@launch
                setEditPassengerState(_editPassengerState.value.copy(editPassengerDataState = CheckinDataState.Loading))
                try {
                    val allForCheckin = _editPassengerState.value.passengerList.filter { it.paxState == PassengerState.FOR_CHECKIN } +
                            _editPassengerState.value.checkinAcceptedPassengerList
                    val checkinPassengers = allForCheckin.map { with(CheckinHelper) { it.toCheckinPassenger() } }
                    val removedUi = _editPassengerState.value.passengerList.filter { it.paxState == PassengerState.NOT_CHECKIN }.toList()
                    checkinFeatureRepository.updatePassengers(checkinGroups.links?.selectPassengersLink?.href ?: "", checkinGroups.bookingCode, checkinPassengers)
                    setCheckinUiState(_checkinUiState.value.copy(removedPassengerList = removedUi))
                    trackCheckinGroupsEvent()
                    setEditPassengerState(_editPassengerState.value.copy(editPassengerDataState = CheckinDataState.Success))
                } catch (e: Exception) {
                    // On failure the UI is rebuilt from the groups held before the call and the
                    // edit lists are reset, which throws away the user's unsent selection; the
                    // Error with action = 1 is set last, so it replaces the Empty state written by
                    // the reset.
                    updateCheckinGroups(checkinGroups)
                    resetPassengerStates()
                    setEditPassengerState(_editPassengerState.value.copy(editPassengerDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() }, action = 1)))
                }
            }
        }


        // Flight selection and errors
        fun updateFlightSelection(connection: CheckinConnectionWithAlternative?, passengerBaggageAccepted: String?) {
            // The held CheckinGroups object is changed in place by the two setters and then
            // re-derived. A null connection clears the selection and leaves the groups untouched,
            // but the UI is still rebuilt, so the first connection falls back to its own duration
            // label.
            setAlternateFlightsGoShowState(_alternateFlightsGoShowState.value.copy(selectedAlternativeFlightConnection = connection))
            _checkinUiState.value.checkinGroup?.apply {
                connection?.id?.let { setFirstConnectionId(it) }
                connection?.segmentList?.let { setFirstConnectionSegments(it) }
                updateCheckinGroups(this)
            }
        }

        // Reset helpers
        fun resetPassengerStates() {
            setAddPassengerState(
                _addPassengerState.value.copy(addPassengerDataState = CheckinDataState.Empty, ticketNumber = "", lastName = "")
            )
            val checkinUiState = _checkinUiState.value
            setEditPassengerState(_editPassengerState.value.copy(
                editPassengerDataState = CheckinDataState.Empty,
                checkinAcceptedPassengerList = checkinUiState.checkinAcceptedPassengerList
                    .map { with(CheckinHelper) { it.copyPassenger(paxState = PassengerState.CHECKEDIN) }},
                passengerList = checkinUiState.checkinPassengerList.map {
                    with(CheckinHelper) { it.copyPassenger(paxState = PassengerState.FOR_CHECKIN) }
                } +
                    checkinUiState.removedPassengerList.map { with(CheckinHelper) { it.copyPassenger(paxState = PassengerState.NOT_CHECKIN) } },
                            ))
                        }

        fun resetCheckinState() {
            setCheckinUiState(_checkinUiState.value.copy(checkinDataState = CheckinDataState.Empty))
        }

        fun clearDangerousGoodsList() {
            // Clears the data state and the answers collected by updatePromptAnswer, so the next
            // checkinPassengers call sends no answers unless new ones are given.
            setDangerousGoodsState(_dangerousGoodsState.value.copy(dangerousGoodsDataState = CheckinDataState.Empty, outgoingPromptQuestionList = emptyList()))
        }

        fun trackCheckinExit() {
            checkinEventTracking.trackPaxListExit()
            checkinGTMEventTracking.trackPassengerDetailsPage()
        }

        fun trackCheckinGroupsEvent() {
            val checkinGroups = _checkinUiState.value.checkinGroup

            // The screen-view event needs held groups, and totalPaxInPNR is passed as
            // currentSelectedTripId; the GTM page event below fires either way.
            if (checkinGroups != null) {
                val totalPaxInPNR = _checkinUiState.value.totalPaxInPNR
                val passengers = _checkinUiState.value.checkinPassengerList
                val hasIncompletePassenger = passengers.any { !it.isComplete }
                checkinEventTracking.trackPaxListScreenView(
                    currentSelectedTrip = checkinGroups,
                    entryPoint = entryPoint,
                    currentSelectedTripId = totalPaxInPNR,
                    hasMissingData = hasIncompletePassenger
                )
            }
            checkinGTMEventTracking.trackPassengerListPage()
        }

        fun trackCheckinWithOptions(isPendingChanges: Boolean, passengerIndex: Int? = null) {
            val checkinGroups = _checkinUiState.value.checkinGroup
            if (checkinGroups != null) {
                checkinEventTracking.trackSelectPassengersContinue(
                    checkinGroups,
                    isPendingChanges,
                    passengerIndex,
                    _checkinUiState.value.totalPaxInPNR
                )
            }
        }

        /**
         * Compares the ids selected in the edit screen with the check-in passengers in the held
         * groups. With groups [A,B], a selection of [A] gives true, and an empty selection gives
         * false. [B,A] gives false because only membership counts, and [A,C] gives true because B
         * is missing.
         */
        fun hasPendingPassengerChanges(): Boolean {
            val checkinForCheckinPassengers = _editPassengerState.value.passengerList
                .filter { it.paxState == PassengerState.FOR_CHECKIN }
                .map { it.id }

            val currentPassengerList = _checkinUiState.value.checkinGroup?.let {
                with(CheckinHelper) { it.getCheckinPassengers() }
            } ?: emptyList()

            return when {
                // When the counts differ, any non-empty selection counts as a change; clearing
                // every passenger never does.
                currentPassengerList.size != checkinForCheckinPassengers.size -> checkinForCheckinPassengers.isNotEmpty()
                currentPassengerList.isEmpty() -> false
                else -> currentPassengerList.any { it.id !in checkinForCheckinPassengers } && checkinForCheckinPassengers.isNotEmpty()
            }
        }

        fun trackUmnrScreen() {
            umnrGTMEventTracking.trackInitiate()
        }

        fun trackGtmEventAccepted(isAccepted: Boolean) {
            umnrGTMEventTracking.trackOverlaySelect(isAccepted)
        }

        fun trackUmnrExit() {
            umnrGTMEventTracking.trackOverlaySelect(false)
        }

        fun navigateToUmnr(navController: NavController) {
            // The UMNR load is only launched here and the screen opens at once, so the UMNR screen
            // first sees Loading unless the data was already loaded.
            updateUmnrUiState()
            navController.navigate(CheckinNavScreen.UmnrScreen.route)
        }

        /**
         * Next step after the passenger list: an unaccompanied minor's booking goes to the UMNR
         * screen first; otherwise the dangerous goods load, and the main screen moves on once they
         * arrive (shouldNavigate).
         */
        fun continueCheckin(navController: NavController) {
            if (_checkinUiState.value.isUnaccompaniedMinor) navigateToUmnr(navController) else getDangerousGoods()
        }

        fun hasToNavigateToDocumentDetailsScreen(hasToNavigate: Boolean) {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Emitted from a new coroutine; if no screen collects navigationEvents at that moment
            // the value is dropped.
            _navigationEvents.emit(hasToNavigate)
            }
        }

        fun trackGoShowBannerClick() {
            checkinEventTracking.trackChangeFlightGoShow()
        }

        fun trackTermsAccepted() {
            checkinEventTracking.trackTripInformationContinue(true)
        }

        fun trackPassengerClick(isComplete: Boolean) {
            checkinEventTracking.trackPaxListPassengerDetails(isComplete)
        }

        fun trackUmnrPassenger(hasUnaccompaniedMinor: Boolean) {
            if (hasUnaccompaniedMinor) umnrGTMEventTracking.trackOverlayView()
        }

        fun trackPassengerCheckinEvent(isEnabled: Boolean = true) {
            checkinEventTracking.trackSelectPassengersTab(isEnabled)
        }

        fun trackPassengerSelected(passengerIndex: Int) {
            val checkinGroups = _checkinUiState.value.checkinGroup
            if (checkinGroups != null) {
                checkinEventTracking.trackPaxDetailsScreenView(checkinGroups, passengerIndex)
            }
            checkinGTMEventTracking.trackCancelPassengerPage()
        }

        fun trackPassengerRemoved() {
            checkinEventTracking.trackCancellationValidation()
        }

        fun loadReservation(onResult: (Reservation?) -> Unit) {
            viewModelScope.launch(dispatcher.ioDispatcher) {
                // getReservation runs on the IO dispatcher and the callback always runs on the
                // main dispatcher, even when the result is null.
                val res = reservationRepository.getReservation(bookingCode)
                // deliver the result on the main dispatcher
                withContext(dispatcher.mainImmediateDispatcher) {
                    onResult(res)
                }
            }
        }

        fun trackGtmEvent(isChanged: Boolean) {
            checkinGTMEventTracking.trackPassengerListOverlay(isChanged)
        }

        fun trackCheckinGroups() {
            val checkinGroups = _checkinUiState.value.checkinGroup
            if (checkinGroups != null) {
                checkinEventTracking.trackPaxListNextStep()
            }
        }

        /**
         * Replaces drop-off or pick-up persons with the given person in every connection that
         * holds a match, then recomputes completeness for each connection, so an edit on one
         * screen updates the completeness flags of all connections.
         */
        fun updateUmnrPersonFromReference(umnrPax: UmnrPerson) {
            val currentState = _umnrState.value
            val updatedConnections = currentState.umnrConnectionDataList.map { connection ->
                val updatedDropOff = connection.dropOffPerson?.let {
                    // The whole person is replaced, not merged, wherever its connectionId and type match.
                    if (it.connectionId == umnrPax.connectionId && it.passengerType == umnrPax.passengerType) umnrPax else it
                }
                val updatedPickup = connection.pickupPerson?.let {
                    if (it.connectionId == umnrPax.connectionId && it.passengerType == umnrPax.passengerType) umnrPax else it
                }

                val finalCopy = connection.copy(
                    dropOffPerson = updatedDropOff,
                    pickupPerson = updatedPickup
                )
                finalCopy.copy(hasCompleteData = with(CheckinHelper) { finalCopy.isUmnrComplete() })
            }

            setUmnrState(currentState.copy(
                umnrConnectionDataList = updatedConnections)
            )
        }

    fun updatePromptAnswer(isAccepted: Boolean, questionCode: String?) {
        // The code match ignores case; when no incoming question matches, the answer is ignored
        // and nothing changes.
        val questionIndex = _dangerousGoodsState.value.incomingPromptQuestionList
            .indexOfFirst { questionCode.equals(it.code, ignoreCase = true) }

        if (questionIndex == -1) return

        val originalQuestion = _dangerousGoodsState.value.incomingPromptQuestionList[questionIndex]

        val newAnswerOptionCode = if (isAccepted) "CONFIRM" else "REJECT"

        // The question's answer list is replaced by one answer, CONFIRM when accepted and REJECT
        // otherwise, and any earlier answers are dropped.
        val updatedQuestion = originalQuestion.copy(
            promptAnswerList = listOf(CheckinPromptAnswer(newAnswerOptionCode))
        )

        val currentOutgoingList = _dangerousGoodsState.value.outgoingPromptQuestionList
        val updatedOutgoingList = currentOutgoingList.toMutableList()

        // The outgoing list holds one entry per question code, matched ignoring case. Accepting Q1
        // and then rejecting it leaves a single Q1 entry with REJECT, and a new code is appended
        // at the end.
        val existingIndex = updatedOutgoingList.indexOfFirst { updatedQuestion.code.equals(it.code, ignoreCase = true) }
        if (existingIndex != -1) {
            updatedOutgoingList[existingIndex] = updatedQuestion
            setDangerousGoodsState(_dangerousGoodsState.value.copy(outgoingPromptQuestionList = updatedOutgoingList))
        } else {
            setDangerousGoodsState(_dangerousGoodsState.value.copy(
                outgoingPromptQuestionList = updatedOutgoingList + updatedQuestion
            ))
        }
    }

}
