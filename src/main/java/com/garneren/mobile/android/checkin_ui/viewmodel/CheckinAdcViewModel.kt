/*
 * Drives the screens where each passenger of a booking supplies personal data, contact tracing, a
 * destination address and travel documents during checkin. Checkin groups arrive from the
 * repository flow collected in init, and handleCheckinGroups turns them into CheckinUiState.
 * selectPassenger builds the edited ADCPassenger from those groups, while the document being shown
 * or edited is kept separately in AdcDisplayTravelDocument. Edits change these Compose states
 * locally until updateTravelPassenger sends them to the repository and, when asked, copies the
 * document to the customer profile. Most checks look up the raw CheckinPassenger again by the
 * selected id, so they return false or empty until groups have loaded and a passenger is selected.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndConditionType
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.findDestinationAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getDepartureSegmentDate
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getFirstFlightNumber
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasAdvanceRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasAnyPassengerFlag
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasNoRequirement
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasSecondaryDocuments
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isFirstConnectionActive
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isIdentityCard
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isPassport
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isPermanentResidentCard
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isVisa
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.CountryType
import com.garneren.mobile.android.checkin_ui.model.DestinationAddressFields
import com.garneren.mobile.android.checkin_ui.model.DocumentDisplayMode
import com.garneren.mobile.android.checkin_ui.model.DocumentFieldType
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.state.AdcDisplayTravelDocument
import com.garneren.mobile.android.checkin_ui.state.CheckinAdcPassengerUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument
import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinUiState
import com.garneren.mobile.android.checkin_ui.state.SharedReferenceData
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.util.createPassengerInformationRequest
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.model.ValidationType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The constructor bookingCode is used to observe groups and to read the repository cache, while
 * updates send the booking code carried inside the loaded groups instead.
 */
class CheckinAdcViewModel(
    private val bookingCode: String,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    sessionRepository: ISessionRepository,
    sharedReferenceData: SharedReferenceData,
    private val customerComponent: CustomerComponent,
    private val checkinEventTracking: CheckinEventTracking,
    private val checkinGTMEventTracking: CheckinGTMEventTracking,
    private val scanEventTracking: ScanEventTracking,
    private val scanGTMEventTracking: ScanGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : AbstractCheckinViewModel(
    bookingCode,
    checkinFeatureRepository,
    sharedReferenceData,
    dispatcher
) {

    /**
     * Every find*Pair lookup and getGenderChoices read reference data from this instance, so they
     * return null or an empty list while its referenceData is still null.
     */
    override val sharedReferenceData: SharedReferenceData = sharedReferenceData

    /**
     * Compose state: composables that read uiState through the getter recompose whenever the whole
     * object is replaced; every update here builds a new value with copy instead of changing
     * fields.
     */
    private val _uiState = mutableStateOf(CheckinUiState())
    /**
     * Holds the currently selected passenger and the data state of passenger updates, which is
     * separate from the data state of the groups in _uiState.
     */
    private val _adcPassengerUiState = mutableStateOf(CheckinAdcPassengerUiState())
    /**
     * Holds the travel document being shown or edited, together with its display mode and whether
     * it came from a direct scan.
     */
    private val _adcDisplayTravelDocument = mutableStateOf(AdcDisplayTravelDocument())
    /**
     * Profile travel documents; stays empty when shouldLoadOrSkip is false or when loading throws.
     */
    private val _travelDocuments = MutableStateFlow<List<TravelDocument>>(emptyList())
    val travelDocuments: StateFlow<List<TravelDocument>> = _travelDocuments.asStateFlow()

    /**
     * Read once at construction, so shouldLoadOrSkip reflects the session user as it was when this
     * view model was created.
     */
    val user: User = sessionRepository.user

    private val screenName = ScanScreenName.CHECKIN.analyticsScreenName

    init {
        // The document load is launched before group collection starts, and each runs in its own
        // coroutine, so neither waits for the other.
        if (shouldLoadOrSkip()) loadTravelDocuments()
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Null emissions are ignored and leave the previous groups in place; each non-null
            // emission fully rebuilds the groups part of the UI state.
            checkinFeatureRepository.observeCheckinGroups(bookingCode).collect { groups ->
                groups?.let { handleCheckinGroups(it) }
            }
        }
    }

    val uiState: CheckinUiState get() = _uiState.value
    val adcPassengerUiState: CheckinAdcPassengerUiState get() = _adcPassengerUiState.value
    val adcDisplayTravelDocument: AdcDisplayTravelDocument get() = _adcDisplayTravelDocument.value

    private fun updateAdcPassengerUiState(newState: CheckinAdcPassengerUiState) {
        _adcPassengerUiState.value = newState
    }

    private fun updateUiState(newState: CheckinUiState) {
        _uiState.value = newState
    }

    private fun updateAdcDisplayTravelDocument(newDoc: AdcDisplayTravelDocument) {
        _adcDisplayTravelDocument.value = newDoc
    }

    /**
     * Matches case-insensitively against the id of the selected passenger, so it yields null until
     * selectPassenger has set selectedPax.
     */
    private fun List<CheckinPassenger>.findSelectedCheckinPassenger(): CheckinPassenger? {
        return firstOrNull { passenger ->
            passenger.id.equals(_adcPassengerUiState.value.selectedPax?.id, ignoreCase = true)
        }
    }

    internal fun handleCheckinGroups(
        checkinGroups: CheckinGroups
    ) {
        // Two passenger lists come from the same groups: passengers still to check in and
        // passengers already accepted.
        val checkIngPaxList: List<CheckinUiPassenger> = with(CheckinHelper) { checkinGroups.getCheckinPassengers() }
        val checkInAcceptedPaxList: List<CheckinUiPassenger> = with(CheckinHelper) { checkinGroups.getCheckedInPassengers() }
        // Missing links become empty strings, which hasCheckinUrl and similar checks treat as
        // absent.
        val checkInUrl: String = checkinGroups.links?.checkinLink?.href.orEmpty()
        val umnrCheckinLink: String = checkinGroups.links?.umnrLink?.href.orEmpty()
        val optionalDocumentsLink: String = checkinGroups.links?.optionalDocumentsLink?.href.orEmpty()
        val bookingCode = checkinGroups.bookingCode
        // Only the first security-question term that actually carries a dangerous-goods URL is
        // used; when there is none the field becomes null.
        val dangerousGoodsUrl = checkinGroups.termsAndConditionsList?.firstOrNull { terms ->
            terms.type == CheckinTermAndConditionType.SECURITY_QUESTION && terms.dangerousGoodsUrl.isNotNullOrEmpty()
        }?.dangerousGoodsUrl
        // Keeps only errors whose output path points into the connections array, for example
        // "$.connections[0].x"; errors on passengers are picked out later in selectPassenger.
        val connectionErrors = checkinGroups.errors.orEmpty().filter { checkinError ->
            checkinError.errorInOutputPathList.orEmpty().any { path ->
                path.startsWith("$.connections[", ignoreCase = true)
            }
        }
        // Setting Success here also ends any Loading state left by reloadReferenceData or by a
        // failed update.
        updateUiState(
            _uiState.value.copy(
                checkinDataState = CheckinDataState.Success,
                checkinGroup = checkinGroups,
                headerDepartureCity = checkinGroups.getFirstFlightNumber(),
                headerArrivalCity = checkinGroups.getDepartureSegmentDate(),
                isSameDayReturn = checkinGroups.isFirstConnectionActive,
                checkinAcceptedPassengerList = checkInAcceptedPaxList,
                checkinPassengerList = checkIngPaxList,
                checkinUrl = checkInUrl,
                umnrCheckinLink = umnrCheckinLink,
                optionalDocumentsLink = optionalDocumentsLink,
                bookingCode = bookingCode,
                dangerousGoodsUrl = dangerousGoodsUrl,
                connectionError = with(CheckinHelper) { connectionErrors.toCheckinErrors() }.toList()
            )
        )
    }

    /**
     * Returns the fields that must be entered for a primary document of the given code, or an
     * empty list when groups or the selected passenger are missing.
     */
    private fun getPassengerDocumentFields(documentCode: CheckinDocumentCode): List<DocumentFieldType> {
        val checkinGroups = uiState.checkinGroup ?: return emptyList()
        // Retrieve passenger using helper and extension
        val allPassengers = with(CheckinHelper) { checkinGroups.getAllPassengers() }
        val genericPassenger = allPassengers?.findSelectedCheckinPassenger()
        return genericPassenger?.let { with(CheckinHelper) { it.getDocumentFields(documentCode) } } ?: emptyList()
    }

    /**
     * Same lookup as getPassengerDocumentFields but for secondary documents such as visas.
     */
    private fun getPassengerSecondaryDocumentFields(documentCode: CheckinDocumentCode): List<DocumentFieldType> {
        val checkinGroups = uiState.checkinGroup ?: return emptyList()
        // Retrieve passenger using helper and extension
        val allPassengers = with(CheckinHelper) { checkinGroups.getAllPassengers() }
        val genericPassenger = allPassengers?.findSelectedCheckinPassenger()
        return genericPassenger?.let { with(CheckinHelper) { it.getSecondaryDocumentFields(documentCode) } } ?: emptyList()
    }

    /**
     * Prefills the travel document according to the required field.
     */
    private fun prefillTravelDocument(documentCode: CheckinDocumentCode, requiredFields: List<DocumentFieldType>) {
        // Each field follows one rule: when it is required it is either cleared or taken from the
        // passenger's own data; otherwise the value of the current document is kept. For example,
        // with only NUMBER and GIVEN_NAME required, the number becomes "" and the first name
        // becomes the passenger's first name, while every other field is copied from the current
        // document.
        val currentDoc = _adcDisplayTravelDocument.value
        val documentType = CheckinDocumentType(documentCode)
        val passenger = _adcPassengerUiState.value.selectedPax
        val selectedDocument = currentDoc.selectedDocument

        // Required number, expiry date and country of issue are cleared rather than prefilled, so
        // the user has to enter them; hasValidDocumentFields rejects the empty strings until they
        // do.
        val docNumber = if (DocumentFieldType.NUMBER in requiredFields) "" else selectedDocument?.documentNumber ?: ""
        val lastName = if (DocumentFieldType.LAST_NAME in requiredFields) passenger?.lastName.orEmpty() else selectedDocument?.lastName
        val firstName = if (DocumentFieldType.GIVEN_NAME in requiredFields) passenger?.firstName.orEmpty() else selectedDocument?.firstName
        val expiry = if (DocumentFieldType.DATE_OF_EXPIRY in requiredFields) "" else selectedDocument?.expiryDate
        val dob = if (DocumentFieldType.DATE_OF_BIRTH in requiredFields) {
            passenger?.personalData?.dateOfBirth.orEmpty()
        } else {
            selectedDocument?.dateOfBirth
        }
        val issuer = if (DocumentFieldType.COUNTRY_OF_ISSUE in requiredFields) "" else selectedDocument?.countryOfIssue
        val nationalityCode = if (DocumentFieldType.NATIONALITY in requiredFields) {
            passenger?.personalData?.nationality.orEmpty()
        } else {
            selectedDocument?.nationalityCode
        }
        // Falls back to the current document's country when the passenger has none that can be resolved
        val countryCode = (if (DocumentFieldType.APPLICABLE_COUNTRY in requiredFields) {
            passenger?.secondaryDocApplicableCountryList?.firstOrNull()?.let { findCountryPair(it) }
        } else {
            null
        }) ?: selectedDocument?.applicableForCountry
        val genderCode = if (DocumentFieldType.GENDER in requiredFields) {
            passenger?.personalData?.genderCode.orEmpty()
        } else {
            selectedDocument?.genderCode
        }

        // The document type always comes from the given code, and the source is marked as manual
        // even when the previous document came from a scan or the profile.
        val defaultTravelDocument = CheckinTravelDocument(
            documentNumber = docNumber,
            documentType = documentType,
            lastName = lastName,
            firstName = firstName,
            expiryDate = expiry,
            dateOfBirth = dob,
            countryOfIssue = issuer,
            nationalityCode = nationalityCode,
            applicableForCountry = countryCode,
            genderCode = genderCode,
            sourceOfDataType = "MANUAL"
        )

        // Only selectedDocument is replaced; the display mode and direct-scan flag are kept.
        updateAdcDisplayTravelDocument(currentDoc.copy(selectedDocument = defaultTravelDocument))
    }

    /**
     * Runs on the IO dispatcher; any exception becomes an empty list, so callers see no documents
     * rather than an error.
     */
    private fun loadTravelDocuments(): Job = viewModelScope.launch(dispatcher.ioDispatcher) {
        val docs = try {
            customerComponent.getTravelDocuments(true)?.travelDocumentList.orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
        _travelDocuments.value = docs
    }

    /**
     * Launched as its own coroutine, so the caller does not wait for it and its failures never
     * reach the caller. It fetches the profile documents, updates the one with the same id when it
     * has an update link, and otherwise adds the document when the profile offers an add link;
     * with neither link nothing is sent.
     */
    private fun addOrUpdateProfileDocument(travelDocument: TravelDocument) = viewModelScope.launch(dispatcher.ioDispatcher) {
        try {
            val profileDocument = customerComponent.getTravelDocuments(null)
            profileDocument?.let { document ->

                val uniqueId = document.travelDocumentList.find { it.id == travelDocument.id }
                if (uniqueId?.updateLink.isNotNullOrEmpty()) {
                    // update profile document
                    customerComponent.updateTravelDocument(uniqueId?.updateLink ?: "", travelDocument)
                } else {
                    // add profile document
                    val link = document.links?.addTravelDocument
                    if (link.isNotNullOrEmpty()) {
                        customerComponent.addTravelDocument(link ?: "", travelDocument)
                    }
                }
            }
        } catch (_: Exception) {
            // Profile synchronisation failures are ignored
        }
    }

    /**
     * Case-insensitive lookup by code; null when reference data or the code is missing.
     */
    fun findCountryPair(countryCode: String): CheckinPair? =
        sharedReferenceData.referenceData?.countries?.find { it.code.equals(countryCode, ignoreCase = true) }

    /**
     * True when the passenger is flagged as missing a primary document or already has at least
     * one; false with no selected passenger.
     */
    fun hasPrimaryDocumentIssue(): Boolean {
        val selectedAdcPax = _adcPassengerUiState.value.selectedPax ?: return false
        return selectedAdcPax.isMissingPrimaryDocument ||
                selectedAdcPax.primaryTravelDocuments.isNotEmptyCollection()
    }

    /**
     * Secondary-document counterpart of hasPrimaryDocumentIssue.
     */
    fun hasSecondaryDocumentIssue(): Boolean {
        val selectedAdcPax = _adcPassengerUiState.value.selectedPax ?: return false
        return selectedAdcPax.isMissingSecondaryDocument ||
                selectedAdcPax.secondaryTravelDocuments.isNotEmptyCollection()
    }

    /**
     * Reads the raw passenger from the groups, not the edited ADCPassenger, so a date of birth
     * entered locally counts only after it has been sent and the groups reloaded.
     */
    fun isPassengerRequirementMet(): Boolean {
        val groups = uiState.checkinGroup ?: return false
        val allPassengers = with(CheckinHelper) { groups.getAllPassengers() } ?: return false
        val passenger = allPassengers.findSelectedCheckinPassenger() ?: return false

        if(passenger.dateOfBirth.isNotNullOrEmpty()){
            return true
        }
        // Null requirements give false; otherwise neither date of birth nor gender may be
        // required.
        return passenger.passengerRequirements?.let { !it.dateOfBirthRequired && !it.genderRequired } == true
    }

    /**
     * Returns the display name of the requested document type for the selected passenger, or ""
     * when nothing matches.
     */
    fun getDocumentFieldValue(checkinDocumentCode: CheckinDocumentCode): String {
        val checkinGroups = uiState.checkinGroup ?: return ""
        // Retrieve passenger using helper and extension
        val allPassengers = with(CheckinHelper) { checkinGroups.getAllPassengers() }
        val genericPassenger = allPassengers?.findSelectedCheckinPassenger() ?: return ""
        // Passport and identity card are searched in the required primary documents, every other
        // code in the required secondary documents.
        return when (checkinDocumentCode) {
            CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> {
                genericPassenger.advancePassengerInformation?.requiredPrimaryDocumentList?.firstOrNull {
                    it.type?.code == checkinDocumentCode
                }?.type?.name
            }

            else -> {
                with(CheckinHelper) { genericPassenger.getRequiredSecondaryDocuments() }.firstOrNull {
                    it.travelDocumentType?.code == checkinDocumentCode
                }?.travelDocumentType?.name
            }
        } ?: genericPassenger.advancePassengerInformation?.apiDocumentList?.let {
            with(CheckinHelper) { it.collectApiDocuments() }
        }?.firstOrNull {
            it.type?.code == checkinDocumentCode
        }?.type?.name ?: ""
    }

    /**
     * A gender already present on the raw passenger satisfies the check; otherwise it depends on
     * gender not being required, and null requirements give false.
     */
    fun isPassengerSatisfiedForDestination(): Boolean {
        val groups = uiState.checkinGroup ?: return false
        val allPassengers = with(CheckinHelper) { groups.getAllPassengers() } ?: return false
        val passenger = allPassengers.findSelectedCheckinPassenger() ?: return false
        val genderCode = passenger.gender?.code
        return if (genderCode.isNotNullOrEmpty()) {
            true
        } else {
            return passenger.passengerRequirements?.let { !it.genderRequired } == true
        }
    }

    /**
     * An error in the groups state takes precedence over an error in the passenger state; null
     * when neither is an error or the exception has no description.
     */
    fun getErrorMessage(): String? {
        val uiStateError = when (val state = _uiState.value.checkinDataState) {
            is CheckinDataState.Error -> state
            else -> null
        }
        val adcPassengerError = when (val state = _adcPassengerUiState.value.adcPassengerDataState) {
            is CheckinDataState.Error -> state
            else -> null
        }
        val errorState = uiStateError ?: adcPassengerError
        return errorState?.exception?.error?.description
    }

    /**
     * True when either the passenger has advance requirements or the advance information already
     * carries a nationality code.
     */
    fun isAdvanceInformationComplete(): Boolean {
        val checkinGroups = uiState.checkinGroup
        val allPassengers = checkinGroups?.let { with(CheckinHelper) { it.getAllPassengers() } } ?: return false
        val selectedPassenger = allPassengers.findSelectedCheckinPassenger() ?: return false

        val hasAdvanceRequirements = selectedPassenger.hasAdvanceRequirements()
        val advanceNationalityCode = selectedPassenger.advancePassengerInformation?.nationality?.code
        val isAdvanceNationalityCodeNotEmpty = advanceNationalityCode.isNotNullOrEmpty()

        return hasAdvanceRequirements || isAdvanceNationalityCodeNotEmpty
    }

    /**
     * The preselected code comes from the edited document when isDocument is true, otherwise from
     * the passenger's personal data.
     */
    fun getGenderChoices(isDocument: Boolean): List<AppChoiceItem> {
        val codeToSelect = if (isDocument) {
            _adcDisplayTravelDocument.value.selectedDocument?.genderCode ?: ""
        } else {
            _adcPassengerUiState.value.selectedPax?.personalData?.genderCode ?: ""
        }
        // Entries with a null or empty code are dropped, the label falls back to the code, and the
        // list is sorted by label; without reference data the result is empty.
        return sharedReferenceData.referenceData?.genders
            ?.mapNotNull { pair ->
                pair.code?.takeIf { it.isNotNullOrEmpty() }?.let { code ->
                    AppChoiceItem(
                        label = pair.name ?: code,
                        code = code,
                        isSelected = codeToSelect.equals(pair.code, ignoreCase = true)
                    )
                }
            }?.sortedBy { it.label }.orEmpty()
    }

    /**
     * Counts the applicable countries of the selected passenger, used only for visa and
     * residence-card types.
     */
    fun hasMatchingDocumentType(): Boolean {
        val applicableForCountry = _adcPassengerUiState.value.selectedPax?.secondaryDocApplicableCountryList.orEmpty().size
        val selectedDocType = _adcDisplayTravelDocument.value.selectedDocument?.documentType?.code
        // True when the profile holds at least one document whose type code matches the selected
        // document type, ignoring case.
        val adcDocs = _travelDocuments.value.filter { it.typeCode.equals(selectedDocType?.code, ignoreCase = true) }.isNotEmptyCollection()
        // Passport and identity card need only a matching profile document; visa and residence
        // card also need at most one applicable country, so with two countries this is false even
        // when a match exists.
        return (selectedDocType in listOf(CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD) && adcDocs) ||
                (selectedDocType in listOf(CheckinDocumentCode.VISA, CheckinDocumentCode.PERMANENT_RESIDENT_CARD) && (applicableForCountry <= 1 && adcDocs))
    }

    /**
     * Case-insensitive lookup of a gender pair; null when nothing matches.
     */
    fun findGenderPair(code: String?): CheckinPair? = sharedReferenceData.referenceData?.genders?.find { it.code.equals(code, ignoreCase = true) }

    fun saveTravelDocument(
        detailsToUpdate: ADCDocument,
        checkinTravelDocument: CheckinTravelDocument,
        docType: CheckinDocumentCode,
        shouldSaveToProfile: Boolean
    ) {
        // apply changes the selected passenger object held in state in place, replacing the list
        // for that document kind with just this one document; without a selected passenger nothing
        // is saved.
        val updatedTravelPax = _adcPassengerUiState.value.selectedPax?.apply {
            when (docType) {
                CheckinDocumentCode.PASSPORT,
                CheckinDocumentCode.IDENTITY_CARD -> primaryTravelDocuments = listOf(checkinTravelDocument)

                else -> secondaryTravelDocuments = listOf(checkinTravelDocument)
            }
        } ?: return

        // Always asks updateTravelPassenger to leave the document screen after a successful
        // update.
        updateTravelPassenger(detailsToUpdate, updatedTravelPax, true, shouldSaveToProfile)
    }

    /**
     * Case-insensitive lookup in the nationalities reference list.
     */
    fun findNationalityPair(code: String?): CheckinPair? = sharedReferenceData
        .referenceData
        ?.nationalities
        ?.find { it.code.equals(other = code, ignoreCase = true) }


    /**
     * Passengers from the checkin list, as flattened by the helper, that are not yet complete;
     * selectNextPassenger walks this list.
     */
    fun getIncompletePassengersUI(): List<CheckinUiPassenger> = with(CheckinHelper) { uiState.checkinPassengerList.getAllUiPassengers() }.filter { it.isComplete.not() }

    /**
     * Null arguments keep the current values.
     */
    fun updateContactTracing(
        email: String? = null, phoneNumber: String? = null
    ) {
        val currentPassenger = _adcPassengerUiState.value.selectedPax

        // Only an email or phone entry that already exists is changed; if contact tracing, its
        // email or its phone is null, it stays null and the new value is dropped.
        val updatedPassenger = currentPassenger?.copy(
            contactTracing = currentPassenger.contactTracing?.let { existingContactTracing ->
                existingContactTracing.copy(
                    email = existingContactTracing.email?.let { currentEmail ->
                        currentEmail.copy(
                            emailAddress = email ?: currentEmail.emailAddress.orEmpty(),
                        )
                    }, phone = existingContactTracing.phone?.let { currentPhone ->
                        currentPhone.copy(
                            number = phoneNumber ?: currentPhone.number.orEmpty(),
                        )
                    })
            })

        // Only the selected passenger is replaced; the passenger data state is kept.
        updateAdcPassengerUiState(_adcPassengerUiState.value.copy(selectedPax = updatedPassenger))
    }

    /**
     * Picks one of three message resources from what the passenger already has and what the groups
     * require.
     */
    fun getDocumentErrorMessageResId(): Int {
        val selectedAdcPax = _adcPassengerUiState.value.selectedPax
        val hasPassport = selectedAdcPax?.primaryTravelDocuments?.filter {
            it.documentType.isPassport()
        }.isNotEmptyCollection()
        val hasID =
            selectedAdcPax?.primaryTravelDocuments?.filter { it.documentType.isIdentityCard() }
                .isNotEmptyCollection()

        val needsPassport = hasDocumentOfType(CheckinDocumentCode.PASSPORT)
        val needsID = hasDocumentOfType(CheckinDocumentCode.IDENTITY_CARD)

        // A passport already present wins, then a required passport that has no identity-card
        // alternative. For example, with no documents and both passport and identity card
        // required, neither of the first two branches applies and the third resource is used.
        return when {
            hasPassport || (needsPassport && !needsID) -> R.string.N1
            hasID || (!needsPassport && needsID) -> R.string.M1
            else -> R.string.O1
        }
    }

    /**
     * When the passenger has no destination address the change is dropped and the address stays
     * null.
     */
    fun updateDestinationAddress(field: DestinationAddressFields, value: String) {
        val currentPassenger = _adcPassengerUiState.value.selectedPax
        val updatedPassenger = currentPassenger?.copy(
            destinationAddress = currentPassenger.destinationAddress?.let { address ->
                when (field) {
                    DestinationAddressFields.STREET_AND_HOUSE_NUMBER -> address.copy(streetAndHouseNumber = value)
                    DestinationAddressFields.CITY -> address.copy(city = value)
                    DestinationAddressFields.POSTAL_CODE -> address.copy(postalCode = value)
                }
            }
        )
        updateAdcPassengerUiState(_adcPassengerUiState.value.copy(selectedPax = updatedPassenger))
    }

    /**
     * Runs on the main immediate dispatcher and shows Loading until reference data has been
     * obtained.
     */
    fun reloadReferenceData(paxId: String?): Job = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        updateUiState(_uiState.value.copy(checkinDataState = CheckinDataState.Loading))
        try {
            // The passenger is reselected before the fetch so the edited state is rebuilt from the
            // current groups.
            paxId?.let { selectPassenger(it) }
            // A null result is reported as an Error with code 0, the same code used for a thrown
            // exception.
            val data = getOrFetchReferenceData()
            updateUiState(
                _uiState.value.copy(
                    checkinDataState = if (data != null) {
                        CheckinDataState.Success
                    } else {
                        CheckinDataState.Error(CheckinException(), 0)
                    }
                )
            )
        } catch (e: Exception) {
            // Exceptions that are not CheckinException are replaced with a default one, so their
            // message is lost.
            val checkinException = e as? CheckinException ?: CheckinException()
            updateUiState(
                _uiState.value.copy(
                    checkinDataState = CheckinDataState.Error(checkinException, 0)
                )
            )
        }
    }

    /**
     * Same priority as getDocumentErrorMessageResId, applied to visa and permanent resident card.
     */
    fun getVisaErrorMessageResId(): Int {
        val selectedAdcPax = _adcPassengerUiState.value.selectedPax
        val hasVisa = selectedAdcPax?.secondaryTravelDocuments?.filter {
            it.documentType.isVisa()
        }.isNotEmptyCollection()
        val hasResidency = selectedAdcPax?.secondaryTravelDocuments?.filter {
            it.documentType.isPermanentResidentCard()
        }.isNotEmptyCollection()

        val needsVisa = hasDocumentOfType(CheckinDocumentCode.VISA)
        val needsResidency =
            hasDocumentOfType(CheckinDocumentCode.PERMANENT_RESIDENT_CARD)

        return when {
            hasVisa || (needsVisa && !needsResidency) -> R.string.g2
            hasResidency || (!needsVisa && needsResidency) -> R.string.f2
            else -> R.string.h2
        }
    }

    /**
     * Returns the list of required DocumentFieldType for the selected document from the UI state.
     */
    fun getRequiredDocumentFields(): List<DocumentFieldType>? {
        // Null when no document is selected; otherwise the helper derives the fields from the
        // document itself.
        val doc = _adcDisplayTravelDocument.value.selectedDocument ?: return null
        return with(CheckinHelper) { doc.getRequiredFields() }
    }

    /**
     * Updates the selected travel document with data from a profile TravelDocument.
     * If the new document is valid, update the document in the passenger.
     * Otherwise, switch to edit mode for manual input.
     */
    fun updateTravelDocumentFromProfile(
        travelDocument: TravelDocument,
        docType: CheckinDocumentCode
    ) {
        // Without a selected passenger the profile document is ignored.
        val selectedPax = _adcPassengerUiState.value.selectedPax ?: return
        // Convert profile TravelDocument to CheckinTravelDocument
        val updatedTravelDocument = with(CheckinHelper) { travelDocument.toCheckinDocument(
            docType, _adcDisplayTravelDocument.value.selectedDocument?.applicableForCountry
        ) }
        // Update the UI state with the new selected document
        updateAdcDisplayTravelDocument(_adcDisplayTravelDocument.value.copy(selectedDocument = updatedTravelDocument))
        // If all required fields are present and the document is valid, update the passenger's document list
        if (hasValidDocumentFields()) {
            when (docType) {
                // As in saveTravelDocument, the passenger object is changed in place and nothing
                // is sent to the repository here.
                CheckinDocumentCode.PASSPORT, CheckinDocumentCode.IDENTITY_CARD -> selectedPax.primaryTravelDocuments = listOf(updatedTravelDocument)
                else -> selectedPax.secondaryTravelDocuments = listOf(updatedTravelDocument)
            }
            return
        }
        // If not valid, switch to edit mode
        updateAdcDisplayTravelDocument(_adcDisplayTravelDocument.value.copy(displayMode = DocumentDisplayMode.EDIT))
    }

    /**
     * Sends the edited passenger to the repository and reflects the outcome in
     * adcPassengerDataState; when groups are not loaded it returns without setting any state.
     */
    fun updateTravelPassenger(
        detailsToUpdate: ADCDocument,
        passenger: ADCPassenger,
        exitPostUpdate: Boolean = false,
        saveToProfile: Boolean = false
    ): Job = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        val checkinGroups = uiState.checkinGroup ?: return@launch
        // Loading is set before the booking-code check, which is why that check has to set Empty
        // again.
        updateAdcPassengerUiState(_adcPassengerUiState.value.copy(adcPassengerDataState = CheckinDataState.Loading))

        // Finds the checkin passenger whose infant has this passenger's id, so for an infant this
        // is the accompanying passenger's id and for anyone else it is null.
        val selectedPaxId = uiState.checkinPassengerList.firstOrNull {
            it.infant?.id.equals(
                other = passenger.id, ignoreCase = true
            )
        }?.id

        val bookingCode = checkinGroups.bookingCode
        // Without a booking code nothing is sent and the data state returns to Empty.
        if (!bookingCode.isNotNullOrEmpty()) {
            updateAdcPassengerUiState(_adcPassengerUiState.value.copy(adcPassengerDataState = CheckinDataState.Empty))
            return@launch
        }

        @Suppress("TooGenericExceptionCaught")
        try {
            // Sent to the passenger-information link of the groups; a missing link becomes an
            // empty string.
            checkinFeatureRepository.updatePassengerInformation(
                checkinGroups.links?.passengerInformationLink?.href.orEmpty(),
                createPassengerInformationRequest(
                    passenger, selectedPaxId, detailsToUpdate
                ),
                bookingCode.orEmpty()
            )

            // Only the first document of the edited kind is copied to the profile; other kinds of
            // details send nothing.
            if (saveToProfile) {
                val travelDocument = when (detailsToUpdate) {
                    ADCDocument.ADC_ADD_PRIMARY_DOCUMENT,
                    ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT -> passenger.primaryTravelDocuments?.firstOrNull()

                    ADCDocument.ADC_ADD_SECONDARY_DOCUMENT,
                    ADCDocument.ADC_UPDATE_SECONDARY_DOCUMENT -> passenger.secondaryTravelDocuments?.firstOrNull()

                    else -> null
                }
                travelDocument?.let { doc ->
                    val domainDoc = with(CheckinHelper) { doc.toApiTravelDocument() }
                    // Profile sync is launched separately and fire-and-forget, so Success below
                    // does not wait for it and its failure does not change the result.
                    domainDoc?.let { addOrUpdateProfileDocument(it) }
                }
            }

            updateAdcPassengerUiState(_adcPassengerUiState.value.copy(adcPassengerDataState = CheckinDataState.Success))

            if (exitPostUpdate)
                // CANCEL closes the document view only after a successful update.
                updateAdcDisplayTravelDocument(_adcDisplayTravelDocument.value.copy(displayMode = DocumentDisplayMode.CANCEL))
        } catch (e: Exception) {
            // On failure the UI state is rebuilt from the groups captured at the start, then the
            // error is stored with code 1.
            handleCheckinGroups(checkinGroups)
            updateAdcPassengerUiState(
                _adcPassengerUiState.value.copy(adcPassengerDataState = CheckinDataState.Error(with(CheckinHelper) { e.toCheckinException() }, 1))
            )
        } finally {
            // Runs on success and failure alike: the selected passenger is rebuilt from whatever
            // groups are in the UI state at that moment, replacing the locally edited copy.
            _adcPassengerUiState.value.selectedPax?.id?.let { selectPassenger(it) }
        }
    }

    /**
     * Prefills the selected travel document with the fields required for the given document type.
     */
    fun prefillDocument(code: CheckinDocumentCode) {
        // Primary documents take their required fields from the primary lookup, every other code
        // from the secondary lookup.
        val requiredFields = when (code) {
            CheckinDocumentCode.PASSPORT,
            CheckinDocumentCode.IDENTITY_CARD -> getPassengerDocumentFields(code)

            else -> getPassengerSecondaryDocumentFields(code)
        }
        prefillTravelDocument(code, requiredFields)
    }

    /**
     * The functions from here to the end of tracking only forward events to the analytics trackers
     * and change no state.
     */
    fun hasPendingDocumentAction() {
        checkinEventTracking.trackNewDocumentAdd()
    }

    fun visaResidencyConfirm() {
        checkinEventTracking.trackVisaResidencyConfirm()
    }

    fun passportDocumentStep(isNotFilled: Boolean) {
        checkinEventTracking.trackPassportDocumentStep(isNotFilled)
    }

    fun passportDocumentAction(isUpdate: Boolean) {
        checkinEventTracking.trackPassportDocumentAction(isUpdate)
    }

    fun passportIdCardAction(isUpdate: Boolean, isPassport: Boolean) {
        checkinEventTracking.trackPassportIdCardAction(isUpdate, isPassport)
    }

    fun differentDocumentUse() {
        checkinEventTracking.trackDifferentDocumentUse()
    }

    fun visaResidencyCardAction(isUpdate: Boolean) {
        checkinEventTracking.trackVisaResidencyCardAction(isUpdate)
    }

    fun visaResidencyCardStep(isNotFilled: Boolean) {
        checkinEventTracking.trackVisaResidencyCardStep(isNotFilled)
    }

    fun documentSave(adcDocument: ADCDocument) {
        checkinEventTracking.trackDocumentSave(adcDocument)
    }

    /**
     * Scan tracking receives the document type in lower case.
     */
    fun confirmEdit(docType: String) {

        scanEventTracking.trackEditConfirmation(
                screenName,
                docType.lowercase()
            )
    }

    fun saveScan(docType: String) {
        scanEventTracking.trackScanSave(screenName, docType.lowercase())
    }

    fun scanConfirm(docType: String) {
        scanEventTracking.trackScanConfirm(screenName, docType.lowercase())
    }

    fun editScreenView(docType: String) {
        scanEventTracking.trackEditScreenView(screenName,docType.lowercase())
        // Unlike the scan tracker, the GTM tracker receives docType as given, along with the name
        // of the selected document type, which may be null.
        scanGTMEventTracking.trackEditPageView(
                screenName,
            docType,
            _adcDisplayTravelDocument.value.selectedDocument?.documentType?.name
            )
    }

    /**
     * Reads the groups from the repository cache rather than from uiState, and does nothing when
     * the cache is empty.
     */
    fun paxDetailsScreenView(flightIndex: Int) {
        val model = checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode) ?: return
        checkinEventTracking.trackPaxDetailsScreenView(model, flightIndex)
    }

    fun paxDetailsChecklist(passenger: ADCPassenger) {
        checkinEventTracking.trackPaxDetailsChecklist(passenger)
    }

    fun overlayError(docType: String) {
        scanGTMEventTracking.trackOverlayError(
                screenName,
            docType,
            _adcDisplayTravelDocument.value.selectedDocument?.documentType?.name
            )
    }

    fun clearanceThankYou() {
        checkinEventTracking.trackClearanceListThankYou()
        checkinGTMEventTracking.trackPassengerDetailsPage()
    }

    /**
     * Always sets the passenger data state to Empty; the selected passenger is cleared only on a
     * full reset.
     */
    fun resetPassengerState(isFullReset: Boolean = false) {
        updateAdcPassengerUiState(
            _adcPassengerUiState.value.copy(
                adcPassengerDataState = CheckinDataState.Empty,
                selectedPax = if (isFullReset) null else _adcPassengerUiState.value.selectedPax
            )
        )
    }

    fun trackPassengerSelection(selectedPassenger: ADCPassenger) {
        checkinEventTracking.trackPaxDetailsChecklist(selectedPassenger)
    }

    /**
     * The value sent is the document name from getDocumentFieldValue, which can be "" when the
     * passenger has no such document.
     */
    fun viewScreen(documentCode: CheckinDocumentCode?) {

        scanGTMEventTracking.trackView(
                screenName,
            if (null != documentCode) getDocumentFieldValue(documentCode) else null
            )
    }

    /**
     * Resets the data state of the UI and the passenger state.
     */
    fun clearUiState(isFullReset: Boolean = false) {
        // Clears only the data state; the loaded groups and lists in the UI state are kept.
        updateUiState(_uiState.value.copy(checkinDataState = CheckinDataState.Empty))
        resetPassengerState(isFullReset)
    }

    /**
     * Builds the edited ADCPassenger for the given id; does nothing when groups are missing or no
     * passenger has that id, ignoring case.
     */
    fun selectPassenger(id: String) {
        val groups = uiState.checkinGroup ?: return
        val checkinPassengerList = with(CheckinHelper) { groups.getAllPassengers() } ?: return
        val selectedGenericPassenger = checkinPassengerList.find { it.id.equals(id, ignoreCase = true) } ?: return
        // The destination state is resolved through reference data, so an unknown code gives a
        // null state.
        val destinationStateCode = selectedGenericPassenger.findDestinationAddress()?.stateOrProvince?.code
        val userState = destinationStateCode?.let { findStatePair(it) }

        // Find index of selected passenger (or of the passenger travelling with the infant) in the groups of model
        val groupPassenger = uiState.checkinGroup?.selectedPassengerList?.find {
            it.id == selectedGenericPassenger.id || it.infant?.id == selectedGenericPassenger.id
        }
        // The index is -1 when the passenger is not in the selected list, which then builds a
        // prefix that no real path starts with.
        val indexOfGroup = groupPassenger?.let { found ->
            uiState.checkinGroup?.selectedPassengerList?.indexOfFirst { it.id == found.id }
        } ?: -1

        // Example: index 2 gives "$.selectedForCheckinGroup[2]"; the closing bracket keeps paths
        // for index 20 or more from matching.
        val fieldOfError = "$.selectedForCheckinGroup[$indexOfGroup]"
        val errors = uiState.checkinGroup?.errors?.filter { checkinError ->
            checkinError.errorInOutputPathList?.any { path -> path.startsWith(fieldOfError, ignoreCase = true) } == true
        }.orEmpty()
        // The group index and the matching errors are passed to the helper together with the
        // resolved state.
        val passengerUi = with(CheckinHelper) { selectedGenericPassenger.toAdcPassenger(userState, indexOfGroup, errors) }
        updateAdcPassengerUiState(_adcPassengerUiState.value.copy(selectedPax = passengerUi))
    }

    /**
     * Moves to the next incomplete passenger and wraps around. Example: with three incomplete
     * passengers and the second selected, the third is chosen; with the third selected or the
     * current one no longer in the list, the first is chosen; with an empty list nothing changes.
     */
    fun selectNextPassenger() {
        val list = getIncompletePassengersUI()
        val lastIndex = list.size - 1
        val selectedPaxIndex = list.indexOfFirst {
            it.id.equals(
                _adcPassengerUiState.value.selectedPax?.id, ignoreCase = true
            )
        }
        if (selectedPaxIndex != -1 && selectedPaxIndex < lastIndex) {
            list.getOrNull(selectedPaxIndex + 1)?.let { selectPassenger(it.id) }
        } else {
            list.firstOrNull()?.let { selectPassenger(it.id) }
        }
    }

    /**
     * Updates the display state and applies the provided travel document.
     * If no document is provided, the currently selected one is kept.
     */
    fun updateDisplayDocument(
        displayMode: DocumentDisplayMode, isDirectScan: Boolean = false, newDoc: CheckinTravelDocument? = null
    ) {
        // The tracked code is empty when no new document is given.
        scanEventTracking.trackScanEdit(
            screenName,
            newDoc?.documentType?.code?.code?.lowercase().orEmpty()
        )
        updateAdcDisplayTravelDocument(
            _adcDisplayTravelDocument.value.copy(
                displayMode = displayMode,
                directScan = isDirectScan,
                selectedDocument = newDoc ?: _adcDisplayTravelDocument.value.selectedDocument
            )
        )
    }

    /**
     * Nationality, residence and destination changes go to the passenger; document nationality and
     * country of issue go to the displayed document.
     */
    fun updateCountryField(code: String, countryType: CountryType) {
        val selectedPax = _adcPassengerUiState.value.selectedPax

        when (countryType) {
            CountryType.NATIONALITY -> {
                val updated = selectedPax?.copy(
                    personalData = selectedPax.personalData?.copy(nationality = code)
                )
                updateAdcPassengerUiState(
                    _adcPassengerUiState.value.copy(selectedPax = updated)
                )
            }
            CountryType.COUNTRY_OF_RESIDENCE -> {
                val updated = selectedPax?.copy(countryOfResidenceCode = code)
                updateAdcPassengerUiState(
                    _adcPassengerUiState.value.copy(selectedPax = updated)
                )
            }
            CountryType.PRIMARY_DOC_NATIONALITY,
            CountryType.SECONDARY_DOC_NATIONALITY -> {

                // With no selected document this returns from the whole function without changing
                // anything.
                updateDocumentField(
                    _adcDisplayTravelDocument.value.selectedDocument?.documentType ?: return,
                    DocumentFieldType.NATIONALITY,
                    code
                )

            }
            CountryType.PRIMARY_DOC_COUNTRY_OF_ISSUE,
            CountryType.SECONDARY_DOC_COUNTRY_OF_ISSUE -> {

                updateDocumentField(
                    _adcDisplayTravelDocument.value.selectedDocument?.documentType ?: return,
                    DocumentFieldType.COUNTRY_OF_ISSUE,
                    code
                )
                return
            }
            CountryType.DESTINATION_ADDRESS_COUNTRY -> {
                val updated = selectedPax?.copy(
                    destinationAddress = selectedPax.destinationAddress?.copy(country = findCountryPair(code))
                )
                updateAdcPassengerUiState(
                    _adcPassengerUiState.value.copy(selectedPax = updated)
                )
            }
            CountryType.DESTINATION_ADDRESS_STATE -> {
                val updated = selectedPax?.copy(
                    destinationAddress = selectedPax.destinationAddress?.copy(stateOrProvince = findStatePair(code))
                )
                updateAdcPassengerUiState(
                    _adcPassengerUiState.value.copy(selectedPax = updated)
                )
            }
        }
    }

    fun updateDateOfBirth(timeStamp: Long) {
        val selectedPax = _adcPassengerUiState.value.selectedPax
        val updated = selectedPax?.copy(
            personalData = selectedPax.personalData?.copy(dateOfBirth = with(CheckinHelper) { timeStamp.formatTimestamp() })
        )
        updateAdcPassengerUiState(
            _adcPassengerUiState.value.copy(selectedPax = updated)
        )
    }

    /**
     * Rebuilds the whole document with one field replaced, all other fields copied from the
     * current document.
     */
    fun updateDocumentField(documentType: CheckinDocumentType, field: DocumentFieldType, value: String) {
        val currentDoc = _adcDisplayTravelDocument.value
        val docNumber = if (field == DocumentFieldType.NUMBER) value else currentDoc.selectedDocument?.documentNumber ?: ""
        val lastName = if (field == DocumentFieldType.LAST_NAME) value else currentDoc.selectedDocument?.lastName
        val firstName = if (field == DocumentFieldType.GIVEN_NAME) value else currentDoc.selectedDocument?.firstName
        val expiry = if (field == DocumentFieldType.DATE_OF_EXPIRY) value else currentDoc.selectedDocument?.expiryDate
        val dob = if (field == DocumentFieldType.DATE_OF_BIRTH) value else currentDoc.selectedDocument?.dateOfBirth
        val countryOfIssue = if (field == DocumentFieldType.COUNTRY_OF_ISSUE) value else currentDoc.selectedDocument?.countryOfIssue
        val nationalityCode = if (field == DocumentFieldType.NATIONALITY) value else currentDoc.selectedDocument?.nationalityCode
        // Applicable country and gender are resolved through reference data: an unknown country
        // becomes null and an unknown gender becomes "", which hasValidDocumentFields then
        // rejects.
        val applicableForCountry =
            if (field == DocumentFieldType.APPLICABLE_COUNTRY) findCountryPair(value) else currentDoc.selectedDocument?.applicableForCountry
        val genderCode = if (field == DocumentFieldType.GENDER) findGenderPair(value)?.code.orEmpty() else currentDoc.selectedDocument?.genderCode

        // The type given by the caller replaces the document's type, and every edit marks the
        // source as manual.
        val updatedDoc = CheckinTravelDocument(
            documentNumber = docNumber,
            documentType = documentType,
            lastName = lastName,
            firstName = firstName,
            expiryDate = expiry,
            dateOfBirth = dob,
            countryOfIssue = countryOfIssue,
            nationalityCode = nationalityCode,
            applicableForCountry = applicableForCountry,
            genderCode = genderCode,
            sourceOfDataType = "MANUAL"
        )
        updateAdcDisplayTravelDocument(currentDoc.copy(selectedDocument = updatedDoc))
    }

    fun updateGenderCode(genderCode: String) {
        val selectedPax = _adcPassengerUiState.value.selectedPax
        // Stores the code as given, unlike updateDocumentField, which resolves it through
        // reference data first.
        val updated = selectedPax?.copy(
            personalData = selectedPax.personalData?.copy(genderCode = genderCode)
        )
        updateAdcPassengerUiState(
            _adcPassengerUiState.value.copy(selectedPax = updated)
        )
    }

    /**
     * True only when the raw passenger has no requirement and also no secondary documents.
     */
    fun isNoRequirementSelected(): Boolean {
        val checkinGroups = uiState.checkinGroup ?: return false
        val allPassengers = with(CheckinHelper) { checkinGroups.getAllPassengers() } ?: return false
        val passenger = allPassengers.findSelectedCheckinPassenger() ?: return false
        return passenger.hasNoRequirement() && !passenger.hasSecondaryDocuments(true)
    }

    /**
     * True when the passenger is flagged as missing contact tracing or already has it; false
     * without a selected passenger.
     */
    fun getContactTracingPresenceCheck(): Boolean = _adcPassengerUiState.value.selectedPax?.let {
        it.isMissingContactTracing || it.contactTracing != null
    } ?: false

    /**
     * Contact tracing is valid when each filled value is well formed and at least one of them is filled.
     */
    fun isContactTracingValid(): Boolean {
        // A passenger without contact tracing is invalid.
        val contactTracing = _adcPassengerUiState.value.selectedPax?.contactTracing ?: return false
        val emailAddress = contactTracing.email?.emailAddress
        val phoneNumber = contactTracing.phone?.number
        // Empty values pass their own check. Example: empty email and a well-formed phone gives
        // true; both empty gives false through hasAnyContact; a malformed email fails even when
        // the phone is valid.
        val isEmailValid = ValidationType.Email.matches(emailAddress.orEmpty()) || emailAddress.isNullOrEmpty()
        val isPhoneValid = ValidationType.PhoneNumber.matches(phoneNumber.orEmpty()) || phoneNumber.isNullOrEmpty()
        val hasAnyContact = emailAddress.isNotNullOrEmpty() || phoneNumber.isNotNullOrEmpty()
        return isEmailValid && isPhoneValid && hasAnyContact
    }

    /**
     * Checks only the edited passenger, not the groups.
     */
    fun hasCountryOfResidence(): Boolean = (_adcPassengerUiState.value.selectedPax?.countryOfResidenceCode).isNotNullOrEmpty()

    fun isCountryOfResidenceBlankMasked(): Boolean {
        val adcPassenger = _adcPassengerUiState.value.selectedPax ?: return false
        // A masked country of residence is stored as a single space, so this detects a masked
        // value that is blank.
        return adcPassenger.countryOfResidenceMasked && adcPassenger.countryOfResidenceCode == " "
    }

    /**
     * Every part must be present, and the postal code must match the US postal-code pattern; a
     * missing state or country fails the check.
     */
    fun isDestinationAddressValid(): Boolean {
        val adcPassenger = _adcPassengerUiState.value.selectedPax ?: return false
        val destinationAddress = adcPassenger.destinationAddress ?: return false
        return destinationAddress.city.isNotNullOrEmpty() && destinationAddress.streetAndHouseNumber.isNotNullOrEmpty() &&
                ValidationType.USPostalCode.matches(destinationAddress.postalCode.orEmpty()) &&
                destinationAddress.stateOrProvince?.code.isNotNullOrEmpty() && destinationAddress.country?.code.isNotNullOrEmpty()
    }

    /**
     * True when either state is an error.
     */
    fun hasDataError(): Boolean = _uiState.value.checkinDataState is CheckinDataState.Error ||
            _adcPassengerUiState.value.adcPassengerDataState is CheckinDataState.Error

    /**
     * True when either the groups or a passenger update is loading.
     */
    fun isLoading(): Boolean = _uiState.value.checkinDataState is CheckinDataState.Loading ||
            _adcPassengerUiState.value.adcPassengerDataState is CheckinDataState.Loading

    /**
     * Profile documents are loaded only when this returns true.
     */
    fun shouldLoadOrSkip(): Boolean {
        return user.isGinEmpty().not()
    }

    /**
     * Compares the edited personal data with the raw passenger through the helper; false when
     * either side is missing.
     */
    fun isPersonalDataValid(): Boolean {
        val checkinGroups = uiState.checkinGroup ?: return false
        val allPassengers = with(CheckinHelper) { checkinGroups.getAllPassengers() } ?: return false
        val selectedPassenger = allPassengers.findSelectedCheckinPassenger() ?: return false
        val selectedPersonalData = _adcPassengerUiState.value.selectedPax?.personalData ?: return false
        return with(CheckinHelper) { selectedPassenger.isPersonalDataValid(selectedPersonalData) }
    }

    /**
     * The number must always match the document-number pattern; for the other fields null passes
     * and only a present value is checked. Example: an expiry date of "" from
     * prefillTravelDocument fails, while a null expiry date passes.
     */
    fun hasValidDocumentFields(): Boolean {
        val selectedDocument = _adcDisplayTravelDocument.value.selectedDocument ?: return false
        val isDocumentNumberValid = ValidationType.DocumentNumber.matches(selectedDocument.documentNumber)
        val isFirstNameValid = selectedDocument.firstName?.let { ValidationType.Name.matches(it) } ?: true
        val isLastNameValid = selectedDocument.lastName?.let { ValidationType.Name.matches(it) } ?: true
        val isGenderCodeValid = selectedDocument.genderCode?.isNotEmpty() ?: true
        val isDateOfBirthValid = selectedDocument.dateOfBirth?.isNotEmpty() ?: true
        val isExpiryDateValid = selectedDocument.expiryDate?.isNotEmpty() ?: true
        val isNationalityCodeValid = selectedDocument.nationalityCode?.isNotEmpty() ?: true
        val isCountryOfIssueValid = selectedDocument.countryOfIssue?.isNotEmpty() ?: true
        return isDocumentNumberValid && isFirstNameValid && isLastNameValid && isGenderCodeValid && isDateOfBirthValid && isExpiryDateValid && isNationalityCodeValid && isCountryOfIssueValid
    }

    /**
     * False without a selected passenger.
     */
    fun isPassengerComplete(): Boolean = _adcPassengerUiState.value.selectedPax?.isComplete == true

    /**
     * Checks whether the given document type is required for the selected passenger.
     */
    fun hasDocumentOfType(checkinDocumentCode: CheckinDocumentCode): Boolean {
        // Compares ids exactly here, unlike the case-insensitive lookups elsewhere.
        val selectedAdcPax = _adcPassengerUiState.value.selectedPax ?: return false
        val selectedCheckinGenericPax =
            uiState.checkinGroup?.let { with(CheckinHelper) { it.getAllPassengers() } }?.find { it.id == selectedAdcPax.id } ?: return false
        val primaryTravelDocuments =
            selectedCheckinGenericPax.advancePassengerInformation?.requiredPrimaryDocumentList?.filter { it.type?.code == checkinDocumentCode }
        // A required primary document of the code is enough.
        if (primaryTravelDocuments.isNotEmptyCollection()) {
            return true
        }
        // Check the required secondary documents and their supplementary documents
        val secondaryTravelDocuments = selectedCheckinGenericPax.advancePassengerInformation?.requiredSecondaryDocumentList?.filter { docs ->
            docs.apiDocumentChoices.filter { docUiState ->
                docUiState.travelDocument?.travelDocumentType?.code == checkinDocumentCode ||
                        docUiState.supplementaryDocument?.travelDocumentType?.code == checkinDocumentCode
            }.isNotEmptyCollection()
        }
        return secondaryTravelDocuments.isNotEmptyCollection()
    }

    fun hasCheckinUrl(): Boolean = uiState.checkinUrl.isNotNullOrEmpty()

    fun hasCountryOrMissing(): Boolean {
        val adcPassenger = _adcPassengerUiState.value.selectedPax ?: return false
        return adcPassenger.isMissingCountryOfResidence || adcPassenger.countryOfResidenceCode.isNotNullOrEmpty()
    }

    fun hasDestinationOrMissing(): Boolean {
        val adcPassenger = _adcPassengerUiState.value.selectedPax ?: return false
        return adcPassenger.isMissingDestinationAddress || adcPassenger.destinationAddress != null
    }
    /**
     * Counterpart of getIncompletePassengersUI for complete passengers.
     */
    fun getCompletePassengers(): List<CheckinUiPassenger> = with(CheckinHelper) { uiState.checkinPassengerList.getAllUiPassengers() }.filter { it.isComplete }
    fun hasAnyFlaggedPassenger(): Boolean {
        val groups = uiState.checkinGroup ?: return false
        // False when groups have not loaded.
        return groups.hasAnyPassengerFlag()
    }

    /**
     * Case-insensitive lookup in the states reference list.
     */
    private fun findStatePair(code: String): CheckinPair? {
        return sharedReferenceData.referenceData?.states?.find { it.code.equals(code, ignoreCase = true) }
    }

    /**
     * Case-insensitive lookup in the countries-of-issue list, which is separate from the country
     * list used by findCountryPair.
     */
    fun findCountryOfIssuePair(code: String?): CheckinPair? {
        return sharedReferenceData.referenceData?.countriesOfIssue?.find { it.code.equals(other = code, ignoreCase = true) }
    }

    fun hasNoPrimaryDocument(): Boolean {
        val selectedAdcPax = _adcPassengerUiState.value.selectedPax
        // True only when a passenger is selected, has no primary documents and is explicitly not
        // flagged as missing one; without a selected passenger it is false.
        return selectedAdcPax?.primaryTravelDocuments.isNullOrEmpty() == true && selectedAdcPax?.isMissingPrimaryDocument == false
    }
}
