/*
 * Runs the passenger details step of a booking flow. It reads booking state from the booking flow
 * repository, sets up the passenger form repository, and exposes StateFlows for the screen, adding
 * a companion, navigation loading, trip info and a pending accessibility removal. Most screen
 * edits pass straight to the passenger details repository, and each analytics call fetches the
 * current booking flow state before tracking. The init block marks pax details as loading, starts
 * observing the booking and form state together, initializes the form flow and prefills
 * passengers, each in its own coroutine. Continuing to payment builds a request from the form
 * state, fetches payment links, and hands off through airlineSpecificOperation or maps API errors
 * onto form fields or the error state.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.IPassengerDetailsFeatureRepository
import com.garneren.mobile.android.booking.feature.extension.isUmFlow
import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.model.paxdetails.ErrorInputFieldData
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toTravelCompanion
import com.garneren.mobile.android.booking.feature.model.paxdetails.isErrorInputFieldPath
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.BookingFlowUIComponentCallbacks
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.analytics.PaxDetailsEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.PassengerDetailsGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTripInfoData
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.bookingflow_ui.common.util.airlineSpecificOperation
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toPassengerDetailsInformation
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toRequestPassengers
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.toUmnrHandoverSegments
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.AddCompanionState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsInformation
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PaxRemoveAccessibilityServiceData
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.customer.entity.response.exceptions.CustomerApiExceptionList
import com.garneren.mobile.android.travelapi.order.model.request.PassengerFieldsRequest
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiError
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate

/**
 * The repositories and the mutable passenger id flows are internal, so code in the same module can
 * reach them, such as the helper objects this class passes itself to.
 */
class PaxDetailsViewModel(
    internal val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    internal val passengerDetailsFeatureRepository: IPassengerDetailsFeatureRepository,
    internal val featureRepository: IFeatureRepository,
    private val bookingFlowUIComponentCallbacks: BookingFlowUIComponentCallbacks,
    private val paxDetailsEventTracking: PaxDetailsEventTracking,
    private val passengerDetailsEventsGTMTracking: PassengerDetailsGTMEventTracking,
    val stringProvider: StringProvider,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // UI State
    internal val _uiState = MutableStateFlow<PassengerDetailsUiState>(PassengerDetailsUiState.Loading)
    /**
     * Starts as Loading. navigateToPayment emits Error, and logLandOnScreen reads the current
     * value to attach a technical error event.
     */
    internal val uiState: StateFlow<PassengerDetailsUiState> = _uiState

    /**
     * Moves Init to Loading to Success or Error inside onAddCompanion, and resetAddCompanionState
     * brings it back to Init.
     */
    private val _addCompanionState = MutableStateFlow<AddCompanionState>(AddCompanionState.Init)
    val addCompanionState: StateFlow<AddCompanionState> = _addCompanionState

    /**
     * True only while navigateToPayment is running; its finally block sets it back to false.
     */
    private val _navigationLoading = MutableStateFlow(false)
    val navigationLoading: StateFlow<Boolean> = _navigationLoading

    /**
     * Stays null until the init coroutine has fetched the booking flow state.
     */
    private val _tripInfo = MutableStateFlow<TripInfoData?>(null)
    val tripInfo: StateFlow<TripInfoData?> = _tripInfo

    /**
     * Holds the passenger whose accessibility services are being edited.
     * submitAccessibilityServices reads it and then clears it.
     */
    private val _accessibilityPassengerId = MutableStateFlow<String?>(null)
    private val accessibilityPassengerId: StateFlow<String?> = _accessibilityPassengerId.asStateFlow()

    /**
     * Only the read-only views are public; writes go through the internal mutable flows.
     */
    internal val _passengerId = MutableStateFlow<String?>(null)
    val passengerId: StateFlow<String?> = _passengerId.asStateFlow()

    internal val _companionPassengerId = MutableStateFlow<String?>(null)
    val companionPassengerId: StateFlow<String?> = _companionPassengerId.asStateFlow()

    /**
     * A pending removal of a passenger's accessibility category. It is set by
     * setRemoveAccessibilityService, and null means nothing is pending.
     */
    private val _removeAccessibilityService = MutableStateFlow<PaxRemoveAccessibilityServiceData?>(null)
    internal val removeAccessibilityService: StateFlow<PaxRemoveAccessibilityServiceData?> =
        _removeAccessibilityService.asStateFlow()

    init {
        // Pax details state is set to Loading before any observer or fetch starts.
        bookingFlowFeatureRepository.setPaxDetailsState(DataState.Loading)
        observeBookingFlowState()
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            _tripInfo.value = bookingFlowState.toTripInfoData()
            // True when any traveller is a Profile who is the customer and has a selected contract
            // other than None. Example: a logged-in customer with a contract plus one guest gives
            // true, so the main booker is locked.
            val hasAuthenticatedPax = bookingFlowState.travelParty.any {
                it is PassengerTypeData.Profile && it.isCustomer && it.selectedPassengerContract !is SelectedPassengerContract.None
            }
            passengerDetailsFeatureRepository.initializeFlow(
                mainBookerCantBeChanged = hasAuthenticatedPax,
                flowType = bookingFlowState.flowType,
                searchType = bookingFlowState.searchType
            )
        }
        prefillPassengerState()
    }

    /**
     * Copies the form repository's current first state into the booking flow repository, so the
     * booking flow keeps a snapshot of the passenger forms.
     */
    private fun cachePassenger() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            bookingFlowFeatureRepository.setPassengerDetailsState(
                passengerDetailsFeatureRepository.getFirstState()
            )
        }
    }

    /**
     * Pairs the order data with the request body. The pax details data must be non-null:
     * checkNotNull throws IllegalStateException, which navigateToPayment catches and turns into
     * the error state.
     */
    private suspend fun requestInformation(): Pair<PassengerDetailsInformation, PassengerFieldsRequest> {
        val paxDetailsData = bookingFlowFeatureRepository.fetchPaxDetailsData()
        val passengersFormStateWrapper = passengerDetailsFeatureRepository.getFirstState()

        val passengerDetailsInformation = checkNotNull(paxDetailsData).toPassengerDetailsInformation()
        // The mapped wrappers are reduced to their requestPassenger values only.
        val requestPassengers = passengersFormStateWrapper.toRequestPassengers().map { it.requestPassenger }
        val umnrHandoverSegments = passengersFormStateWrapper.toUmnrHandoverSegments()
        val requestPassengersPayload = PassengerFieldsRequest(
            passengers = requestPassengers,
            umnrHandoverSegments = umnrHandoverSegments.takeIf {
                // Handover segments are sent only in the UM flow; in any other flow the field is
                // null.
                passengersFormStateWrapper.flowType.isUmFlow()
            }
        )

        return passengerDetailsInformation to requestPassengersPayload
    }

    /**
     * GTM and analytics logs
     */
    fun logAddAccessibilityServicesEvent() {
        // All log functions except logSelectorEvent and logPopUpDisplayed launch on the provider's
        // IO dispatcher.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            passengerDetailsEventsGTMTracking.trackAddAccessibilityClick()
        }
    }

    fun logAddTravelCompanionEvent() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackAddTravelCompanion(bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }

    fun logClickOnContinueToPayment() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackGoToPayment(bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }

    fun logClickOnPassenger() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackPassengerSelect(bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }

    fun logClickOnPriceOverviewDetails() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackPriceOverviewClick(bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }

    fun logErrorEventOnPersonalDetails(errors: List<OrderApiError>) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackFieldErrors(bookingFlowFeatureRepository.fetchBookingFlowState(), errors)
        }
    }

    fun logLandOnPassengerPersonalDetailsScreen(passengerType: String?) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackPassengerImpression(
                bookingFlowFeatureRepository.fetchBookingFlowState(),
                passengerType
            )
            passengerDetailsEventsGTMTracking.trackPassengerDetailsPage()
        }
    }

    fun logLandOnScreen() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackScreenView(
                bookingFlowFeatureRepository.fetchBookingFlowState(),
                (uiState.value as? PassengerDetailsUiState.Error)?.let { ErrorEvent.Technical(it.error) }
            )
            passengerDetailsEventsGTMTracking.trackPassengerListPage()
        }
    }

    fun logSelectorEvent(selectorName: String, isOverlayOpening: Boolean = false, isAccessibilityServiceOverlay: Boolean = false) {
        // Runs on the caller's thread without launching a coroutine.
        passengerDetailsEventsGTMTracking.trackOverlay(selectorName, isOverlayOpening, isAccessibilityServiceOverlay)
    }

    fun logPopUpDisplayed(selectorName: String) {
        // Launches on viewModelScope's default dispatcher rather than the IO dispatcher.
        viewModelScope.launch {
            passengerDetailsEventsGTMTracking.trackPopUpOverlay(selectorName)
        }
    }

    fun logRemoveAccessibilityServicesEvent() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            passengerDetailsEventsGTMTracking.trackRemoveAccessibilityClick()
        }
    }

    fun logSavePersonalDetailsEvent() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackSaveClick(bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }

    fun logSelectTravelCompanionEvent() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            paxDetailsEventTracking.trackSelectTravelCompanion(bookingFlowFeatureRepository.fetchBookingFlowState())
        }
    }

    /**
     * Event call on one of the screen Callbacks
     */
    fun navigateToPayment(
        activityStarter: ActivityStarter
    ) = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        try {
            // Loading is raised before any network work, so the screen shows it for the whole
            // request.
            _navigationLoading.emit(true)
            val (passengerDetailsInformation, requestPassengersPayload) = requestInformation()
            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            val response = passengerDetailsFeatureRepository.fetchPaymentLinks(
                orderId = passengerDetailsInformation.passengersUrl,
                orderKey = passengerDetailsInformation.orderIdentificationValues.conversationStateId.orEmpty(),
                request = requestPassengersPayload
            )

            // The order values go on with bookingCode and lastName cleared, together with the
            // payment links from the response.
            airlineSpecificOperation(
                point = bookingFlowState.analyticsEntryPoint,
                callbacks = bookingFlowUIComponentCallbacks,
                values = passengerDetailsInformation.orderIdentificationValues.copy(
                    bookingCode = null,
                    lastName = null
                ),
                starter = activityStarter,
                airlineCode = bookingFlowState.uniqueSearchId,
                links = response.links
            )
        } catch (exception: Exception) {
            // Any other exception type, or missing error info, gives an empty list.
            val apiErrors = (exception as? OrderApiException)?.errorInfo?.errorList.orEmpty()

            // If at least one error has an input field path, this keeps the whole list, including
            // the other errors; if none does, it is null.
            val inputFieldErrors = apiErrors.takeIf { errors: List<OrderApiError> ->
                errors.any { error -> error.errorInInputPath.isErrorInputFieldPath() }
            }

            if (inputFieldErrors != null) {
                // Only errors whose path is null are dropped here. An error with a non-input path
                // is still passed on to showInvalidInputFields.
                val errors = inputFieldErrors.mapNotNull { error ->
                    error.errorInInputPath?.let { path ->
                        ErrorInputFieldData(
                            path = path,
                            errorDescription = error.description ?: ""
                        )
                    }
                }
                passengerDetailsFeatureRepository.showInvalidInputFields(
                    errorFields = errors
                )
                // Logs the full list kept above, not only the input field errors.
                logErrorEventOnPersonalDetails(inputFieldErrors)
            }

            // An empty list does not count as all input field errors, so failures without any API
            // error still reach the error state.
            val areAllErrorsInputField = apiErrors.isNotEmpty() && apiErrors.all { error ->
                error.errorInInputPath.isErrorInputFieldPath()
            }

            // Order API failures made only of input field errors stay on the form
            if (exception !is OrderApiException || !areAllErrorsInputField) {
                _uiState.emit(PassengerDetailsUiState.Error(exception))
            }
        } finally {
            // Runs after success and after any caught failure, so loading never stays on.
            _navigationLoading.emit(false)
        }
    }

    /**
     * Returns the launched Job. The state is already Loading before the form lookup.
     */
    fun onAddCompanion(selectedPassengerId: String) =
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            _addCompanionState.emit(AddCompanionState.Loading)

            // If the id has no form state, the companion state moves to Error and the coroutine
            // ends here.
            val wrapper = passengerDetailsFeatureRepository.getFirstState().passengerForms[selectedPassengerId]
                ?: run {
                    _addCompanionState.emit(AddCompanionState.Error(R.string.add_companion_error))
                    return@launch
                }

            try {
                // Turns that passenger's current form into a travel companion and saves it through
                // the booking flow repository.
                bookingFlowFeatureRepository.addTravelCompanion(wrapper.current.toTravelCompanion())
                _addCompanionState.emit(AddCompanionState.Success)
            } catch (exception: Exception) {
                val errorMessage =
                    if (exception is CustomerApiExceptionList && exception.errors.any { it.errorCode.equals("CUST_001.011", ignoreCase = true) }) {
                        R.string.add_companion_cust_001_011_error
                    } else {
                        R.string.add_companion_error
                    }

                _addCompanionState.emit(AddCompanionState.Error(errorMessage))
            }
        }

    /**
     * Screen action triggered
     */

    fun updateFieldFlag(fieldIdentification: FieldIdentification, flag: Boolean) {
        passengerDetailsFeatureRepository.updateBooleanField(fieldIdentification, flag)
    }

    fun updateCompanion(passengerId: String, companion: Pair<String, String>) {
        // Only the second element of the pair is used; the first is ignored.
        passengerDetailsFeatureRepository.selectCompanion(passengerId, companion.second)
    }

    fun updateDate(fieldIdentification: FieldIdentification, value: LocalDate) {
        passengerDetailsFeatureRepository.updateDate(fieldIdentification, value)
    }

    fun updateFieldPair(fieldIdentification: FieldIdentification, value: Pair<String, String>) {
        // The companion field is routed to companion selection, with tracking, instead of the
        // generic enum update.
        if (fieldIdentification.formFieldCode == "companionFieldKey") {
            logSelectTravelCompanionEvent()
            updateCompanion(fieldIdentification.passengerId, value)
            return
        }

        passengerDetailsFeatureRepository.updateEnum(fieldIdentification, value)
    }

    fun updateCompanionInfo(
        selectedPassengerId: String,
        frequentFlyerProgram: Boolean?,
        frequentFlyerNumber: String?,
        airlineCode: Pair<String, String>?,
    ) {
        // Nullable values go through unchanged; the repository decides what null means for each
        // one.
        passengerDetailsFeatureRepository.updateFrequentFlyer(
            selectedPassengerId = selectedPassengerId,
            checked = frequentFlyerProgram,
            text = frequentFlyerNumber,
            enumValue = airlineCode
        )
    }

    fun updateCheckboxState(isChecked: Boolean) {
        passengerDetailsFeatureRepository.updateReuseForm(isChecked)
    }

    fun updateFlag(selectedPassengerId: String, flag: Boolean) {
        passengerDetailsFeatureRepository.updateReuseUmContactState(selectedPassengerId, flag)
    }

    fun updateTextField(fieldIdentification: FieldIdentification, value: String) {
        passengerDetailsFeatureRepository.updateText(fieldIdentification, value)
    }

    fun updateFieldSelection(
        fieldIdentification: FieldIdentification,
        isFlightOnly: Boolean?,
        contractCode: String?,
    ) {
        // The form field code is passed as fieldCode. When it is null, the call does nothing.
        val airlineCode = fieldIdentification.formFieldCode
        if (airlineCode != null) {
            passengerDetailsFeatureRepository.updateContractUsage(
                selectedPassengerId = fieldIdentification.passengerId,
                fieldCode = airlineCode,
                checked = isFlightOnly,
                contractValue = contractCode
            )
        }
    }

    fun selectAccessibilityCategory(passengerId: String, categoryCode: String) {
        // Removes the given category's accessibility services for that passenger in the form
        // repository.
        passengerDetailsFeatureRepository.removeAccessibilityServices(passengerId, categoryCode)
    }

    /**
     * View-specific actions
     */

    fun resetAddCompanionState() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Emits only when the state is not already Init.
            if (_addCompanionState.value !is AddCompanionState.Init) {
                _addCompanionState.emit(AddCompanionState.Init)
            }
        }
    }

    fun removeCompanion(passengerId: String) {
        // Removing a companion resets that passenger's form in the repository.
        passengerDetailsFeatureRepository.resetPassengerForm(passengerId)
    }

    // Domain actions
    fun setRemoveAccessibilityService(passengerId: String, categoryCode: String) {
        _removeAccessibilityService.value = PaxRemoveAccessibilityServiceData(passengerId, categoryCode)
    }

    fun setAccessibilityPassengerId(selectedPassengerId: String?) {
        _accessibilityPassengerId.value = selectedPassengerId
    }

    fun submitAccessibilityServices(accessibilityServices: List<HandicapCategory>) {
        // Services are added only when a passenger id was set. The id is cleared either way, so a
        // second submit without setAccessibilityPassengerId does nothing.
        accessibilityPassengerId.value?.let { selectedPassengerId ->
            passengerDetailsFeatureRepository.addAccessibilityServices(selectedPassengerId, accessibilityServices)
        }
        setAccessibilityPassengerId(null)
    }

    fun selectPassenger(passengerId: String) {
        // The form is applied before cachePassenger launches its read, so the cached snapshot is
        // taken after the apply call.
        passengerDetailsFeatureRepository.applyPassengerForm(passengerId)
        cachePassenger()
    }

    fun clearRemoveAccessibilityService() {
        _removeAccessibilityService.value = null
    }

    private fun observeBookingFlowState() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // combine emits once both sources have emitted, then again on each later emission of
            // either one. Booking flow updates get through only when passengerFieldsCallState
            // changes.
            combine(
                bookingFlowFeatureRepository.observeBookingFlowState()
                    .distinctUntilChangedBy { it.passengerFieldsCallState },
                passengerDetailsFeatureRepository.state
            ) { bookingFlowState, passengerDetailsState ->
                PaxDetailsObserveBookingFlowState(this@PaxDetailsViewModel)(bookingFlowState, passengerDetailsState)
            }.collect()
        }
    }

    private fun prefillPassengerState() = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        // The booking state and the UM flag are read on the main immediate dispatcher. The prefill
        // then runs on the IO dispatcher with those values.
        val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
        val isUmFlow = bookingFlowState.isUmFlowState()
        withContext(dispatcher.ioDispatcher) {
            PaxDetailsPrefillPassengerState(
                bookingFlowState = bookingFlowState,
                viewModel = this@PaxDetailsViewModel,
                isUmFlow = isUmFlow
            )()
        }
    }
}
