/*
 * Drives the passenger clearance checklist: it loads the passengers' clearance data for a
 * reservation, tracks which passenger and document are selected, and sends document additions,
 * updates and deletions to the clearance repository. Screens read several Compose states and
 * StateFlows. Each Compose state is changed by reading its current value, deriving a new one and
 * writing it back. Most actions run in this order: select a passenger (refreshClearances or
 * selectPassengerData), then select a document (selectDocumentForType, selectPresentDocument or
 * setSelectedDocument), then add, update or delete it, because those calls read the current
 * selections. performDocumentAction posts its result either to the document state or to the
 * document navigation state, and it can copy the document into the customer profile. Every network
 * step is bracketed by acquire and release on the shared waiting flow, and analytics calls are
 * spread through the flows.
 */
package com.tornetec.android.totoro.clearance.viewmodel

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.common.util.provider.SystemFeatureProvider
import com.garneren.mobile.android.cul.clearance.IClearanceRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger
import com.garneren.mobile.android.passengerclearance.api.model.ClearancesOption
import com.garneren.mobile.android.passengerclearance.api.model.PassengersClearances
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument
import com.garneren.mobile.android.passengerclearance.api.model.SeverityLevel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.ui.base.util.helpers.FBLevelImageHelper
import com.tornetec.android.totoro.clearance.analytics.ChecklistEventTracking
import com.tornetec.android.totoro.clearance.analytics.ChecklistGTMEventTracking
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ClearanceDocumentLevel
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.findCheckListDocumentType
import com.tornetec.android.totoro.clearance.state.ClearanceDocumentSelectedState
import com.tornetec.android.totoro.clearance.state.ClearanceDocumentSelectedUiState
import com.tornetec.android.totoro.clearance.state.ClearanceEditDocumentState
import com.tornetec.android.totoro.clearance.state.ClearanceEditDocumentUiState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDataState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDataUiState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerDocumentUiState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerListState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerListUiState
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocuments
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocumentsUiState
import com.tornetec.android.totoro.clearance.util.withFieldValue
import com.tornetec.android.totoro.clearance.util.toSendDocument
import com.tornetec.android.totoro.clearance.util.toSendDocumentWithOption
import com.tornetec.android.totoro.clearance.util.toTravelDocument
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The navigation arguments are read once from the bundle at construction, and the passenger list
 * is loaded in init, so the repositories must be usable when the view model is created.
 */
class ClearanceViewModel(
    private val clearanceRepository: IClearanceRepository,
    private val featureRepository: IFeatureRepository,
    private val customerComponent: CustomerComponent,
    bundle: Bundle,
    sessionRepository: ISessionRepository,
    private val checklistEventTracking: ChecklistEventTracking,
    private val checklistGTMEventTracking: ChecklistGTMEventTracking,

    private val scanEventTracking: ScanEventTracking,
    private val scanGTMEventTracking: ScanGTMEventTracking,

    private val systemFeatureProvider: SystemFeatureProvider
    , private val stringProvider: StringProvider
    , appDateFormatter: AppDateFormatter
    , private val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * This flag is true after enableViewing and false after startEditing. addDocument and
     * updateDocument copy it into each outgoing SendDocument.
     */
    private var swiped: Boolean = false
    /**
     * This holds the last clearance response loaded by refreshClearances. The finally block there
     * reads it to find the passenger whose checkin id matches.
     */
    private var passengersClearances: PassengersClearances? = null


    /**
     * A null or empty reservation id makes refreshClearances show an empty passenger list without
     * calling the repository.
     */
    private val reservationId = bundle.getString("EXTRA_RESERVATION_ID")
    /**
     * The value is -1 when the bundle has no id, and getFbLevelIcon compares passenger ids against
     * it.
     */
    private val loggedInPassengerId = bundle.getInt("EXTRA_LOGGED_IN_PASSENGER_ID", -1)
    private val checkinPassengerId = bundle.getString("EXTRA_CHECKIN_PASSENGER_ID")
    private val optionalDocumentsUrl = bundle.getString("EXTRA_OPTIONAL_DOCUMENTS_URL")

    /**
     * Each coroutine that does network work calls acquire on this before the work and release in a
     * finally block, so the pair stays balanced even when the work fails.
     */
    private val waitingStateFlow = WaitingStateFlow()
    private val waitingState: StateFlow<Boolean> = waitingStateFlow.flow

    val dateFormatter = appDateFormatter

    val waitingStateFlowValue: StateFlow<Boolean> get() = waitingState


    /**
     * The passenger list moves through Loading, then Success or PassengerListError, while
     * refreshClearances runs.
     */
    private val passengerListState: MutableState<ClearancePassengerListUiState> = mutableStateOf(ClearancePassengerListUiState())

    private val savedDocumentsState: MutableState<ClearancePassengerSavedDocumentsUiState> = mutableStateOf(ClearancePassengerSavedDocumentsUiState())

    private val passengerDocumentState: MutableState<ClearancePassengerDocumentUiState> = mutableStateOf(ClearancePassengerDocumentUiState())

    /**
     * This state is kept apart from passengerDocumentState: results of a delete go here, while
     * results of an add or update go to the document state.
     */
    private val passengerDocumentNavState: MutableState<ClearancePassengerDocumentUiState> = mutableStateOf(ClearancePassengerDocumentUiState())

    private val documentSelectedState: MutableState<ClearanceDocumentSelectedUiState> = mutableStateOf(ClearanceDocumentSelectedUiState())

    private val passengerDataState: MutableState<ClearancePassengerDataUiState> = mutableStateOf(ClearancePassengerDataUiState())

    private val editDocumentState: MutableState<ClearanceEditDocumentUiState> = mutableStateOf(ClearanceEditDocumentUiState())

    /**
     * This holds the user's save-to-profile choice. It is written into a SendDocument only when
     * isProfileSaveEligible allows it.
     */
    private val saveToProfile = MutableStateFlow(false)

    private val _viewing = MutableStateFlow(false)
    val viewingFlow: StateFlow<Boolean> = _viewing.asStateFlow()

    /**
     * It starts as Pair(null, false). setFieldState sets the first value to the field type and the
     * second to the flag it was given.
     */
    private val _fieldState: MutableStateFlow<Pair<ClearanceFieldType?,Boolean>> = MutableStateFlow(Pair(null,false))

    val fieldStateFlow: StateFlow<Pair<ClearanceFieldType?,Boolean>> = _fieldState.asStateFlow()

    private val _selectedDocumentId: MutableStateFlow<String?> = MutableStateFlow(null)
    val selectedDocumentIdFlow: StateFlow<String?> = _selectedDocumentId.asStateFlow()

    private val _selectedDocument: MutableStateFlow<ClearanceDocument?> = MutableStateFlow(null)
    val selectedDocumentFlow: StateFlow<ClearanceDocument?> = _selectedDocument.asStateFlow()

    /**
     * performDocumentAction sets this to the exception it catches, and clearError resets it to
     * null.
     */
    private val _errorState: MutableStateFlow<Exception?> = MutableStateFlow(null)
    val errorStateFlow: StateFlow<Exception?> = _errorState.asStateFlow()

    /**
     * The flow changes only through setPassengerErrors, which replaces the whole list.
     */
    private val _passengerErrors: MutableStateFlow<List<ClearanceError>?> = MutableStateFlow(null)
    val passengerErrorsFlow: StateFlow<List<ClearanceError>?> = _passengerErrors.asStateFlow()


    /**
     * The user is read once from the session. isGuestUser and the tier icon use this copy.
     */
    private val user  = sessionRepository.user

    private val screenName = ScanScreenName.CHECKLIST.analyticsScreenName

    /**
     * The init block runs before the property initializers that come after it, such as
     * _selectedOption and _optionValue.
     */
    init {
        // Load the clearances as soon as the view model is created
        refreshClearances(null, optionalDocumentsUrl, checkinPassengerId)
    }

    /**
     * selectDestinationOption sets this only when it finds a match and never clears it, so it can
     * keep a value from an earlier match.
     */
    private val _selectedOption: MutableStateFlow<ClearancesOption?> = MutableStateFlow(null)
    val selectedOptionFlow: StateFlow<ClearancesOption?> = _selectedOption.asStateFlow()

    /**
     * updateDocument turns this value into the text "true" or "false" and places it in the option
     * it sends.
     */
    private var _optionValue = MutableStateFlow(false)


    fun setViewing(value: Boolean){
        _viewing.value = value
    }

    fun setPassengerErrors(errorList: List<ClearanceError>){
        _passengerErrors.value = errorList
    }

    fun setOptionValue(value: Boolean){
        _optionValue.value = value
    }

    /**
     * Set passenger list ui state
     */
    private fun setPassengerListState(value: ClearancePassengerListUiState) {
        passengerListState.value = value
    }

    fun getPassengerListUiState(): ClearancePassengerListUiState {
        return passengerListState.value
    }

    /**
     * Set passenger document navigation ui state
     */
    private fun setPassengerDocumentNavState(value: ClearancePassengerDocumentUiState) {
        passengerDocumentNavState.value = value
    }

    fun getPassengerDocumentNavState(): ClearancePassengerDocumentUiState {
        return passengerDocumentNavState.value
    }

    /**
     * Set passenger document ui state
     */
    private fun setPassengerDocumentState(value: ClearancePassengerDocumentUiState) {
        passengerDocumentState.value = value
    }

    fun getPassengerDocumentUiState(): ClearancePassengerDocumentUiState {
        return passengerDocumentState.value
    }

    /**
     * Set saved documents ui state
     */
    private fun setSavedDocumentsState(value: ClearancePassengerSavedDocumentsUiState) {
        savedDocumentsState.value = value
    }

    fun getSavedDocumentsUiState(): ClearancePassengerSavedDocumentsUiState {
        return savedDocumentsState.value
    }

    fun getDocumentSelectedUiState(): ClearanceDocumentSelectedUiState {
        return documentSelectedState.value
    }

    /**
     * Set selected document ui state
     */
    private fun setDocumentSelectedState(value: ClearanceDocumentSelectedUiState) {
        documentSelectedState.value = value
    }

    /**
     * Set passenger data state ui state
     */
    private fun setPassengerDataState(value: ClearancePassengerDataUiState) {
        passengerDataState.value = value
    }

    fun getPassengerDataUiState(): ClearancePassengerDataUiState {
        return passengerDataState.value
    }


    /**
     * Set edit document ui state
     */
    private fun setEditDocumentState(value: ClearanceEditDocumentUiState) {
        editDocumentState.value = value
    }

    fun getEditDocumentUiState(): ClearanceEditDocumentUiState {
        return editDocumentState.value
    }

    /**
     * Only the logged-in passenger gets a tier icon, taken from the session user's tier level
     * code; every other passenger id returns null.
     */
    fun getFbLevelIcon(passengerId: Int): Int? {
        return if (passengerId == loggedInPassengerId) {
            FBLevelImageHelper.getFbLevelIconRes(user.tierLevelCode)
        } else {
            null
        }
    }

    private fun showEmptyPassengerList() {
        setPassengerListState(
            getPassengerListUiState().withPassengerListState(ClearancePassengerListState.Success(emptyList()))
        )
    }

    /**
     * The coroutine runs on the IO dispatcher. updateSelectedPax takes precedence over
     * checkinPassengerId when picking the passenger to reselect, and the parameter
     * checkinPassengerId shadows the property of the same name.
     */
    fun refreshClearances(
        updateSelectedPax: Int?,
        optionalDocUrlFromCheckin: String? = null,
        checkinPassengerId: String? = null
    ): Job = viewModelScope.launch(dispatcher.ioDispatcher) {
        setPassengerListState(
            getPassengerListUiState().withPassengerListState(ClearancePassengerListState.Loading)
        )

        try {
            // With no reservation id the field keeps its earlier value. On the first load that
            // value is null, so the elvis branch below shows the empty list again.
            if (reservationId.isNullOrEmpty()){
                showEmptyPassengerList()
            }else{
                // A non-empty optional documents URL replaces the reservation lookup completely.
                passengersClearances = if (optionalDocUrlFromCheckin.isNotNullOrEmpty()){
                    clearanceRepository.getOptionalDocuments(optionalDocUrlFromCheckin!!)
                }else{
                    clearanceRepository.getPassengersClearances(reservationId)
                }
            }

            // The apply block changes each passenger object in place. Its errors become the
            // top-level errors whose passengerReferenceId matches, so a response with errors for
            // passengers 1 and 2 gives passenger 1 only its own errors.
            passengersClearances?.let { passengers ->
                val passengerList = passengers.passengers.map { passenger ->
                    passenger.apply {
                        errors = passengers.errors?.filter { it.passengerReferenceId == this.passengerReferenceId }
                    }
                }
                setPassengerListState(
                    getPassengerListUiState().withPassengerListState(ClearancePassengerListState.Success(passengerList))
                )
            } ?: showEmptyPassengerList()

        } catch (e: Exception) {
            setPassengerListState(
                getPassengerListUiState().withPassengerListState(ClearancePassengerListState.PassengerListError(e))
            )
        } finally {
            // This block runs even after a failure. For example, with updateSelectedPax null and a
            // checkin id matching the passenger with reference 7, passenger 7 is looked up in the
            // list.
            val passengerId = updateSelectedPax ?: passengersClearances?.passengers
                ?.firstOrNull { it.checkinId == checkinPassengerId }?.passengerReferenceId

            if (passengerId != null) {
                val passengerList = getPassengerListUiState().passengerListState
                // If the list is in the error state, or the id is not found, passenger is null.
                val passenger =
                    (passengerList as? ClearancePassengerListState.Success)?.passengerList
                        ?.firstOrNull { it.passengerReferenceId == passengerId }

                // A null passenger here clears the selection (NothingSelected) rather than keeping
                // the old one.
                selectPassengerData(passenger)
            }
        }
    }

    /**
     * Passing null sets NothingSelected. performDocumentAction also routes the refreshed passenger
     * through here after a successful call.
     */
    fun selectPassengerData(passenger: ClearancePassenger?) {
        setPassengerDataState(
            getPassengerDataUiState().withData(
                passenger?.let {
                    ClearancePassengerDataState.Selected(it)
                } ?: ClearancePassengerDataState.NothingSelected
            )
        )
    }

    fun selectTravelDocument(document: TravelDocument) {
        setDocumentSelectedState(
            getDocumentSelectedUiState().withData(
                ClearanceDocumentSelectedState.Selected(document)
            )
        )
    }

    /**
     * This resets both the saved-document result and the chosen travel document, so the next
     * onAddDocumentClick starts from DoNothing.
     */
    fun resetSavedDocuments() {
        setSavedDocumentsState(getSavedDocumentsUiState().copy(data = ClearancePassengerSavedDocuments.DoNothing))
        setDocumentSelectedState(getDocumentSelectedUiState().withData(ClearanceDocumentSelectedState.NothingSelected))
    }

    /**
     * Tracking and selectDocumentForType run synchronously, before the coroutine starts. This sets
     * _selectedDocument in time for the type-code branch below.
     */
    fun onAddDocumentClick(docType: CheckListDocumentType) {
        trackChecklistDocument(docType.code)
        selectDocumentForType(docType)

        // The work starts on the immediate main dispatcher, and only the profile fetch moves to
        // IO.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingStateFlow.acquire()

            // This maps the checklist type to a profile type code. For example, PASSPORT maps to
            // the passport travel doc code. Types that are not listed, such as CONTACT_TRACING,
            // map to the OTHER code.
            val documentTypeCode = when (docType) {
                CheckListDocumentType.PASSPORT -> TravelDocType.PASSPORT.code
                CheckListDocumentType.IDENTITY_CARD -> TravelDocType.ID_CARD.code
                CheckListDocumentType.VISA -> TravelDocType.VISA.code
                CheckListDocumentType.PR -> TravelDocType.RESIDENT_CARD.code
                CheckListDocumentType.KNOWN_TRAVELLER_NUMBER,
                CheckListDocumentType.CANADIAN_TRAVEL_NUMBER,
                CheckListDocumentType.REDRESS -> {
                    // These three types have no fixed profile code, so the code comes from the
                    // document selected just above. If no document was found, this is null.
                    _selectedDocument.value?.documentTypeCode
                }

                else -> TravelDocType.OTHER.code

            }

            // This picks the string resource for the saved-document list. A null result makes the
            // code below skip the profile lookup and report NoSavedDocument.
            val types = when (docType) {
                CheckListDocumentType.PASSPORT -> R.string.clearance_saved_passport
                CheckListDocumentType.IDENTITY_CARD -> R.string.clearance_saved_identity_card
                CheckListDocumentType.VISA -> R.string.clearance_saved_visa
                CheckListDocumentType.PR,
                CheckListDocumentType.KNOWN_TRAVELLER_NUMBER,
                CheckListDocumentType.CANADIAN_TRAVEL_NUMBER,
                CheckListDocumentType.REDRESS,
                CheckListDocumentType.CONTACT_TRACING -> R.string.clearance_saved_document

                else -> null

            }

            try {
                // Only when isGuestUser is true and the type has a string resource does the code
                // read the profile. Otherwise, and on any exception, the result is NoSavedDocument
                // for this docType.
                if (isGuestUser() && types != null) {
                    // The type match ignores case. A null profile response, or no matches, gives
                    // NoSavedDocument, and any match gives SavedDocuments with the chosen
                    // resource.
                    withContext(dispatcher.ioDispatcher) {
                        // Look up the documents of this type saved in the profile
                        val savedDocuments = customerComponent.getTravelDocuments(null)?.travelDocumentList
                            ?.filter { it.typeCode.equals(documentTypeCode, ignoreCase = true) }

                        setSavedDocumentsState(
                            getSavedDocumentsUiState().copy(
                                data = if (savedDocuments.isNullOrEmpty()) {
                                    ClearancePassengerSavedDocuments.NoSavedDocument(docType)
                                } else {
                                    ClearancePassengerSavedDocuments.SavedDocuments(savedDocuments, types)
                                }
                            )
                        )
                    }
                } else {
                    setSavedDocumentsState(
                        getSavedDocumentsUiState().copy(data = ClearancePassengerSavedDocuments.NoSavedDocument(docType))
                    )
                }
            } catch (e: Exception) {
                setSavedDocumentsState(
                    getSavedDocumentsUiState().copy(data = ClearancePassengerSavedDocuments.NoSavedDocument(docType))
                )
            } finally {
                // The release sits in finally, so the waiting indicator is always cleared even
                // when the profile call throws.
                waitingStateFlow.release()
            }
        }
    }

    /**
     * The scan edit event is sent only while in viewing mode. A missing type code is sent as an
     * empty string.
     */
    fun startEditing() {
        if (_viewing.value) {
            scanEventTracking.trackScanEdit(screenName,_selectedDocument.value?.documentTypeCode?.lowercase() ?: "")
        }
        // Clearing swiped here marks any later send as edited rather than taken from the view
        // state.
        swiped = false
        setEditDocumentState(getEditDocumentUiState().updateState(ClearanceEditDocumentState.Edit))
    }

    fun resetEditDocumentState() {
        setEditDocumentState(getEditDocumentUiState().updateState(ClearanceEditDocumentState.NoAction))
    }

    fun resetPassengerDocumentNav(){
        setPassengerDocumentNavState(getPassengerDocumentNavState().withDocumentState(ClearancePassengerDocumentState.DoNothing))
    }

    fun resetPassengerDocument() {
        setPassengerDocumentState(getPassengerDocumentUiState().withDocumentState(ClearancePassengerDocumentState.DoNothing))
    }

    /**
     * This is the only place that sets swiped to true, together with the View edit state.
     */
    fun enableViewing() {
        _viewing.value = true
        swiped = true
        setEditDocumentState(getEditDocumentUiState().updateState(ClearanceEditDocumentState.View))
    }

    fun scanEditDocument() {
        setEditDocumentState(getEditDocumentUiState().updateState(ClearanceEditDocumentState.Scan))
    }

    fun cancelEditing() {
        setEditDocumentState(getEditDocumentUiState().updateState(ClearanceEditDocumentState.Cancel))
    }

    /**
     * This needs a selected document flagged scanOnly whose type code maps to a checklist type at
     * the PRIMARY or SECONDARY level.
     */
    fun isScanOnly(): Boolean {
        val document = _selectedDocument.value
        return document != null && document.scanOnly && hasDocumentTypes()
    }

    fun onEditDocumentClick() {
        if (isScanOnly()) {
            scanEditDocument()
            return
        }
        startEditing()
    }

    /**
     * If there is no selected document, or withFieldValue returns null, nothing changes and
     * editing does not start.
     */
    fun updateDocumentField(data: String, field: ClearanceFieldType, startEdit: Boolean) {
        _selectedDocument.value?.let { document ->
            document.withFieldValue(field, data)?.let {
                setSelectedDocument(it)
                if (startEdit) {
                    startEditing()
                }
            }
        }
    }

    /**
     * The action decides which repository call runs and where the result state is posted.
     */
    private enum class DocumentAction { Add, Update, Delete }

    /**
     * link is the add, update or delete URL taken from the selected clearance document. The
     * saveToProfile argument decides whether the profile is written after success, separately from
     * the flag carried inside the SendDocument.
     */
    private fun performDocumentAction(
        documentAction: DocumentAction,
        link: String,
        document: SendDocument?,
        saveToProfile: Boolean
    ) {

        // This uses the default viewModelScope dispatcher, which is the main thread. The
        // repository calls suspend from there.
        viewModelScope.launch {
            try {
                waitingStateFlow.acquire()
                // Add or Update without a document falls into the last branch. That gives false to
                // null, which is handled as a failure with no messages.
                val result = when {
                    documentAction == DocumentAction.Add && document != null -> {
                        clearanceRepository.addDocument(link, document)
                    }
                    documentAction == DocumentAction.Update && document != null -> {
                        clearanceRepository.updateDocument(link, document)
                    }
                    documentAction == DocumentAction.Delete -> {
                        clearanceRepository.deleteDocument(link)
                    }
                    else -> false to null
                }

                // A null result or a false flag both count as failure. The second value is the
                // refreshed clearance data, if any.
                val success = result?.first == true
                val updatedClearances = result?.second

                // The passenger to refresh is the one selected now, so the selection must still be
                // set when the call returns.
                val passengerId = (getPassengerDataUiState().data as? ClearancePassengerDataState.Selected)?.passenger?.passengerReferenceId

                // As in refreshClearances, the matched passenger's errors are replaced in place
                // with the top-level errors for that passenger.
                val updatedPassenger = updatedClearances?.passengers?.find { it.passengerReferenceId == passengerId}?.apply {
                    this.errors = updatedClearances.errors?.filter { it.passengerReferenceId == this.passengerReferenceId }
                }

                // The document id is searched in requiredDocuments first, then in
                // presentDocuments, by case-insensitive type code. For a delete there is no
                // document, so the type to match is null.
                val docId = updatedPassenger?.requiredDocuments?.find { it.documentTypeCode.equals(document?.documentType, ignoreCase = true) }?.id
                    ?: updatedPassenger?.presentDocuments?.find { it.documentTypeCode.equals(document?.documentType, ignoreCase = true) }?.id


                // Only messages with a description that list docId among their documentsId are
                // kept. With no passenger or no match, the list is null and becomes an empty
                // ArrayList below.
                val errorMessages = updatedPassenger?.messages
                        ?.filter { it.description.isNotNullOrEmpty() && it.documentsId.contains(docId) }
                        ?.map { it.description }
                // Any failed call stops here, with whatever messages matched. Messages on a
                // successful call do not block the success path, and errors go to the nav state
                // for Delete and to the document state otherwise.
                if (!success) {

                    if (documentAction == DocumentAction.Delete){
                        setPassengerDocumentNavState(
                            getPassengerDocumentNavState().withDocumentState(ClearancePassengerDocumentState.ShowErrors(ArrayList(errorMessages.orEmpty())))
                        )
                    }else{
                        setPassengerDocumentState(
                            getPassengerDocumentUiState().withDocumentState(ClearancePassengerDocumentState.ShowErrors(ArrayList(errorMessages.orEmpty())))
                        )
                    }
                    return@launch
                }

                // Even on success the refreshed passenger can be null, and then the selection is
                // cleared.
                selectPassengerData(updatedPassenger)

                // A delete passes no document, so it never writes to the profile.
                if (saveToProfile) {
                    document?.let { addOrUpdateProfileDocument(it) }
                }

                // A delete asks the navigation state to dismiss, while an add or update asks the
                // document screen to go back.
                if (documentAction == DocumentAction.Delete){
                    setPassengerDocumentNavState(
                        getPassengerDocumentNavState().withDocumentState(ClearancePassengerDocumentState.Dismiss)
                    )
                }else{
                    setPassengerDocumentState(
                        getPassengerDocumentUiState().withDocumentState(ClearancePassengerDocumentState.NavigateBack)
                    )
                }
            } catch (e: Exception) {
                // Exceptions skip all the UI state updates above and are exposed only through
                // errorStateFlow.
                _errorState.value = e
            } finally {
                waitingStateFlow.release()
            }
        }
    }

    /**
     * Adds the document to the profile, or updates the profile document with the same number,
     * then reloads the profile documents
     */
    private suspend fun addOrUpdateProfileDocument(document: SendDocument) {
        // The profile is fetched with null as the argument. If the result is null, nothing is
        // written.
        withContext(dispatcher.ioDispatcher){
            customerComponent.getTravelDocuments(null)
        }?.let { profileDocs ->

            val existingDoc = profileDocs.travelDocumentList.find { it.number == document.number }

            val travelDoc = document.toTravelDocument()

            // A profile document with the same number is updated through its own link; otherwise
            // the profile's add link is used. If the chosen link is null, nothing is sent.
            val documentLink = if (existingDoc != null) existingDoc.updateLink else profileDocs.links?.addTravelDocument

            documentLink?.let {
                // Any exception from these profile calls is caught here, so performDocumentAction
                // still goes on to set its navigation state.
                try {
                    if (existingDoc != null) {
                        customerComponent.updateTravelDocument(it, travelDoc)
                    } else {
                        customerComponent.addTravelDocument(it, travelDoc)
                    }

                    // After writing, the documents are fetched again with true as the argument.
                    withContext(dispatcher.ioDispatcher){
                        customerComponent.getTravelDocuments(true)
                    }
                } catch (e: Exception) {}
            }
        }
    }

    /**
     * The removal event is tracked before the check. If the selected document has no delete link,
     * nothing else happens.
     */
    fun deleteSelectedDocument() {
        trackChecklistDocumentUpdated()
        _selectedDocument.value?.deleteLink?.let {
            performDocumentAction(DocumentAction.Delete, it, null, false)
        }
    }

    /**
     * Without a selected document or an add link, nothing is sent. The document's saveToProfile
     * flag is set only for eligible types, while the saveToProfile argument separately controls
     * the profile write.
     */
    fun addDocument(document: TravelDocument, saveToProfile: Boolean) {
        _selectedDocument.value?.addLink?.let {
            val sendDocument = document.toSendDocument()
            if (isProfileSaveEligible(sendDocument.documentType)) {
                sendDocument.saveToProfile = this.saveToProfile.value

            }
            // This records whether the data came from the viewing state, as set by enableViewing
            // and startEditing.
            sendDocument.swiped = swiped

            performDocumentAction(DocumentAction.Add, it, sendDocument, saveToProfile)

        }
    }

    /**
     * The save-to-profile choice is read once here and passed on as the profile-write flag, while
     * the SendDocument gets the flag only when the type is eligible.
     */
    fun updateDocument(){

        val savedToProfile = saveToProfile.value

        // The destination option is attached only when selectDestinationOption matches; that call
        // also stores the option. For example, with _optionValue true, the option value becomes
        // "true".
        _selectedDocument.value?.let { fields ->

            val option = if (selectDestinationOption()) {
                _selectedOption.value?.copy(value = _optionValue.value.toString())
            } else null

            // If the conversion returns null, nothing is sent.
            val document = fields.toSendDocumentWithOption(option)

            document?.let{

                if (isProfileSaveEligible(it.documentType)){
                    it.saveToProfile = saveToProfile.value

                }
                it.swiped = swiped
                // A non-empty update link means an Update. Otherwise the document is added through
                // its add link, and if both are missing, nothing is sent.
                if (_selectedDocument.value?.updateLink.isNotNullOrEmpty()) {
                    performDocumentAction(DocumentAction.Update,_selectedDocument.value?.updateLink ?: "", it, savedToProfile)
                } else {
                    _selectedDocument.value?.let { clearanceDoc ->
                        clearanceDoc.addLink?.let { link ->
                            performDocumentAction(DocumentAction.Add, link, it, savedToProfile)
                        }
                    }
                }
            }

        }
    }

    fun clearError() {
        _errorState.value = null
    }

    fun clearSelectedDocumentId(){
        _selectedDocumentId.value = null
    }

    /**
     * This returns true when the selected type code maps to a checklist type at the PRIMARY or
     * SECONDARY level; with no selected document it returns false.
     */
    fun hasRequiredDocumentType(): Boolean {
        return listOf(ClearanceDocumentLevel.PRIMARY, ClearanceDocumentLevel.SECONDARY).any { level -> _selectedDocument.value?.documentTypeCode?.let { findCheckListDocumentType(it, level) } != null}
    }


    /**
     * This applies the same PRIMARY or SECONDARY test as hasRequiredDocumentType, by mapping each
     * level first and then checking for any non-null result.
     */
    fun hasDocumentTypes(): Boolean {
        return listOf(ClearanceDocumentLevel.PRIMARY, ClearanceDocumentLevel.SECONDARY)
            .map { level -> _selectedDocument.value?.documentTypeCode?.let { findCheckListDocumentType(it, level) } }
            .any { it != null }
    }

    /**
     * This requires isGuestUser to be true and the selected document to have a field whose code
     * equals the SaveToProfile field name; with no document it returns false.
     */
    fun hasSaveToProfileField(): Boolean {
        return isGuestUser() && _selectedDocument.value?.fields?.any { it.code ==
                ClearanceFieldType.SaveToProfile.fieldName
        } == true
    }

    /**
     * The result is true when the session user's gin is not empty.
     */
    fun isGuestUser(): Boolean{
        return !user.isGinEmpty()
    }


    /**
     * The id match ignores case. With no selected passenger or no match, the selected document
     * becomes null.
     */
    fun selectPresentDocument(documentID: String){
        _selectedDocument.value = (getPassengerDataUiState().data as? ClearancePassengerDataState.Selected)?.passenger?.presentDocuments?.firstOrNull { it.id.equals(documentID, ignoreCase = true) }
    }

    fun setSelectedDocument(document: ClearanceDocument){
        _selectedDocument.value = document
    }

    /**
     * Only the seven listed field types update the flow; any other field leaves the current pair
     * unchanged.
     */
    fun setFieldState(value: Boolean, field: ClearanceFieldType){
        when(field) {
            ClearanceFieldType.Gender -> _fieldState.value= Pair(ClearanceFieldType.Gender, value)
            ClearanceFieldType.CountryOfResidence -> _fieldState.value= Pair(ClearanceFieldType.CountryOfResidence, value)
            ClearanceFieldType.DateOfBirth -> _fieldState.value= Pair(ClearanceFieldType.DateOfBirth, value)
            ClearanceFieldType.ExpiryDate -> _fieldState.value= Pair(ClearanceFieldType.ExpiryDate, value)
            ClearanceFieldType.Nationality -> _fieldState.value= Pair(ClearanceFieldType.Nationality, value)
            ClearanceFieldType.IssuingCountry -> _fieldState.value= Pair(ClearanceFieldType.IssuingCountry, value)
            ClearanceFieldType.State -> _fieldState.value= Pair(ClearanceFieldType.State, value)
            else -> {}
        }
    }

    /**
     * This needs hasSaveToProfileField plus a type code in the list below. For example, a passport
     * passes, while REDRESS or CANADIAN_TRAVEL_NUMBER do not; a null type never matches.
     */
    private fun isProfileSaveEligible(documentType: String?): Boolean{

        return hasSaveToProfileField() && listOf(
            CheckListDocumentType.PASSPORT.code,
            CheckListDocumentType.VISA.code,
            CheckListDocumentType.DESTINATION_ADDRESS.code,
            CheckListDocumentType.CONTACT_TRACING.code,
            CheckListDocumentType.IDENTITY_CARD.code,
            CheckListDocumentType.SECONDARY_DOC.code,
            CheckListDocumentType.PRIMARY_DOC.code,
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code,
            CheckListDocumentType.PR.code,
            CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code,


        ).contains(documentType)
    }

    /**
     * This searches the options of all passengers in the list, not just the selected one. It
     * matches only when the selected document is a destination address, and it stores the first
     * matching option as a side effect.
     */
    fun selectDestinationOption(): Boolean {
        val list = getPassengerListUiState().passengerListState
        val selectedOptions = (list as? ClearancePassengerListState.Success)?.passengerList?.flatMap { it.options }
        val selected = selectedOptions?.find{ it.code == ClearanceFieldType.SaveDestAddressToOtherPax.fieldName &&
                    _selectedDocument.value?.documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.code

        }
        // On a miss the earlier _selectedOption is kept; updateDocument uses it only when this
        // call returns true.
        if (selected != null){
            _selectedOption.value =  selected
            return true
        }
        return false
    }

    fun setSaveToProfile(value: Boolean){
        saveToProfile.value = value
    }

    /**
     * Passport and identity card allow saving only while the field is not shown, visa and
     * residency card always do, and every other type never does. All of these first require
     * hasSaveToProfileField.
     */
    fun canSaveDocument(fieldShown: Boolean): Boolean {
        if (hasSaveToProfileField()) {
            val docType = selectedDocumentFlow.value?.documentTypeCode
            return when (docType) {
                CheckListDocumentType.PASSPORT.code, CheckListDocumentType.IDENTITY_CARD.code -> !fieldShown
                CheckListDocumentType.VISA.code -> true
                CheckListDocumentType.PR.code -> true
                else -> false
            }
        }

        return false
    }

    /**
     * Scanning needs three things: the scan-ID feature flag, a selected document marked
     * scanEnabled, and a camera on the device.
     */
    fun canScan(): Boolean{
        if (featureRepository.isScanIdEnabled) {
            return _selectedDocument.value?.scanEnabled == true && systemFeatureProvider.hasCamera()
        }
        return false
    }

    /**
     * Required documents are searched before optional ones, and the type code match ignores case.
     * With no selected passenger or no match, the selected document becomes null.
     */
    private fun selectDocumentForType(type: CheckListDocumentType) {

        val passenger = getPassengerDataUiState().data

        _selectedDocument.value = when (passenger){
            is ClearancePassengerDataState.Selected -> {
                passenger.passenger.requiredDocuments.find {
                    it.documentTypeCode.equals(type.code, ignoreCase = true)
                } ?: passenger.passenger.optionalDocuments.find {
                    it.documentTypeCode.equals(type.code, ignoreCase = true)
                }
            }
            else -> null
        }
    }

    /**
     * Track checklist screen
     *
     */
    fun trackChecklistScreen() {
        val documentCode = _selectedDocument.value?.documentTypeCode
        // Only these five type codes have a screen name; for other codes no screen view is
        // tracked.
        val screenName = when {
            documentCode == CheckListDocumentType.PASSPORT.code -> "checklist_passport"
            documentCode == CheckListDocumentType.IDENTITY_CARD.code -> "checklist_id"
            documentCode == CheckListDocumentType.VISA.code -> "checklist_visa"
            documentCode == CheckListDocumentType.PR.code -> "checklist_residency_card"
            documentCode == CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> "checklist_country_of_residence"
            else -> null
        }
        screenName?.let {
            trackChecklistScreenView(it)
        }
    }

    /**
     * Track checklist document
     *
     * @param docType
     */
    fun trackChecklistDocument(docType: String) {
        checklistEventTracking.trackChecklistEdit(docType)
    }

    /**
     * Track checklist screen exit
     *
     */
    fun trackChecklistScreenExit() {
        checklistEventTracking.trackPassengerSelect()
    }

    /**
     * Track checklist dismiss
     *
     */
    fun trackChecklistDismiss() {
        checklistEventTracking.trackAddManually()
    }

    /**
     * Track the selected document being added
     *
     */
    fun trackChecklistDocumentAdded() {
        _selectedDocument.value?.documentTypeCode?.let { checklistEventTracking.trackChecklistEdit(it) }
    }

    /**
     * Track removal of the selected document
     *
     */
    fun trackChecklistDocumentUpdated() {
        _selectedDocument.value?.documentTypeCode?.let { checklistEventTracking.trackChecklistRemove(it) }
    }

    /**
     * Set selected document item id
     */
    fun setSelectedDocumentId(documentID: String){
        _selectedDocumentId.value = documentID
    }

    /**
     * Track checklist document selected
     *
     * @param docType
     */
    fun trackChecklistDocumentSelected(docType: String) {
        checklistEventTracking.trackSelectNewDocument(docType.toCheckListDocumentCode())
    }

    /**
     * Track checklist document removed
     *
     * @param docType
     */
    fun trackChecklistDocumentRemoved(docType: String) {
        checklistEventTracking.trackSelectConfirmDocument(docType.toCheckListDocumentCode())
    }

    /**
     * Track checklist screen view
     *
     * @param screenName
     */
    fun trackChecklistScreenView(screenName: String) {
        // This collects the selected passenger's ERROR-severity errors that have a description,
        // joined with the separator string. For example, errors "A" and "B" become A, then the
        // separator, then B.
        val errorMessage = getPassengerDataUiState().data
            .let { it as? ClearancePassengerDataState.Selected }
            ?.passenger?.errors
            ?.filter { it.severityLevel == SeverityLevel.ERROR && it.description.isNotNullOrEmpty() }
            ?.map { it.description }?.joinToString(separator = stringProvider.getString(R.string.clearance_error_separator))

        // The error map is sent only for the passenger checklist screen name (case-insensitive)
        // when there is at least one such message; otherwise null is passed.
        val errorAnalytics: Map<String, String>? = if(screenName.equals("checklist_passenger_checklist", ignoreCase = true) && errorMessage.isNotNullOrEmpty())
            mapOf(
                "z_impression" to errorMessage.orEmpty(),
                "z_error_severity" to "informational",
                "z_impr_status" to "O"
            )else null

        checklistEventTracking.trackScreenView(
            screenName,
            errorAnalytics
        )
    }


    /**
     * Track checklist gtm open
     *
     */
    fun trackChecklistGtmOpen() {
        checklistGTMEventTracking.trackChecklistRemoveOverlay()
    }

    /**
     * Track checklist gtm click
     *
     */
    fun trackChecklistGtmClick() {
        checklistGTMEventTracking.trackPassengerChecklist()
    }

    /**
     * Track checklist gtm dismiss
     *
     */
    fun trackChecklistGtmDismiss() {
        checklistGTMEventTracking.trackPassengerList()
    }

    /**
     * Track scan gtm document type
     *
     * @param docType
     */
    fun trackScanGtmDocumentType(docType: String){
        scanGTMEventTracking.trackEditPageView(screenName, docType, selectedDocumentFlow.value?.documentTypeName)
    }

    /**
     * Track scan document selected
     *
     * @param docType
     */
    fun trackScanDocumentSelected(docType: String){
        scanEventTracking.trackScanSave(screenName, docType.lowercase())
        scanGTMEventTracking.trackOverlayError(screenName, docType, selectedDocumentFlow.value?.documentTypeName)
    }

    /**
     * Track scan document type
     *
     * @param docType
     */
    fun trackScanDocumentType(docType: String){
        scanEventTracking.trackEditScreenView(screenName, docType.lowercase())
    }

    /**
     * Track scan document edited
     *
     * @param documentType
     */
    fun trackScanDocumentEdited(documentType: String?){
        documentType?.let {
            val state = getEditDocumentUiState().state
            // In View state a scan confirmation is tracked. In Edit state both edit confirmations
            // are tracked, but only when the update link is an empty string; a null link tracks
            // nothing.
            if(state is ClearanceEditDocumentState.View){
                scanEventTracking.trackScanConfirm(screenName, it.lowercase())
            }else if(state is ClearanceEditDocumentState.Edit && _selectedDocument.value?.updateLink?.isEmpty() == true){
                checklistEventTracking.trackEditConfirmation(it)
                scanEventTracking.trackEditConfirmation(screenName, it.lowercase())
            }
        }
    }

    /**
     * Maps a travel document type code to the matching checklist document code
     */
    private fun String.toCheckListDocumentCode(): String = when(this) {
        // Each travel doc code maps to its checklist code, and a code without a match maps to an
        // empty string, which the tracking calls then receive.
        TravelDocType.PASSPORT.code -> CheckListDocumentType.PASSPORT.code
        TravelDocType.ID_CARD.code -> CheckListDocumentType.IDENTITY_CARD.code
        TravelDocType.VISA.code -> CheckListDocumentType.VISA.code
        TravelDocType.RESIDENT_CARD.code -> CheckListDocumentType.PR.code
        else -> ""
    }
}
