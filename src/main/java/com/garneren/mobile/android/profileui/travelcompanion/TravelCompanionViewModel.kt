package com.garneren.mobile.android.profileui.travelcompanion

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelCompanionEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileTravelCompanionGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.ProfileValueSetGTMEventTracking
import com.garneren.mobile.android.profileui.analytics.constants.ProfileActionType
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType
import com.garneren.mobile.android.profileui.common.viewmodel.ProfileViewModel
import com.garneren.mobile.android.profileui.travelcompanion.model.TravelCompanionData
import com.garneren.mobile.android.profileui.valueset.util.processValueSetCall
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.LoyaltyProgramPreference
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class TravelCompanionViewModel(
    context: Context,
    private val travelCompanionTracking: ProfileTravelCompanionEventTracking,
    private val travelCompanionGtmTracking: ProfileTravelCompanionGTMEventTracking,
    private val valueSetGtmTracking: ProfileValueSetGTMEventTracking,
    profileErrorGTMEventTracking: ProfileErrorGTMEventTracking,
    private val dispatcherProvider: DispatcherProvider
) : ProfileViewModel(profileErrorGTMEventTracking) {

    // Refresh event flow
    private val _refreshEventFlow = MutableSharedFlow<Boolean>()
    /**
     * A SharedFlow with no replay, so only collectors active at emission time receive refresh
     * events.
     */
    val refreshEventFlow: SharedFlow<Boolean> = _refreshEventFlow.asSharedFlow()

    // Travel companions list
    private val _companionsFlow = MutableStateFlow<List<TravelCompanionData>>(listOf())
    /**
     * Starts empty until the first load completes.
     */
    val companionsFlow: StateFlow<List<TravelCompanionData>> = _companionsFlow.asStateFlow()

    // Link used to add a new travel companion
    private val _loyaltyProgramFlow = MutableStateFlow<String?>(null)
    val loyaltyProgramFlow: StateFlow<String?> = _loyaltyProgramFlow.asStateFlow()

    /**
     * Load data when ViewModel is instantiated
     */
    init {
        // The whole initial load runs while waitingState is held. loadData catches its own
        // exceptions, so release is still reached after a failed load.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            waitingState.acquire()
            // Only this first load reads the real connection state. Reloads after a save or delete
            // always pass true.
            loadData(context.isConnected())
            waitingState.release()
        }
    }

    /**
     * Load travel companions with the salutation and loyalty program value sets
     *
     * @param isConnected connection state
     */
    private suspend fun loadData(isConnected: Boolean?) {
        try {
            // Get travel companions
            val travelCompanions = CustomerComponent.getTravelCompanions(isConnected)

            // Load value sets
            withContext(dispatcherProvider.ioDispatcher) {
                // Salutations
                val getSalutationJob = launch {
                    // With no response or no links, this job ends without emitting, and
                    // _salutations keeps its previous value.
                    val links = travelCompanions?.links ?: return@launch
                    val salutationLink = links.getSalutationValueSets ?: return@launch

                    val valueSets = processValueSetCall(
                        call = { CustomerComponent.getSalutationValueSet(salutationLink) },
                        getCache = { CustomerComponent.getSalutationValueSets() }
                    )

                    // processValueSetCall may return mixed ValueSet kinds, so only salutation
                    // entries are kept.
                    salutations.emit(valueSets.filterIsInstance<ValueSet.SalutationValueSet>())
                }

                // Loyalty Programs
                val getLoyaltyProgramJob = launch {
                    val links = travelCompanions?.links ?: return@launch
                    val loyaltyProgramLink = links.getLoyaltyProgramPrefValueSets ?: return@launch

                    val valueSets = processValueSetCall(
                        call = { CustomerComponent.getLoyaltyProgramValueSet(loyaltyProgramLink) },
                        getCache = { CustomerComponent.getLoyaltyProgramValueSets() }
                    )

                    // Only loyalty program entries are kept from the combined value set result.
                    loyaltyPrograms.emit(valueSets.filterIsInstance<ValueSet.LoyaltyProgramValueSet>())
                }

                // Both value set jobs run concurrently and must finish before the add link and
                // companion list are emitted below. This lets collectors of companionsFlow find
                // the value sets already in place.
                getSalutationJob.join()
                getLoyaltyProgramJob.join()
            }

            // This link is the target for adding a companion in saveTravelCompanion. While it is
            // null, an add sends nothing.
            _loyaltyProgramFlow.emit(travelCompanions?.links?.addTravelCompanion)
            // A missing response or companion list becomes an empty list, never null.
            _companionsFlow.emit(travelCompanions?.travelCompanionList?.toTravelCompanionData() ?: emptyList())
        } catch (exception: Exception) {
            // On failure the state flows keep their last values. Only the error is reported.
            errors.emit(exception)
        }
    }

    /**
     * Track the result of a save or delete action
     *
     * @param type type of action (SAVE/DELETE)
     * @param throwable an error if present
     */
    private fun trackError(type: ProfileActionType, throwable: Throwable?) {
        travelCompanionTracking.trackTravelCompanionSaveOrDelete(
            actionType = type,
            errorEvent = throwable?.let { ErrorEvent.Technical(it) }
        )
    }

    /**
     * Delete travel companion
     *
     * @param id companion id
     */
    fun deleteTravelCompanion(id: String) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            var error: Exception? = null

            waitingState.acquire()

            try {
                // The lookup uses the list currently held. An unknown id, or a companion without a
                // delete link, makes no remote call, but the refresh and reload still happen.
                val companion = companionsFlow.value.find { it.id == id }

                companion?.deleteLink?.let { link ->
                    CustomerComponent.removeTravelCompanion(link)
                }

                // The refresh is signalled before the reload. Reload errors are emitted inside
                // loadData and never reach the catch below.
                _refreshEventFlow.emit(true)

                // Reload the travel companions after the change
                loadData(true)
            } catch (e: Exception) {
                // Kept so the finally block can report this failure. It stays null on success.
                error = e
                errors.emit(e)
            } finally {
                // Runs on success and failure alike, after the reload, before the waiting state is
                // freed.
                trackError(ProfileActionType.DeleteAction, error)
                waitingState.release()
            }
        }
    }

    /**
     * Track cancel travel companion edit action
     */
    fun trackCancelAction() {
        travelCompanionTracking.trackTravelCompanionAdd()
    }

    /**
     * Track save action
     */
    fun trackSaveAction() {
        travelCompanionTracking.trackTravelCompanionEdit()
    }

    /**
     * Track the start of deleting a companion
     */
    fun trackDeleteAction() {
        travelCompanionTracking.trackTravelCompanionAddPageView()
    }

    /**
     * Track a validation error
     */
    fun trackValidationError() {
        travelCompanionTracking.trackTravelCompanionEditPageView()
    }

    /**
     * Track screen view of traveller edit screen
     * @param screenType the current screen value of the travel screen
     */
    fun trackScreenView(screenType: ProfileScreenType) {
        travelCompanionTracking.trackTravelCompanionScreenView(screenType = screenType)
        travelCompanionTracking.trackTravelCompanionOverviewPageView()
    }

    /**
     * Track edit civility action
     */
    fun trackCivilityEdit() {
        valueSetGtmTracking.trackValueSetOverlay("profile_travel_companion_civility")
    }

    /**
     * Track the date picker overlay
     */
    fun trackCompanionGtmEvent() {
        travelCompanionGtmTracking.trackDatePickerOverlay()
    }

    /**
     * Track edit loyalty program action
     */
    fun trackLoyaltyProgramEdit() {
        valueSetGtmTracking.trackValueSetOverlay("profile_travel_companion_loyalty_program")
    }

    /**
     * Track the remove companion overlay
     */
    fun trackLoyaltyProgramGtmEvent() {
        travelCompanionGtmTracking.trackRemoveCompanionOverlay()
    }

    /**
     * Save travel companion
     *
     * @param id companion id, null to add a new companion
     * @param salutationCode salutation code
     * @param firstName traveler first name
     * @param lastName traveler last name
     * @param email traveler email address
     * @param dateOfBirth traveler date of birth
     * @param loyaltyProgramCode loyalty program code
     * @param loyaltyProgramNumber loyalty program number
     */
    fun saveTravelCompanion(
        id: String?,
        salutationCode: String,
        firstName: String,
        lastName: String,
        email: String?,
        dateOfBirth: String,
        loyaltyProgramCode: String?,
        loyaltyProgramNumber: String?,
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            var error: Exception? = null

            waitingState.acquire()

            // Generate payload
            val payload = TravelCompanion(
                loyaltyProgramPref = loyaltyProgramCode?.let {
                    // A loyalty preference is sent only when a program code is given. A number
                    // without a code is dropped.
                    LoyaltyProgramPreference(
                        code = it,
                        number = loyaltyProgramNumber
                    )
                },
                dateOfBirth = dateOfBirth,
                email = email,
                givenNames = firstName,
                surname = lastName,
                salutationCode = salutationCode
            )

            try {
                // A non-null id means an update; null means adding through the add link from the
                // last load.
                if (id != null) {
                    // Update travel companion
                    val companion = companionsFlow.value.find { it.id == id }

                    // The update needs the companion to be in the current list with an update
                    // link. Otherwise nothing is sent, yet the refresh and reload still run.
                    companion?.updateLink?.let { link ->
                        CustomerComponent.updateTravelCompanion(
                            customerId = link,
                            travelCompanion = payload
                        )
                    }
                } else {
                    // Add a new travel companion
                    _loyaltyProgramFlow.value?.let { link ->
                        CustomerComponent.addTravelCompanion(
                            url = link,
                            travelCompanion = payload
                        )
                    }
                }

                _refreshEventFlow.emit(true)

                // Reload the travel companions after the change
                loadData(true)
            } catch (e: Exception) {
                error = e
                errors.emit(e)
            } finally {
                // Tracks a save as failed only when the remote call or refresh threw.
                trackError(ProfileActionType.SaveAction, error)
                waitingState.release()
            }
        }
    }
}
