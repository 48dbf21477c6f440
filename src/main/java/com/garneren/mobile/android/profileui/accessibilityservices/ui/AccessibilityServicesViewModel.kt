/*
 * Runs the accessibility-services (PWD) flow for one customer: `init` calls `refreshData`, which
 * loads consent, saved handicaps and customer settings in order and publishes them through state
 * flows for the UI. `_pwdFlowInfo` holds a stack of screens. `onNextStep` pushes the next screen
 * onto it and `popScreen` removes the top one. When the flow reaches its end, the collected
 * categories are either handed back to the caller (booking entry) or saved to the server. Network
 * calls run in `viewModelScope` and share the `loading`, `errorType` and `dialogVisible` flags.
 * `startFlow` needs `_customerSettings`, which only a successful settings query fills.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.android.trinity.type.ConsentType
import com.garneren.android.trinity.type.CustomerConsentRequestInput
import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.internal.factory.toHandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.model.customersettings.CustomerSettingsData
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.profileui.accessibilityservices.helpers.toCategoryInput
import com.garneren.mobile.android.profileui.accessibilityservices.helpers.toHandicapCategories
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityErrorType
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityServicesInitData
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.AccessibilityServicesRepository
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.getNextAction
import com.garneren.mobile.android.profileui.analytics.ProfileAccessibilityServicesGTMEventTracking
import com.garneren.mobile.android.ui.base.compose.R as UiBaseR
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class AccessibilityServicesViewModel(
    private val stringProvider: StringProvider,
    private val accessibilityInitData: AccessibilityServicesInitData,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val gtmEventTracking: ProfileAccessibilityServicesGTMEventTracking
) : ViewModel() {

    /**
     * The stack of visited screens, with the current screen last. The repository receives the
     * read-only view, so it always sees the same stack.
     */
    private val _pwdFlowInfo = MutableStateFlow<List<PWDFlow.Screen>>(emptyList())
    val pwdFlowInfo: StateFlow<List<PWDFlow.Screen>> = _pwdFlowInfo.asStateFlow()

    /**
     * Built on first use, and reads `pwdFlowInfo` rather than a copy.
     */
    val accessibilityServicesRepository by lazy {
        AccessibilityServicesRepository(stringProvider, pwdFlowInfo)
    }

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * Set only when the settings response has a non-empty `handicapCategories`. While this is
     * null, `startFlow` does nothing.
     */
    private val _customerSettings = MutableStateFlow<CustomerSettingsData?>(null)

    /**
     * Null means unknown: not loaded yet, no customer id, or no consent in the response.
     */
    private val _consentGiven = MutableStateFlow(null as Boolean?)
    val consentGiven = _consentGiven.asStateFlow()

    private val _handicapCategories = MutableStateFlow<List<HandicapCategory>?>(null)
    /**
     * Keeps only categories with at least one SSR, and null stays null. For example, [A(ssrs=[x]),
     * B(ssrs=[])] becomes [A]. Because sharing starts eagerly, the value is current even before
     * the UI collects it.
     */
    val handicapCategories = _handicapCategories
        .map { categories -> categories?.filter { category -> category.ssrs.isNullOrEmpty().not() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _errorType = MutableStateFlow(AccessibilityErrorType.NONE)
    val errorType = _errorType.asStateFlow()

    private val _dialogVisible = MutableStateFlow(false)
    val dialogVisible = _dialogVisible.asStateFlow()

    /**
     * Emitted only when the server confirms a decline. A plain `MutableSharedFlow` has no replay,
     * so only collectors active at that moment receive it.
     */
    private val _events = MutableSharedFlow<Unit>()
    val events = _events.asSharedFlow()

    init {
        refreshData()
    }

    fun popScreen() {
        // Works on a copy so that a new list is assigned and the state flow emits. An empty stack
        // stays empty.
        val screens = _pwdFlowInfo.value.toMutableList()
        if (screens.isNotEmpty()) {
            screens.removeAt(screens.lastIndex)
        }
        _pwdFlowInfo.value = screens
    }

    fun onNextStep(currentPwdFlow: PWDFlow.Screen, updateHandicap: ((List<HandicapCategory>) -> Unit)?) : Boolean {
        // `getNextAction` yields a function, and invoking it produces the step after the current
        // screen.
        val nextPwdFlow = currentPwdFlow.getNextAction().invoke()
        // Returns false only when the flow ended and the stack was cleared. It returns true both
        // after a push and when the next value is neither `End` nor `Screen`.
        when (nextPwdFlow) {
            is PWDFlow.End -> {
                // On booking entry the categories go to the caller instead of being saved. A null
                // callback means nothing is passed.
                if (accessibilityInitData.isEntryPointFromBooking) {
                    updateHandicap?.invoke(_pwdFlowInfo.value.toHandicapCategories())
                } else {
                    val category = _pwdFlowInfo.value.toCategoryInput()
                    // If `toCategoryInput` gives null, nothing is saved. `saveHandicap` only
                    // launches a coroutine, so the stack below is cleared before the save
                    // finishes.
                    category?.let { saveHandicap(it.toHandicapsCategoryInput()) }
                }
                // The reset must follow the reads above, because both conversions read this stack.
                _pwdFlowInfo.value = mutableListOf()
                return false
            }

            is PWDFlow.Screen -> {
                _pwdFlowInfo.value = _pwdFlowInfo.value.toMutableList().apply {
                    add(nextPwdFlow)
                }
            }

            else -> {}
        }
        return true
    }

    fun startFlow() {
        // Replaces the whole stack with a single root screen. This does nothing if settings are
        // not loaded or `createScreen` returns something other than a `Screen`.
        _customerSettings.value?.let {
            (
                accessibilityServicesRepository.createScreen(
                    stringProvider.getString(UiBaseR.string.accessibility_services_title),
                    it
                ) as? PWDFlow.Screen
            )?.let { screen ->
                _pwdFlowInfo.value = mutableListOf(screen)
            }
        }
    }

    /**
     * Function triggered in case of info analytics to signalize the start of the process
     */
    fun trackStart() {
        gtmEventTracking.trackGrantConsent()
    }

    /**
     * Function triggered in case of info analytics to signalize the end of the process
     */
    fun trackExit() {
        gtmEventTracking.trackRemoveConsentOverlay()
        gtmEventTracking.trackRemoveConsent()
    }

    /**
     * Deletes the given handicap category and refreshes the handicap values
     */
    fun deleteHandicap(category: HandicapCategory) {
        // A missing customer id or category code ends the call without an error, and `finally`
        // still clears loading. A null delete response is thrown and turned into the error dialog.
        // The SSR-removal event is tracked only after both the delete and the settings re-query
        // succeed.
        viewModelScope.launch {
            try {
                _loading.value = true
                val customerId = sessionRepository.sessionState.value?.customerId
                    ?: return@launch
                val code = category.code ?: return@launch
                gtmEventTracking.trackRemoveHandicap(code)
                _handicapCategories.value =
                    apolloFeatureRepository.deleteHandicap(customerId, code)?.handicapCategories
                        ?: throw Exception()
                // Passes `showLoading = false` because this coroutine already owns the loading
                // flag and resets it in `finally`.
                performHandicapValuesQuery(showLoading = false)
                gtmEventTracking.trackRemoveSsr(code, category.ssrs.orEmpty())
            } catch (e: Exception) {
                _dialogVisible.value = true
            } finally {
                _loading.value = false
            }
        }
    }

    fun acceptConsent() {
        updateConsents(true)
    }

    fun saveHandicap(handicapsCategoryInput: HandicapsCategoryInput) {
        // Same pattern as `deleteHandicap`: a missing customer id ends the call quietly, and a
        // null response shows the dialog.
        viewModelScope.launch {
            try {
                _loading.value = true
                val customerId = sessionRepository.sessionState.value?.customerId
                    ?: return@launch
                _handicapCategories.value =
                    apolloFeatureRepository.saveHandicaps(
                        customerId,
                        listOf(handicapsCategoryInput)
                    )?.handicapCategories
                        ?: throw Exception()
                performHandicapValuesQuery(showLoading = false)
            } catch (e: Exception) {
                _dialogVisible.value = true
            } finally {
                _loading.value = false
                // Placed in `finally`, so the save is tracked even after a failure or an early
                // return.
                gtmEventTracking.trackHandicapsCategories(
                    handicapsCategoryInput.code,
                    listOf(handicapsCategoryInput)
                )
            }
        }
    }

    fun declineConsent() {
        updateConsents(false)
    }

    fun refreshData() {
        // Each later query runs only while no error is set. For example, a failed consent query
        // skips both handicap queries. In the booking case, `startFlow` runs afterwards and stays
        // a no-op if the settings never loaded.
        viewModelScope.launch {
            // Reset Accessibility data
            _pwdFlowInfo.value = emptyList()
            _errorType.value = AccessibilityErrorType.NONE
            _dialogVisible.value = false
            _loading.value = true

            performGetConsentsQuery()

            if (_errorType.value == AccessibilityErrorType.NONE) {
                performSavedHandicapsQuery(showLoading = false)
            }

            if (_errorType.value == AccessibilityErrorType.NONE) {
                performHandicapValuesQuery(showLoading = false)
            }

            _loading.value = false

            if (accessibilityInitData.isEntryPointFromBooking) {
                startFlow()
            }
        }
    }

    fun trackStepBack() {
        // A stack size of 1 means the root screen and 2 means the second screen, which uses the
        // category selected in the repository. Any other size tracks nothing.
        val accessibilityServiceSize = pwdFlowInfo.value.size
        when (accessibilityServiceSize) {
            1 -> {
                gtmEventTracking.trackDisabilitySituationPage()
                gtmEventTracking.trackAddService()
            }
            2 -> {
                val selectedCategory = accessibilityServicesRepository.findSelectedCategory()?.code
                selectedCategory?.let {
                    gtmEventTracking.trackDisabilityPage(selectedCategory)
                    gtmEventTracking.trackHandicap(selectedCategory)
                }
            }
        }
    }

    fun trackCancel() {
        gtmEventTracking.trackDisabilitiesPage()
    }

    fun hideDialog() {
        _dialogVisible.value = false
    }

    /**
     * Accepting clears the error, and declining hides the dialog before the request. A failure
     * then surfaces in the same way: a server error when accepting, the dialog when declining.
     */
    private fun updateConsents(consentGiven: Boolean) {
        viewModelScope.launch {
            try {
                _loading.value = true
                if (consentGiven) {
                    _errorType.value = AccessibilityErrorType.NONE
                } else {
                    _dialogVisible.value = false
                }
                val customerId = sessionRepository.sessionState.value?.customerId
                    ?: return@launch
                // A missing or empty consents list is thrown and handled like any other failure.
                val updatedConsent = apolloFeatureRepository.updateCustomerConsents(
                    customerId,
                    listOf(
                        CustomerConsentRequestInput(
                            consentGiven = consentGiven,
                            consentType = ConsentType.PWD
                        )
                    )
                ).consents?.firstOrNull()?.consentGiven ?: throw Exception()

                // The stored value is updated when accepting, or when the server's answer differs
                // from the request. A confirmed decline emits an event instead. For example,
                // declining with reply false emits the event, while declining with reply true sets
                // `consentGiven` to true.
                if (updatedConsent != consentGiven || consentGiven) {
                    _consentGiven.value = updatedConsent
                } else {
                    _events.emit(Unit)
                }
            } catch (e: Exception) {
                if (consentGiven) {
                    _errorType.value = AccessibilityErrorType.SERVER_ERROR
                } else {
                    _dialogVisible.value = true
                }
            } finally {
                _loading.value = false
                // Tracked in `finally`, so the requested value is recorded whatever the outcome.
                gtmEventTracking.trackConsentChange(consentGiven)
            }
        }
    }

    /**
     * The `showLoading` flag lets callers that already manage loading skip toggling it here.
     */
    private suspend fun performHandicapValuesQuery(showLoading: Boolean) {
        try {
            if (showLoading) {
                _loading.value = true
            }

            val customerId = sessionRepository.sessionState.value?.customerId
            // The booking path always queries, passing empty strings for missing ids and the
            // customer id even when it is null.
            val data = if (accessibilityInitData.isEntryPointFromBooking) {
                // The repository's slots carry the order form's arguments in this order: order id,
                // conversation state id, customer id, existing SSRs.
                apolloFeatureRepository.queryCustomerSettings(
                    accessibilityInitData.orderId.orEmpty(),
                    accessibilityInitData.conversationStateId.orEmpty(),
                    customerId,
                    accessibilityInitData.existingSSRs
                )
            } else {
                // Without a customer id, `data` is null and control falls into the error branch
                // below.
                customerId?.let { apolloFeatureRepository.getCustomerSettings(it) }
            }
            if (data?.asrRequestForm?.handicapCategories.isNullOrEmpty().not()) {
                _customerSettings.value = data
            } else {
                // An empty category list means not eligible on booking entry and a server error
                // otherwise.
                _errorType.value = if (accessibilityInitData.isEntryPointFromBooking) {
                    AccessibilityErrorType.NOT_ELIGIBLE_FOR_BOOKING
                } else {
                    AccessibilityErrorType.SERVER_ERROR
                }
            }
        } catch (e: Exception) {
            _errorType.value = AccessibilityErrorType.SERVER_ERROR
        } finally {
            if (showLoading) {
                _loading.value = false
            }
        }
    }

    /**
     * The inner catch handles query failures, and the outer `finally` only restores loading.
     */
    private suspend fun performSavedHandicapsQuery(showLoading: Boolean) {
        try {
            if (showLoading) {
                _loading.value = true
            }
            try {
                val customerId = sessionRepository.sessionState.value?.customerId
                    ?: return
                val data = apolloFeatureRepository.getSavedHandicaps(customerId)
                _handicapCategories.value = data?.handicapCategories ?: throw Exception()
            } catch (e: Exception) {
                // On booking entry a failure here is ignored, so the settings query still runs.
                if (!accessibilityInitData.isEntryPointFromBooking) {
                    _errorType.value = AccessibilityErrorType.SERVER_ERROR
                }
            }
        } finally {
            if (showLoading) {
                _loading.value = false
            }
        }
    }

    /**
     * Without a customer id the consent stays unchanged. A failure sets `SERVER_ERROR`, which
     * makes `refreshData` skip the handicap queries.
     */
    private suspend fun performGetConsentsQuery() {
        try {
            val customerId = sessionRepository.sessionState.value?.customerId
                ?: return
            val data = apolloFeatureRepository.getCustomerConsents(customerId)
            _consentGiven.value = data.consents?.firstOrNull()?.consentGiven
        } catch (e: Exception) {
            _errorType.value = AccessibilityErrorType.SERVER_ERROR
        }
    }
}
