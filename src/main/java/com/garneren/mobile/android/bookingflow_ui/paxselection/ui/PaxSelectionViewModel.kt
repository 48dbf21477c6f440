package com.garneren.mobile.android.bookingflow_ui.paxselection.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.extension.isUmFlowState
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.SearchPassengerCard
import com.garneren.mobile.android.booking.feature.model.search.extension.isYouthOrChild
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.util.PassengerActionType
import com.garneren.mobile.android.bookingflow_ui.BookingFlowUIComponentCallbacks
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.common.extension.getFirstConnectionDate
import com.garneren.mobile.android.bookingflow_ui.common.extension.toPassengerCards
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTravelPartySelectionInfo
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.hasCardItems
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.hasCorporateItems
import com.garneren.mobile.android.bookingflow_ui.paxselection.extension.toPassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionEntryPage
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionError
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionErrorState
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state.PassengerSelectionUIState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Viewmodel of the passenger selection
 * Manages the business logic
 */
class PaxSelectionViewModel(
    private val bookingFlowRepository: IBookingFlowFeatureRepository,
    private val bookingFlowEventTracking: BookingFlowEventTracking,
    private val gtmEventTracking: BookingSearchGTMEventTracking,
    private val uiComponentCallbacks: BookingFlowUIComponentCallbacks,
    private val featureRepository: IFeatureRepository,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {
    /**
     * Compose state, so composables reading getUiState recompose when it is replaced.
     */
    private val uiState: MutableState<PassengerSelectionUIState> = mutableStateOf(PassengerSelectionUIState())
    private val errorState: MutableState<PassengerSelectionErrorState> = mutableStateOf(PassengerSelectionErrorState())
    /**
     * StateFlow keeps only the latest list and skips emissions equal to the current value.
     */
    private val _passengerCardsFlow = MutableStateFlow<List<SearchPassengerCard>>(emptyList())
    private val passengerCardsStateFlow = _passengerCardsFlow.asStateFlow()
    /**
     * Null until the first repository emission reaches the init collector.
     */
    private val _listStateFlow = MutableStateFlow<PassengerSelectionListState?>(null)
    private val listStateFlowReadOnly = _listStateFlow.asStateFlow()
    private var savedUri: String? = null
    /**
     * Guards saveBookingFlow against restoring the snapshot after a save.
     */
    private var isSaved = false

    // State class from repository
    private var bookingFlowState: BookingFlowState? = null

    // region getters/setters

    /**
     * Gets [PassengerSelectionErrorState]
     *
     * @return [PassengerSelectionErrorState]
     */
    fun getErrorState(): PassengerSelectionErrorState = errorState.value

    /**
     * Gets [PassengerSelectionListState] flow
     *
     * @return Flow<[PassengerSelectionListState] or `null`>
     */
    fun getListState(): StateFlow<PassengerSelectionListState?> = listStateFlowReadOnly

    /**
     * Gets [PassengerSelectionUIState]
     *
     * @return [PassengerSelectionUIState]
     */
    fun getUiState(): PassengerSelectionUIState = uiState.value

    /**
     * Gets the passenger cards flow
     *
     * @return StateFlow<List<[SearchPassengerCard]>>
     */
    fun getPassengerCards(): StateFlow<List<SearchPassengerCard>> = passengerCardsStateFlow

    /**
     * Gets saved URI
     *
     * @return URI string
     */
    fun getSavedUri(): String? = savedUri

    // endregion

    // region data initialization

    // region init
    init {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {

            val uri = uiComponentCallbacks.getDefaultUri()
            // Uri.EMPTY is stored as null, so callers only need a null check to know no default
            // URI exists.
            setSavedUri(uri.takeIf { it != Uri.EMPTY }?.toString())

            // The snapshot is fetched before the search result is cleared, so a later
            // saveBookingFlow restores the state as it was on entry, search result included.
            bookingFlowState = bookingFlowRepository.fetchBookingFlowState()
            bookingFlowRepository.clearSearchResult()

            // collect suspends for the lifetime of viewModelScope, so no code placed after it in
            // this coroutine would run. Each repository emission rebuilds both the cards and the
            // list state.
            bookingFlowRepository.observeBookingFlowState().collect { state ->
                // Observing the UI State will help display the cards
                // based on bookingFlowState selected traveller list
                _passengerCardsFlow.emit(state.toPassengerCards())

                _listStateFlow.emit(
                    state.toTravelPartySelectionInfo(
                        isOmniAuthFlow = featureRepository.isAuthTabLoginEnabled
                    ).toPassengerSelectionListState()
                )

            }
        }
    }
    // endregion

    // region update
    private fun updateErrorState(state: PassengerSelectionErrorState) {
        // Replaces the whole error state; callers build the new value from the current one.
        errorState.value = state
    }

    private fun updateUiState(state: PassengerSelectionUIState) {
        uiState.value = state
    }

    /**
     * Selects [FlowType] Um or Ebt
     *
     * @param isUm [Boolean]
     */
    fun selectFlowType(isUm: Boolean) {
        // The search is flagged as changed only when switching to UM; EBT keeps the current
        // search.
        bookingFlowRepository.updateFlowType(
            flowType = if (isUm) FlowType.UM else FlowType.EBT,
            isSearchChanged = isUm
        )
    }
    // endregion

    // endregion

    /**
     * Saves the booking flow state unless it was already saved
     */
    fun saveBookingFlow() {
        // Writes the snapshot taken in init back to the repository, replacing changes made on this
        // screen. It does nothing once a save has started or completed, or if the init coroutine
        // has not yet fetched the snapshot.
        if (!isSaved) bookingFlowState?.let { bookingFlowRepository.setBookingFlowState(it) }
    }

    // region actions sent to repository

    /**
     * Connects to repository to store passenger profile selection
     *
     * @param isSelected [Boolean]
     * @param id [String]
     * @param isCustomer [Boolean]
     */
    fun onProfileSelected(isSelected: Boolean, id: String, isCustomer: Boolean) {
        // The state is fetched at selection time so the first connection date matches the current
        // search.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val state = bookingFlowRepository.fetchBookingFlowState()
            val repository = bookingFlowRepository
            repository.updateSearchDates(
                id,
                isSelected,
                isCustomer,
                state.getFirstConnectionDate()
            )
        }
    }

    /**
     * Connects to [IBookingFlowFeatureRepository] to update [Contract] for given id
     *
     * @param contract [Contract]
     * @param uuid [UUID]
     */
    fun updateContractSelection(contract: Contract, uuid: UUID) {
        // Always marks the contract as selected; use onContractSelected to deselect.
        bookingFlowRepository.updateContract(
            uuid = uuid,
            contract = contract,
            isSelected = true
        )
    }

    /**
     * Used to trigger the UM Dialog or complete save
     * depending on [isUmFlowState]
     *
     * @param afterSave [Function0] invoked once the save is completed
     * @param umAction [Function0] capable to update the UM Flow state
     */
    fun onSaveClicked(afterSave: () -> Unit, umAction: (() -> Unit)?) {
        // Set before the coroutine runs, so leaving the screen during a save never restores the
        // snapshot. This also holds when the UM branch is taken and completeSave is not called
        // yet.
        isSaved = true
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val state = bookingFlowRepository.fetchBookingFlowState()
            if (state.isUmFlowState()) umAction?.invoke()
            else completeSave(afterSave)
        }
    }

    /**
     * Connects to repository to reset selection
     */
    fun resetSelection() {
        bookingFlowRepository.resetPriceDetails()
    }

    /**
     * Stores the [SearchPassengerCard] that is tagged for removal
     *
     * @param uuid [UUID]
     */
    fun removeSelectedPassenger(uuid: UUID) {
        // Only records the uuid as the transaction id; the removal itself is left to the
        // repository.
        bookingFlowRepository.setTransactionId(transactionId = uuid)
    }

    /**
     * Completes the save
     * Clears selections and invokes [afterSave]
     *
     * @param afterSave [Function0] invoked once the save is completed
     */
    fun completeSave(afterSave: () -> Unit) {
        // isSaved is set here too because this can be called directly, without going through
        // onSaveClicked, for example after the UM action.
        bookingFlowRepository.clearSelection()
        isSaved = true
        afterSave()
    }

    // endregion

    // region logging

    /**
     * Logs the Add Passengers event
     */
    fun sendClickOnPassengerEvent() {
        // Tracking runs on the IO dispatcher so fetching the state does not block the main thread.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val state = bookingFlowRepository.fetchBookingFlowState()
            bookingFlowEventTracking.trackAddPassengers(
                state,
                state.toTravelPartySelectionInfo(
                    isOmniAuthFlow = featureRepository.isAuthTabLoginEnabled
                )
            )
        }
    }

    /**
     * Logs event for landing on add passenger screen
     */
    fun sendLandOnAddPassengerEvent() {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            bookingFlowEventTracking.trackAddPaxTypesScreen(bookingFlowRepository.fetchBookingFlowState())
        }
    }

    // endregion

    // region URI

    /**
     * Setter for saved URI
     *
     * @param savedUri [String]?
     */
    fun setSavedUri(savedUri: String?) {
        this.savedUri = savedUri
    }

    // endregion

    // region view

    /**
     * Shows [PassengerSelectionEntryPage.KidsSoloConfirmation] dialog
     */
    fun showKidsSoloConfirmation() {
        updateUiState(
            getUiState()
                .withPassengerEntryPage(PassengerSelectionEntryPage.KidsSoloConfirmation)
        )
    }

    /**
     * Shows [PassengerSelectionEntryPage.KidsSoloConfirmation] dialog
     */
    fun showKidsSoloConfirmationDialog() {
        updateUiState(
            getUiState()
                .withPassengerEntryPage(PassengerSelectionEntryPage.KidsSoloConfirmation)
        )
    }

    // endregion

    // region contract

    /**
     * Connects to [IBookingFlowFeatureRepository] to update [Contract] for given id
     *
     * @param uuid [UUID]
     * @param contract [Contract]
     * @param isSelected [Boolean]
     */
    fun onContractSelected(uuid: UUID, contract: Contract, isSelected: Boolean) {
        bookingFlowRepository.updateContract(
            uuid = uuid,
            contract = contract,
            isSelected = isSelected
        )
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val state = bookingFlowRepository.fetchBookingFlowState()
            // Anonymous mode is only switched on here, never off. The state is fetched after
            // updateContract, so it already reflects this selection.
            if (state.isBookingWithMilesEnabled && contract !is Contract.Default) bookingFlowRepository.setAnonymousMode(
                isAnonymous = true
            )
        }
    }
    // endregion

    /**
     * Shows the add contract popup when other passengers already hold
     * a contract of the same kind, otherwise saves the contract selection
     *
     * @param uuid [UUID] of the selected passenger
     * @param selectedContract [Contract]
     * @param showAddContractPopupDialog [Function1] showing the popup for the selected passenger
     * @param saveContractSelection [Function0] saving the contract selection
     */
    fun checkIfOtherPassengersSelected(
        uuid: UUID,
        selectedContract: Contract,
        showAddContractPopupDialog: (PassengerTypeData) -> Unit,
        saveContractSelection: () -> Unit
    ) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val bookingFlowState = bookingFlowRepository.fetchBookingFlowState()

            // If the uuid is not in the selected travel party, the popup branch does nothing. In
            // that case neither the popup nor saveContractSelection is invoked.
            val selectedPassenger = bookingFlowState.selectedTravelParty.find { it.uuid == uuid }

            // Check if there's 1 miles card and there's others cards selected
            when (selectedContract) {
                is Contract.Card -> {
                    // The list items carry no contracts, so the selected party is asked.
                    if (bookingFlowState.selectedTravelParty.hasCardItems()) {
                        // show update contract popup
                        selectedPassenger?.let { showAddContractPopupDialog(selectedPassenger) }
                    } else {
                        // update selection
                        saveContractSelection.invoke()
                    }
                }
                // Check if there's 1 corporate contract and there's others corporate contract selected
                is Contract.Corporate -> {
                    if (bookingFlowState.selectedTravelParty.hasCorporateItems()) {
                        // show update contract popup
                        selectedPassenger?.let { showAddContractPopupDialog(selectedPassenger) }
                    } else {
                        // update selection
                        saveContractSelection.invoke()
                    }
                }
                else -> {
                    // update selection
                    saveContractSelection.invoke()
                }
            }
        }
    }

    /**
     * Shows Error popup if [Contract] selected is not allowed
     *
     * @param show [Boolean]
     * @param uuid [UUID]
     * @param contractId [PassengerTypeData] `optional`
     * @param customerId [String]
     * @param contract [Contract]
     */
    fun showContractSelectionError(
        show: Boolean,
        uuid: UUID,
        contractId: PassengerTypeData? = null,
        customerId: String,
        contract: Contract?
    ) {
        // Keeps the rest of the error state and only swaps in the contract selection dialog.
        updateErrorState(
            getErrorState()
                .withPassengerSelectionError(
                    PassengerSelectionError.ContractSelectionErrorDialog(
                        show,
                        uuid,
                        customerId,
                        contract,
                        contractId
                    )
                )
        )
    }

    // region tagging

    /**
     * Sends tagging event for [Contract] pop-up overlay display
     *
     * @param selectorName [String]
     * @param responseRequired [Boolean]
     */
    fun logPopUpDisplayed(selectorName: String, responseRequired: Boolean) {
        // Runs on the default dispatcher of viewModelScope, unlike the other tracking calls, which
        // use the IO dispatcher.
        viewModelScope.launch {
            val bookingFlowState = bookingFlowRepository.fetchBookingFlowState()

            gtmEventTracking.trackPopUpOverlay(
                bookingFlowState.searchType.name,
                selectorName,
                responseRequired
            )
        }
    }

    // endregion

    /**
     * Connects to [IBookingFlowFeatureRepository] to update traveller selection
     *
     * @param actionType [PassengerActionType]
     * @param passengerTypeDetails [PassengerTypeDetails]
     * @param id [String]
     */
    fun sendPassengerAction(
        actionType: PassengerActionType,
        passengerTypeDetails: PassengerTypeDetails,
        id: String
    ) {
        // Age bounds are sent only for youth or child types; other types pass null for both.
        val isPassengerYouth = passengerTypeDetails.isYouthOrChild()

        bookingFlowRepository.updatePassengerSelection(
            action = actionType,
            type = passengerTypeDetails.type,
            customerId = id,
            minAvailableAge = if (isPassengerYouth) passengerTypeDetails.minAge else null,
            maxAvailableAge = if (isPassengerYouth) passengerTypeDetails.maxAge else null
        )
    }
}
