package com.garneren.mobile.android.followmybag_ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.followmybag_ui.analytics.RecoveryBagEventTracking
import com.garneren.mobile.android.followmybag_ui.analytics.RecoveryBagGTMEventTracking
import com.garneren.mobile.android.followmybag_ui.model.FMBRecoveryUiData
import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiData
import com.garneren.mobile.android.followmybag_ui.state.FmbRecoveryDataState
import com.garneren.mobile.android.followmybag_ui.util.toRecoveryBagUiData
import com.garneren.mobile.android.travelapi.bagtracking.entity.RecoveryBagExpiredException
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BagRecoveryViewModel(
    sessionRepository: ISessionRepository,
    private val appDateFormatter: AppDateFormatter,
    internal val bagTrackingRepository: IBagTrackingRepository,
    private val brokerRepository: IBrokerRepository,
    private val dispatcher: DispatcherProvider,
    private val apiDomain: String,
    private val customerComponent: CustomerComponent,
    private val recoveryBagEventTracking: RecoveryBagEventTracking,
    private val recoveryBagGTMEventTracking: RecoveryBagGTMEventTracking,
    configFieldsProvider: BuildConfigFieldsProvider,
) : ViewModel()
{
    private var loadingCounter = 0

    private val mutableUiData = MutableStateFlow(
        FMBRecoveryUiData(
            lastName = sessionRepository.user.lastName
        )
    )
    private val mutableCountryValueSets = MutableStateFlow<List<ValueSet.CountryValueSet>>(emptyList())

    val uiData: StateFlow<FMBRecoveryUiData> = mutableUiData

    private val mutableListLoading = MutableStateFlow(false)
    val listLoading: StateFlow<Boolean> = mutableListLoading

    private val mutableSaveLoading = MutableStateFlow(false)
    val saveLoading: StateFlow<Boolean> = mutableSaveLoading

    private val mutableDetailsLoading = MutableStateFlow(false)
    val detailsLoading: StateFlow<Boolean> = mutableDetailsLoading

    val channelId = configFieldsProvider.get().applicationId

    private val mutableEditUrlEvents = MutableSharedFlow<String>()
    val editUrlEvents = mutableEditUrlEvents.asSharedFlow()

    init {
        launchWithLoading {
                val updatedRecoveryBagDataList = withContext(dispatcher.ioDispatcher){
                    // Expired bags are dismissed before the list is read, so the first list is
                    // built only from what remains.
                    cleanupExpiredRecoveryBags()
                    bagTrackingRepository.getRecoveryBagData().orEmpty()
                }
                val initialUiList = toRecoveryBagUiData(updatedRecoveryBagDataList)
                // Features are fetched only when at least one bag is stored. The list is published
                // after they finish loading.
                if (updatedRecoveryBagDataList.isNotEmpty()){
                    // Loads the features needed by the stored bags
                    startLoading()
                    withContext(dispatcher.ioDispatcher){

                        val bagsItemsDef = async(dispatcher.ioDispatcher){
                            bagTrackingRepository.getBagFeatures(channelId)
                        }

                        bagsItemsDef.await()

                    }
                    onLoadingFinished()
                }
                mutableUiData.getAndUpdate { it.copy(baggageRecoveryList = initialUiList) }
        }
    }

    /**
     * Begins a new loading operation.
     * Increments the internal counter of active loading tasks and updates [uiData]
     * with [FmbRecoveryDataState.Loading] state.
     */
    private fun startLoading() {
        loadingCounter += 1
        mutableUiData.getAndUpdate {
            it.copy(
                fmbRecoveryDataState = FmbRecoveryDataState.Loading(
                    loadingCounter
                )
            )
        }
    }

    /**
     * Marks a loading operation as finished.
     * If all pending loading operations have completed, resets the loading state and updates [uiData]
     * to either [FmbRecoveryDataState.Success] or [FmbRecoveryDataState.Error] —if a non-null error is provided.
     * Otherwise, it simply decrements the active loading count and maintains the [FmbRecoveryDataState.Loading] state.
     *
     * @param error Optional [Exception] indicating that an error occurred during loading.
     */
    private fun onLoadingFinished(error: Exception? = null) {
        loadingCounter -= 1
        // Clamping to zero matters because onLoadingFinished also runs from the catch branch of
        // launchWithLoading without a matching startLoading, for example when showLoading is
        // false. Example: with the counter at 2, one task ending gives Loading(1), and the next
        // one ending gives 0 and a final Success or Error.
        if (loadingCounter <= 0) {
            loadingCounter = 0
            mutableUiData.getAndUpdate {
                if (error != null) {
                    // trackError fires only when the last pending load ends with an error. An
                    // error passed while other loads are still counted is dropped, and the state
                    // stays Loading.
                    trackError()
                    it.copy(
                        fmbRecoveryDataState = FmbRecoveryDataState.Error(
                            error
                        )
                    )
                } else {
                    it.copy(
                        fmbRecoveryDataState = FmbRecoveryDataState.Success
                    )
                }
            }
        } else { // In this case we update just to maintain the Loading label
            mutableUiData.getAndUpdate {
                it.copy(
                    fmbRecoveryDataState = FmbRecoveryDataState.Loading(
                        loadingCounter
                    )
                )
            }
        }
    }

    /**
     * Launches a coroutine that executes a suspending [block], optionally tracking loading state and handling errors.
     * If [showLoading] is `true`, the global loading counter is incremented, [uiData] is set to
     * [FmbRecoveryDataState.Loading] and the optional [loadingFlow] is set to `true`. Once the [block]
     * completes, the loading operation is marked as finished and [loadingFlow] is reset to `false`.
     *
     * Any [Exception] thrown by [block] is passed to [onError] and marks the loading operation as finished with that error.
     *
     * @param showLoading Indicates whether a loading indicator should be shown during the coroutine execution.
     * @param loadingFlow Optional [MutableStateFlow] to track the loading state of a specific UI element.
     * @param onError Optional callback handling [Exception] errors that occurred during execution.
     * @param block The suspending lambda containing the async operation code.
     */
    private fun launchWithLoading(
        showLoading: Boolean = false,
        loadingFlow: MutableStateFlow<Boolean>? = null,
        onError: ((Exception) -> Unit)? = null,
        block: suspend () -> Unit
    ) {
        // The block starts on the main-immediate dispatcher, so updates made before its first
        // suspension run at once when called from the main thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            if (showLoading) {
                startLoading()
                loadingFlow?.getAndUpdate {
                    true
                }
            }
            var failure: Exception? = null
            try {
                block.invoke()
            } catch (e: Exception) {
                onError?.invoke(e)
                if (showLoading) failure = e else if (loadingCounter == 0) onLoadingFinished(e)
            } finally {
                if (showLoading) {
                    onLoadingFinished(failure)
                    loadingFlow?.getAndUpdate {
                        false
                    }
                }
            }
        }
    }

    /**
     * Refreshes each bag contained in the list by updating it with the current ones.
     */
    fun pullToRefreshBaggageRecoveryList() { // PullToRefresh en la lista
        launchWithLoading(
            showLoading = true,
            loadingFlow = mutableListLoading,
            onError = { e ->
                mutableUiData.getAndUpdate { it.copy(fmbRecoveryDataState = FmbRecoveryDataState.Error(e)) }
            }
        ) {

            val bagItems = withContext(dispatcher.ioDispatcher){
                bagTrackingRepository.getRecoveryBagData().orEmpty()
            }
            // Each reference is refreshed once. When several entries share an ahlReference, the
            // last name of the first entry is used.
            val bagsMap = bagItems.distinctBy { it.ahlReference }.map { Pair(it.lastName, it.ahlReference) }

            withContext(dispatcher.ioDispatcher){
                bagsMap.forEach { (lastName, ahlReference) ->
                    addOrUpdateRecoveryBagInternal(lastName, ahlReference)
                }
            }
            // The list is read again because registering and fetching run between the two reads.
            val updatedRecoveryBagDataList = withContext(dispatcher.ioDispatcher){
                bagTrackingRepository.getRecoveryBagData().orEmpty()
            }
            val bagsUiList = toRecoveryBagUiData(updatedRecoveryBagDataList)

            // Success is set explicitly together with the new list. The finally block of
            // launchWithLoading then ends the loading operation.
            mutableUiData.update { it.copy(fmbRecoveryDataState = FmbRecoveryDataState.Success, baggageRecoveryList = bagsUiList) }
        }
    }

    // PullToRefresh en los detalles
    fun pullToRefreshBaggageRecoveryDetails(lastName: String, bagReference: String) {
        launchWithLoading(
            showLoading = true,
            loadingFlow = mutableDetailsLoading,
            onError = { e ->
                mutableUiData.getAndUpdate { it.copy(fmbRecoveryDataState = FmbRecoveryDataState.Error(e)) }
            }
        ) {
            addOrUpdateRecoveryBagInternal(lastName, bagReference)

            val updatedRecoveryBagDataList = withContext(dispatcher.ioDispatcher){
                bagTrackingRepository.getRecoveryBagData().orEmpty()
            }
            val updatedUiList = toRecoveryBagUiData(updatedRecoveryBagDataList)

            mutableUiData.getAndUpdate {
                it.copy(
                    fmbRecoveryDataState = FmbRecoveryDataState.Success,
                    baggageRecoveryList = updatedUiList
                )
            }
        }
    }

    /**
     * Maps the retrieved [RecoveryBagData] items to [RecoveryBagUiData] using their additional info.
     *
     * @param list Tracking recoveryBag items
     */
    private suspend fun toRecoveryBagUiData(
        list: List<RecoveryBagData>,
    ) : List<RecoveryBagUiData>{
        // One async per bag fetches additional info in parallel. awaitAll keeps the input order,
        // and a single failure cancels the others and is rethrown. An empty input yields an empty
        // list.
        return coroutineScope {
            list.map { recoveryBagData ->
                async(dispatcher.ioDispatcher) {
                    val additionalInfo = bagTrackingRepository.getRecoveryBagAdditionalInfo(
                        recoveryBagData.ahlReference
                    )
                    recoveryBagData.toRecoveryBagUiData(
                        recoveryBagData.refreshDate, appDateFormatter, additionalInfo,
                        additionalInfo?.station?.let { bagTrackingRepository.getBagStation(channelId, it) },
                        mutableCountryValueSets.value, bagTrackingRepository.getBagFeatures(channelId)
                    )
                }
            }.awaitAll()
        }
    }

    /**
     * Registers or updates a recovery bag and refreshes the bag list.
     *
     * @param lastName Passenger last name/family name.
     * @param bagReference BagReference obtained by camera reading or written by keyboard
     */

    fun addOrUpdateRecoveryBag(
        lastName : String,
        bagReference: String,
        isDetailsUpdate : Boolean, // Indica si proviene de detalles o de lista
        onSuccessfulCall : () -> Unit,
    ) {
        // Loading indicators are shown only for updates from the details screen. List additions
        // leave the loading counter and saveLoading untouched.
        launchWithLoading(
            showLoading = isDetailsUpdate,
            loadingFlow = if (isDetailsUpdate) mutableSaveLoading else null
        ) {
            addOrUpdateRecoveryBagInternal(lastName, bagReference)

            if (!isDetailsUpdate) {
                val additionalInfo = withContext(dispatcher.ioDispatcher) {
                    bagTrackingRepository.getRecoveryBagAdditionalInfo(bagReference)
                }
                // If a tag reports expired right after registration, it is dismissed and
                // RecoveryBagExpiredException is thrown. The list is then not refreshed,
                // onSuccessfulCall and trackRetry are skipped, and the catch in launchWithLoading
                // turns the exception into an Error state.
                if (additionalInfo?.isExpired() == true) {
                    withContext(dispatcher.ioDispatcher) {
                        bagTrackingRepository.dismissRecoveryBag(bagReference)
                    }
                    throw RecoveryBagExpiredException()
                }
            }

            val updatedRecoveryBagDataList = withContext(dispatcher.ioDispatcher){
                bagTrackingRepository.getRecoveryBagData().orEmpty()
            }
            // An empty stored list after registering counts as a failure. The thrown Exception
            // ends in an Error state instead of publishing an empty list.
            val updatedUiList = updatedRecoveryBagDataList.ifEmpty { throw Exception() }.let {
                toRecoveryBagUiData(it)
            }
            mutableUiData.updateAndGet {
                it.copy(baggageRecoveryList = updatedUiList)
            }


            // Only the list flow reports success through onSuccessfulCall, and only after the
            // updated list is published.
            if (!isDetailsUpdate) {
                trackRetry()
                onSuccessfulCall()
            }
        }
    }

    /**
     * Deletes the stored bag entry using the given tag and refreshes the [uiData] state accordingly.
     *
     * @param tag [String] bag tag to delete
     *
     */
    fun deleteRecoveryBag(tag : String) {
        launchWithLoading{
            val updatedRecoveryBagDataList = withContext(dispatcher.ioDispatcher){
                // The list is read only after the dismissal completes, in the same IO block.
                bagTrackingRepository.dismissRecoveryBag(tag)
                bagTrackingRepository.getRecoveryBagData().orEmpty()
            }

            val uiBagsList = toRecoveryBagUiData(updatedRecoveryBagDataList)

            mutableUiData.getAndUpdate {
                it.copy(
                    baggageRecoveryList = uiBagsList
                )
            }
        }
    }

    // Emits the URL of the web page used to edit the given bag
    fun launchBagRecoveryEditWebPage(lastName : String, ahlReference: String) {
        launchWithLoading {
            val airCaddieUri = brokerRepository.getCheckInUri(
                lastName,
                ahlReference
            )
            // The shared flow has no replay or buffer. emit suspends until current collectors take
            // the URL, and a URL emitted with no collector is dropped.
            mutableEditUrlEvents.emit(airCaddieUri.toString())
        }
    }

    private suspend fun addOrUpdateRecoveryBagInternal(lastName: String, bagReference: String) {

        //init or update database entries
        withContext(dispatcher.ioDispatcher){
            // Registration completes before additional info for this tag is read below.
            bagTrackingRepository.registerBag(
                lastName,
                bagReference
            )
        }

        coroutineScope {
            val additionalInfo = bagTrackingRepository.getRecoveryBagAdditionalInfo(
                bagReference
            )
            val airport = additionalInfo?.station

            val featuresDeferred = async(dispatcher.ioDispatcher) {
                bagTrackingRepository.getBagFeatures(channelId)
            }
            // Station details are fetched only when additional info names a station. Features and
            // station load in parallel, and coroutineScope waits for both and rethrows the first
            // failure.
            val stationsDeferred : Deferred<RecoveryBagStation?>?= airport?.let {
                async(dispatcher.ioDispatcher) {
                    bagTrackingRepository.getBagStation(channelId, it)
                }
            }

            // Espera a que terminen las operaciones previas
            featuresDeferred.await()
            stationsDeferred?.await()
        }

    }

    // Dismisses every stored recovery bag whose additional info is expired
    private suspend fun cleanupExpiredRecoveryBags() {
        withContext(dispatcher.ioDispatcher){
            // distinct makes each reference checked once. Bags with no additional info are kept.
            val recoveryBags = bagTrackingRepository.getRecoveryBagData().orEmpty().map { it.ahlReference }.distinct()
            for (bag in recoveryBags) {
                val additionalInfo = bagTrackingRepository.getRecoveryBagAdditionalInfo(bag)
                if (additionalInfo != null && additionalInfo.isExpired())
                    bagTrackingRepository.dismissRecoveryBag(bag)
            }
        }
    }

    /**
     * Loads the country and state value sets
     */
    fun loadCountryAndStateList(context : Context) {
        launchWithLoading {
            val countryCodeList = customerComponent.getCountryValueSetsForLocale(
                languageCode = apiDomain,
                context = context
            )
            // A null result from the customer component is stored as an empty list.
            mutableCountryValueSets.value = countryCodeList ?: emptyList()
        }
    }

    /**
     * Sets the recovery data state to success
     */
    fun setSuccessState(){
        // This sets Success without touching loadingCounter, so loads still counted may later
        // overwrite this state.
        mutableUiData.getAndUpdate {
            it.copy(
                fmbRecoveryDataState = FmbRecoveryDataState.Success
            )
        }
    }

    fun trackBagListView() {
        recoveryBagEventTracking.trackNewDelayedBaggageConfirm()
    }

    fun trackBagDetailsView() {
        recoveryBagEventTracking.trackBaggageReferenceCopy()
    }

    fun trackEditType(editType : String) {
        recoveryBagEventTracking.trackClaimDeliveryEdit(editType)
    }

    fun trackBagTap() {
        recoveryBagEventTracking.trackDelayedBaggageAddClick()
    }

    fun trackClaimView() {
        recoveryBagEventTracking.trackDelayedBaggageDelete()
    }

    fun trackEditCancel() {
        recoveryBagEventTracking.trackClaimRemoveConfirm()
    }

    fun trackSubmitEdit() {
        recoveryBagEventTracking.trackAddNewDelayedBaggageScreenView()
        recoveryBagGTMEventTracking.trackAddMissingBaggageOverlay()
    }

    fun trackClaimStatus(claimStatus : String) {
        recoveryBagEventTracking.trackClaimScreenView(claimStatus)
        recoveryBagGTMEventTracking.trackMissingBaggageDetailsPageView()
    }

    fun trackEditSuccess() {
        recoveryBagEventTracking.trackDelayedBaggageScreenView()
        recoveryBagGTMEventTracking.trackDelayedBaggagePageView()
    }

    /**
     * Tracks an error that ended a loading operation
     */
    fun trackError() {
        recoveryBagEventTracking.trackClaimError()
        recoveryBagGTMEventTracking.trackFollowMyBagClaimErrorOverlay()
    }

    fun trackRetry() {
        recoveryBagEventTracking.trackNewDelayedBaggageSuccess()
    }

    fun trackRecoveryClosed() {
        recoveryBagEventTracking.trackClaimRemoveValidationScreenView()
        recoveryBagGTMEventTracking.trackRemoveBagOverlay()
    }
}
