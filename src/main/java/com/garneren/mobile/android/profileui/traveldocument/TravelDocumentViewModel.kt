/*
 * Loads a customer's travel documents and the gender, country and document-type value sets,
 * exposes them as flows for the screens, and sends adds, updates and deletes to the customer API.
 * Loading starts in init and runs again after each save or delete that does not throw. Each of
 * these runs on the IO dispatcher between waitingState.acquire and release. mapTravelDocuments
 * turns raw API entities into UI models and uses the loaded gender value set for display names.
 * Failures go to the inherited errors flow, and save and delete outcomes are reported to
 * analytics; the remaining methods only forward analytics events.
 */
package com.garneren.mobile.android.profileui.traveldocument

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent.Technical
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelDocumentsEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelDocumentsGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileValueSetGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.constants.ProfileActionType
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocumentData
import com.garneren.mobile.android.profileui.traveldocument.model.fromCode
import com.garneren.mobile.android.profileui.traveldocument.model.toDocumentType
import com.garneren.mobile.android.profileui.valueset.util.processValueSetCall
import com.garneren.mobile.android.scanui.analytics.ScanEventTracking
import com.garneren.mobile.android.scanui.analytics.ScanGTMEventTracking
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.scanui.model.ScanScreenName
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.CountryValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.DocumentTypeValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.GenderValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Maps raw [TravelDocument] API entities to [TravelDocumentData] UI models.
 */
fun List<TravelDocument>.mapTravelDocuments(
    salutations: List<ValueSet.GenderValueSet>
): List<TravelDocumentData> = map { doc ->
    val genderCode = doc.genderCode.orEmpty()
    // Missing text fields become empty strings and names are title-cased, while missing dates stay
    // null. The gender name comes from the first salutation whose code equals the document's
    // gender code. With salutations coded A and B and a document coded B, B's name is used; with
    // code C or no code, genderName is empty.
    TravelDocumentData(
        id = doc.id,
        type = fromCode(doc.typeCode),
        documentName = doc.typeName.orEmpty(),
        givenNames = doc.givenNames.orEmpty().toTitleCase(),
        surname = doc.surname.orEmpty().toTitleCase(),
        genderCode = genderCode,
        genderName = salutations.find { salutation: ValueSet.GenderValueSet -> salutation.code == doc.genderCode }?.name.orEmpty(),
        dateOfBirth = doc.dateOfBirth?.parseDate(),
        number = doc.number.orEmpty(),
        expiryDate = doc.expiryDate?.parseDate(),
        nationalityName = doc.nationalityName.orEmpty(),
        nationalityCode = doc.nationalityCode.orEmpty(),
        countryOfIssueName = doc.countryOfIssueName.orEmpty(),
        countryOfIssueCode = doc.countryOfIssueCode.orEmpty(),
        scanned = doc.isSourceOfDataCodeType,
        deleteLink = doc.deleteLink,
        updateLink = doc.updateLink
    )
}

/**
 * ViewModel that handles logic for the travel documents screen.
 *
 * @property profileTravelDocumentsEventTracking Tracker for travel documents.
 * @property profileTravelDocumentsGTMEventTracking GTM tracker for travel documents.
 * @property profileValueSetGTMEventTracking GTM tracker for value sets.
 */
class TravelDocumentViewModel(
    context: Context,
    private val profileTravelDocumentsEventTracking: ProfileTravelDocumentsEventTracking,
    private val profileTravelDocumentsGTMEventTracking: ProfileTravelDocumentsGTMEventTracking,
    private val profileValueSetGTMEventTracking: ProfileValueSetGTMEventTracking,
    profileErrorGTMEventTracking: ProfileErrorGTMEventTracking,
    private val scanEventTracking: ScanEventTracking,
    private val scanGTMEventTracking: ScanGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ProfileViewModel(profileErrorGTMEventTracking) {

    /**
     * Emits true after a travel document has been saved or deleted.
     */
    private val mutableUpdates = MutableSharedFlow<Boolean>()
    /**
     * Emits true after a save, and after a delete when notifyUpdate is true, before the reload.
     * The shared flow has no replay, so only collectors active at that moment receive it.
     */
    val updates = mutableUpdates.asSharedFlow()

    /**
     * The list of documents to display on the screen.
     */
    private val mutableDocuments = MutableStateFlow(listOf<TravelDocumentData>())
    /**
     * Starts empty and is replaced by each successful load; delete and save look up a document's
     * links here by ID.
     */
    val documents = mutableDocuments.asStateFlow()

    /**
     * The link used to add a new travel document.
     */
    private val mutableSelectedCountry = MutableStateFlow<String?>(null)
    /**
     * Holds the API link for adding a new travel document, taken from the last successful load. It
     * is null until then or when the response has no such link, and in that case saving a new
     * document sends nothing.
     */
    val selectedCountry = mutableSelectedCountry.asStateFlow()

    /**
     * The scanned document data passed to the ViewModel.
     */
    private val scannedDocumentState = mutableStateOf<DocumentData?>(null)
    /**
     * Backed by Compose state rather than a flow, so composables that read it recompose when the
     * activity stores a scan result; it keeps its value until something assigns a new one.
     */
    var scannedDocument: DocumentData?
        get() = scannedDocumentState.value
        set(value) {
            scannedDocumentState.value = value
        }

    /**
     * Every scan and travel document analytics call in this view model is credited to the profile
     * screen name.
     */
    private val scanScreenName: String = ScanScreenName.PROFILE.analyticsScreenName

    init {
        // The first load starts as soon as the view model is created; here connectivity is checked
        // and passed on, whereas later reloads pass true.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            waitingState.acquire()
            val connected = context.isConnected()
            loadData(connected)
            waitingState.release()
        }
    }

    /**
     * Loads the travel documents and their value sets.
     *
     * @param connected Boolean If the device is connected to internet.
     */
    private suspend fun loadData(connected: Boolean?) {
        try {
            // A null response is tolerated: every link lookup below is null-safe, so no value set
            // loads, the add link becomes null and the list becomes empty.
            val travelDocuments = CustomerComponent.getTravelDocuments(connected)

            // The gender job writes this local list and the mapping below reads it after
            // withContext; it stays empty when the response has no gender value-set link.
            var genders = emptyList<GenderValueSet>()
            // The three value-set loads run as concurrent child coroutines. withContext returns
            // only after all of them finish, and an exception in one cancels the others and is
            // rethrown here, so it lands in the catch below.
            withContext(dispatcher.ioDispatcher) {
                val loadGenderJob = launch {
                    travelDocuments?.links?.getGenderValueSet?.let {
                        genders =
                            processValueSetCall({ CustomerComponent.getGenderValueSet(it) }) {
                                CustomerComponent.getGenderValueSets()
                            }.filterIsInstance<GenderValueSet>()
                    }
                    // Unlike countries and document types, genders are emitted even when no link
                    // is present, and the empty list is published then.
                    this@TravelDocumentViewModel.genders.emit(genders)
                }

                val loadCountriesJob = launch {
                    travelDocuments?.links?.getCountryValueSet?.let {
                        val countries =
                            processValueSetCall({ CustomerComponent.getCountryValueSet(it) }) {
                                CustomerComponent.getCountryValueSets()
                            }
                        // The result is narrowed to country entries before publishing, and other
                        // ValueSet subtypes are dropped; document types below are filtered the
                        // same way.
                        this@TravelDocumentViewModel.countries.emit(countries.filterIsInstance<CountryValueSet>())
                    }
                }

                val loadDocumentsJob = launch {
                    travelDocuments?.links?.getDocumentTypeValueSet?.let {
                        val documentTypes =
                            processValueSetCall({ CustomerComponent.getDocumentTypeValueSet(it) }) {
                                CustomerComponent.getDocumentTypeValueSets()
                            }
                        this@TravelDocumentViewModel.documentTypes.emit(documentTypes.filterIsInstance<DocumentTypeValueSet>())
                    }
                }

                // Joining makes sure the genders variable is complete before the mapping uses it.
                loadGenderJob.join()
                loadCountriesJob.join()
                loadDocumentsJob.join()
            }


            // Published only after all value sets are loaded, so after any failure above neither
            // this link nor the document list changes.
            mutableSelectedCountry.emit(travelDocuments?.links?.addTravelDocument)

            mutableDocuments.emit(travelDocuments?.travelDocumentList?.mapTravelDocuments(genders)
                ?: emptyList())
        } catch (e: Exception) {
            // Errors from the main call or any value-set job go to the inherited errors flow
            // instead of being rethrown, so the calling coroutine carries on after loadData
            // returns.
            errors.emit(e)
        }
    }

    /**
     * Delete the travel document with the specific ID on the API and reload data.
     *
     * @param travelDocType TravelDocType type of the travel document for GTM errors.
     * @param id String ID of the travel document.
     * @param notifyUpdate Boolean True if the updates should be posted.
     */
    fun deleteTravelDocument(
        travelDocType: TravelDocType?,
        id: String,
        notifyUpdate: Boolean = true
    ) {
        // waitingState is held for the whole delete and reload, and the finally block releases it
        // and reports the outcome whatever happens.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            waitingState.acquire()
            var exception: Exception? = null
            try {
                // The delete link comes from the displayed list. If no document has this ID, or it
                // has no delete link, no API call is made, but the update signal and the reload
                // still happen.
                documents.value.firstOrNull { it.id == id }?.deleteLink?.let {
                    CustomerComponent.removeEmergencyContact(it)
                }

                if (notifyUpdate) {
                    mutableUpdates.emit(true)
                }

                // loadData reports its own errors, so a failed reload does not count as a failed
                // delete in tracking.
                loadData(true)
            } catch (e: Exception) {
                exception = e
                errors.emit(e)
            } finally {
                // exception stays null on success, so tracking records a plain delete; otherwise
                // the exception is wrapped as a technical error.
                trackActionError(ProfileActionType.DeleteAction, travelDocType, exception)

                waitingState.release()
            }
        }
    }

    /**
     * This method calls the tracking class to track a delete or save action, with the error if there is one.
     *
     * @param action The Profile action type (Delete or Save).
     * @param travelDocType The type of travel document.
     * @param e The current exception.
     */
    private fun trackActionError(action: ProfileActionType, travelDocType: TravelDocType?, e: Throwable?) {
        // A null throwable maps to a null error, so one call covers both success and failure
        // reporting.
        profileTravelDocumentsEventTracking.trackSaveOrDeleteAction(
            action,
            travelDocType,
            e?.let { Technical(it) })
    }

    fun trackDocTypeSelected(travelDocType: String) {
        // Both document-type trackers lowercase the raw type string before passing it on.
        scanEventTracking.trackScanEdit(scanScreenName, travelDocType.lowercase())
    }

    fun trackDocTypeViewed(docType: String) {
        scanEventTracking.trackEditConfirmation(scanScreenName, docType.lowercase())
    }

    fun trackAddDocumentClick(updateTravelDocument: TravelDocType?) {
        profileTravelDocumentsEventTracking.trackAddDocumentClick()
    }

    /**
     * Track scan action.
     *
     * @param travelDocType Travel document type.
     */
    fun trackTravelDocView(travelDocType: TravelDocType?) {
        profileTravelDocumentsEventTracking.trackScanAction(travelDocType)
    }

    fun trackScanDocTypeSelected(travelDocType: TravelDocType) {
        // The scan tracker gets the lowercased code, while the GTM tracker gets the raw code plus
        // the analytics name of the matching scanner document type.
        scanEventTracking.trackEditScreenView(scanScreenName, travelDocType.code.lowercase())
        scanGTMEventTracking.trackEditPageView(
            scanScreenName,
            travelDocType.code,
            travelDocType.toDocumentType().analyticsName
        )
    }

    fun trackDocumentTypeValueSet() {
        // Each value-set tracker passes a fixed overlay identifier for the picker it reports.
        profileValueSetGTMEventTracking.trackValueSetOverlay("profile_travel_documents_document_type")
    }

    fun trackCountryValueSet() {
        profileValueSetGTMEventTracking.trackValueSetOverlay("profile_travel_documents_country")
    }

    fun trackTravelDocumentsClick() {
        profileTravelDocumentsGTMEventTracking.trackDatePickerOverlay()
    }

    fun trackGenderValueSet() {
        profileValueSetGTMEventTracking.trackValueSetOverlay("profile_travel_documents_gender")
    }

    /**
     * Track travel doc type removed
     */
    fun trackTravelDocType(travelDocType: TravelDocType?) {
        // A null type is passed through as a null document type.
        profileTravelDocumentsGTMEventTracking.trackRemoveDocumentOverlay(eventTrackingScreenName = scanScreenName, type = travelDocType?.toDocumentType())
    }

    /**
     * Track travel docs displayed
     */
    fun trackTravelDocsDisplayed() {
        profileTravelDocumentsEventTracking.trackScreenView()
        profileTravelDocumentsGTMEventTracking.trackPageView(scanScreenName)
    }

    /**
     * Track travel doc saved
     */
    fun trackTravelDocSaved(isUpdate: Boolean, travelDocType: TravelDocType?) {
        profileTravelDocumentsEventTracking.trackFormAction(travelDocType)
        // isUpdate tells the GTM event whether it is the edit page or the add page.
        profileTravelDocumentsGTMEventTracking.trackAddEditPageView(isUpdate, eventTrackingScreenName = scanScreenName, type = travelDocType?.toDocumentType())
    }

    /**
     * Save a new or updated travel document by calling the API.
     */
    fun saveTravelDocument(
        id: String?,
        travelDocType: String,
        firstName: String?,
        lastName: String?,
        genderCode: String?,
        dateOfBirth: String?,
        number: String,
        expiryDate: String,
        nationalityCode: String?,
        countryOfIssueCode: String?,
        scanned: Boolean
    ) {
        // The scan confirmation is tracked at once on the calling thread, before the save
        // coroutine starts and whatever its outcome.
        scanEventTracking.trackScanConfirm(scanScreenName, travelDocType.lowercase())

        viewModelScope.launch(dispatcher.ioDispatcher) {
            waitingState.acquire()

            // Only the form values are passed here; which API link the entity is sent to is chosen
            // below.
            val travelDocument = TravelDocument(
                countryOfIssueCode = countryOfIssueCode,
                dateOfBirth = dateOfBirth,
                expiryDate = expiryDate,
                genderCode = genderCode,
                givenNames = firstName,
                nationalityCode = nationalityCode,
                number = number,
                isSourceOfDataCodeType = scanned,
                surname = lastName,
                typeCode = travelDocType
            )

            var errorException: Exception? = null
            try {
                // A non-null ID means an edit that uses the update link of the displayed document
                // with that ID. A null ID means an add through the link held in selectedCountry.
                // If either link is missing, the API call is skipped without an error.
                if (id != null) {
                    documents.value.firstOrNull { it.id == id }?.updateLink?.let {
                        CustomerComponent.updateTravelDocument(
                            it,
                            travelDocument
                        )
                    }
                } else {
                    selectedCountry.value?.let {
                        CustomerComponent.addTravelDocument(
                            it,
                            travelDocument
                        )
                    }
                }

                // Emitted only when the API call did not throw, and before the reload below
                // finishes.
                mutableUpdates.emit(true)

                loadData(true)
            } catch (e: Exception) {
                errorException = e
                errors.emit(e)
            } finally {
                // The string code is turned back into a TravelDocType for tracking; a failed save
                // reports the caught exception.
                trackActionError(ProfileActionType.SaveAction, fromCode(travelDocType), errorException)

                waitingState.release()
            }
        }
    }
}
