/*
 * Loads a booking's compensation eligibility, issues and generates FNB and hotel vouchers through
 * IVoucherRepository, and exposes the results as two Compose state holders: the voucher screen
 * state and the hotel selection state. Construction resolves the compensation deep link and then
 * starts getEligibleCompensation. A non-null eligibility response goes through
 * handleSuccessfulCompensation, while a null response falls back to the locally cached vouchers.
 * handleSuccessfulCompensation issues not-activated FNB vouchers and generates delivered
 * references missing from the cache, and each successful generation re-reads the cache and the
 * eligibility to rebuild the screen state. Hotel vouchers are issued on demand from
 * handleHotelSelection; 513 and other return codes become dialogs, and a changed hotel holds back
 * the caller's success action until dismissCompensation. Failures show cached vouchers where any
 * exist and otherwise put an Error state on the affected tab.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel

import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.VoucherTab
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.EligibleCompensationUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.FNBAndHotelVoucherUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.VoucherUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.util.VoucherDataMapper
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.HotelVoucherEntity
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectADeliveredVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectAIssuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectCDeliveredVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectCIssuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.getEligibleLink
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.toNotActivatedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasBlockingReturnInfo
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasCompensationSeverityCOrA
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasDisabledSeverityC
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasEnabledSeverityA
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasOtherReturnCode
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasReturnCode513
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds both voucher flows for one booking code, and every repository call below is keyed by
 * bookingCode. entryScreenType only seeds _entryScreenType, which decides the loading rules and
 * whether the eligibility link is offered.
 */
@Suppress("LongParameterList", "TooManyFunctions")
class FNBAndHotelVoucherViewModel(
    private val bookingCode: String,
    entryScreenType: FNBAndHotelVoucherEntryScreenType,
    private val stringProvider: StringProvider,
    private val voucherRepository: IVoucherRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val contextRepository: IContextRepository,
    private val appDateFormatter: AppDateFormatter,
    private val voucherEventTracking: VoucherEventTracking,
    dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * Supplies the dispatchers. Cache reads, issuing and generation run in coroutines launched on
     * ioDispatcher, while eligibility loading and hotel selection start on
     * mainImmediateDispatcher.
     */
    private val dispatcherProvider: DispatcherProvider = dispatcher

    /**
     * Screen state for both voucher tabs. Every update replaces it with a copy, so Compose readers
     * of getUiState recompose.
     */
    private val _uiState = mutableStateOf(FNBAndHotelVoucherUiState())
    /**
     * Hotel selection state: room filters, the chosen compensation, the loading flag, and the 513,
     * generic-error and hotel-changed dialogs.
     */
    private val _eligibleCompensationState = mutableStateOf(EligibleCompensationUiState())
    /**
     * Must be declared before deepLink, because property initializers run in declaration order and
     * resolveDeepLink reads this holder through getEntryScreenType.
     */
    private val _entryScreenType = mutableStateOf(entryScreenType)

    /**
     * Deep link resolved from the check-in groups or the cached reservation.
     */
    private var deepLink: String? = resolveDeepLink()

    /**
     * Stores the action to execute after closing the hotel compensation dialog.
     */
    private var pendingAction: (() -> Unit)? = null

    private var eligibilityRequest: VoucherEligibilityRequest? = null

    /**
     * Runs after all the property initializers above, so deepLink is already resolved when the
     * first eligibility load passes it to the repository.
     */
    init {
        getEligibleCompensation()
    }

    // ============ Public API / Event Handlers ============

    /**
     * Selects a hotel compensation option from the filtered list.
     *
     * @param contentKey The content key of the selected compensation option.
     */
    fun selectCompensation(contentKey: String) {
        // Looks the key up only in the currently filtered list. When the key is not there, it is
        // still stored, but the reference becomes null.
        val selectedCompensation = _eligibleCompensationState.value
            .filteredHotelRoomCompensationList
            .find { it.contentKey == contentKey }

        // Always clears isHotelSelectionLoading, so any spinner left from an earlier issue attempt
        // stops.
        _eligibleCompensationState.value = _eligibleCompensationState.value.copy(
            selectedHotelCompensationContentKey = contentKey,
            selectedHotelCompensationReference = selectedCompensation?.reference,
            isHotelSelectionLoading = false
        )
    }

    /**
     * Filters hotel room compensations based on the number of rooms.
     *
     * @param roomCount The number of rooms selected.
     */
    fun filterByRoomCountState(roomCount: Int) {
        // Keeps only compensations whose content key maps to roomCount. For example, roomCount 2
        // keeps 2Single, 2Double and 1Single1Double, and an unknown key counts as one room.
        val filteredRooms = _eligibleCompensationState.value.hotelRoomCompensationList
            .filter { getRoomCountFromCode(it.contentKey) == roomCount }

        // The previous selection is cleared, so selectCompensation must be called again for a
        // compensation in the new list.
        _eligibleCompensationState.value = _eligibleCompensationState.value.copy(
            selectedRoomCount = roomCount,
            filteredHotelRoomCompensationList = filteredRooms,
            selectedHotelCompensationContentKey = null,
            selectedHotelCompensationReference = null,
            isHotelSelectionLoading = false
        )
    }

    /**
     * Only switches the visible tab; no data is loaded.
     */
    fun selectHotelTab() {
        _uiState.value = _uiState.value.copy(selectedVoucherTab = VoucherTab.HOTEL)
    }

    /**
     * This and the other track methods each forward to exactly one VoucherEventTracking call and
     * change no state.
     */
    fun trackEntry() {
        voucherEventTracking.trackCheckinConfirmation()
    }

    fun trackClose() {
        voucherEventTracking.trackSscopAccommodationDecline()
    }

    fun trackContinue() {
        voucherEventTracking.trackSscopAccommodationAccept()
    }

    fun trackHotelSelected(eventValue: String) {
        voucherEventTracking.trackSscopAccommodationContinue(eventValue)
    }

    fun trackEligibilityView() {
        voucherEventTracking.trackSscopOverviewHotelSelect()
    }

    fun trackRetry() {
        voucherEventTracking.trackSscopAccommodationScreenView()
    }

    fun trackTabSelection(selectedTab: VoucherTab) {
        voucherEventTracking.trackSscopOverviewTab(selectedTab)
    }

    fun trackVoucherDisplay() {
        voucherEventTracking.trackTripFlightVouchers()
    }

    /**
     * Tracks the voucher tab selection.
     *
     * @param selectedTab The voucher tab selected by the user.
     */
    fun trackTabChange(selectedTab: VoucherTab) {
        voucherEventTracking.trackSscopVoucherTabScreenView(selectedTab)
    }

    // ============ UI State Mutation Helpers ============

    /**
     * Updates only the FNB voucher flow error.
     */
    private fun updateFNBVoucherError(exception: Exception) {
        // Launched rather than awaited, so the caller continues before the cache read and the
        // state update finish.
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            updateSpecificVoucherError(exception, isFnbError = true)
        }
    }

    /**
     * Updates only the hotel voucher flow error.
     */
    private fun updateHotelVoucherError(exception: Exception) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            updateSpecificVoucherError(exception, isFnbError = false)
        }
    }

    /**
     * Updates one voucher flow error while keeping existing cached vouchers visible.
     */
    private suspend fun updateSpecificVoucherError(
        exception: Exception,
        isFnbError: Boolean
    ) {
        // The FNB branch needs the eligibility again because buildFnbVoucherUiData also lists the
        // delivered references. The hotel branch builds from the cache alone.
        if (isFnbError) {
            val cachedFNBVouchers = getFNBVouchersFromDb()

            // With nothing cached, the tab shows the error. Otherwise the error is dropped and the
            // cached vouchers stay visible.
            if (cachedFNBVouchers.isEmpty()) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    fnbVoucherUiState = VoucherUiState.Error(exception),
                    isRefreshing = false
                )
                return
            }

            // A failing eligibility call yields null here, so the FNB data is built from the cache
            // with an empty reference list instead of raising again.
            val fnbEligibleCompensation = try {
                voucherRepository
                    .getSSCOPEligibleCompensation(
                        bookingCode = bookingCode
                    )
            } catch (e: Exception) {
                null
            }

            _uiState.value = _uiState.value.copy(
                fnbVoucherUiState = toVoucherUiState(cachedFNBVouchers),
                isRefreshing = false,
                fnbVoucherUi = buildFnbVoucherUiData(cachedFNBVouchers, fnbEligibleCompensation)
            )
        } else {
            // Same rule as the FNB branch: the error is shown only when the hotel cache is empty.
            val cachedHotelVouchers = getHotelVouchersFromDb()

            _uiState.value = if (cachedHotelVouchers.isEmpty()) {
                _uiState.value.copy(
                    isLoading = false,
                    hotelVoucherUiState = VoucherUiState.Error(exception),
                    isRefreshing = false
                )
            } else {
                _uiState.value.copy(
                    hotelVoucherUiState = toVoucherUiState(cachedHotelVouchers),
                    isRefreshing = false,
                    hotelVoucherUi = toHotelUiData(cachedHotelVouchers)
                )
            }
        }
    }

    /**
     * Shows the global error when no voucher is cached, otherwise reloads the cached vouchers.
     */
    private fun updateUiStateError(exception: Exception) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            val cachedFNBVouchers = getFNBVouchersFromDb()
            val cachedHotelVouchers = getHotelVouchersFromDb()

            // The global error is written to the FNB tab state only, and only when neither cache
            // holds a voucher. A single cached voucher of either kind keeps the voucher content.
            if (
                cachedFNBVouchers.isEmpty() &&
                cachedHotelVouchers.isEmpty()
            ) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    fnbVoucherUiState = VoucherUiState.Error(exception),
                    isRefreshing = false
                )
            } else {
                try {
                    // Retries the eligibility call once. If it fails again, the cached lists are
                    // shown with no eligibility response, so both go-to-desk flags become false
                    // and the FNB reference list is empty.
                    handleCachedVouchers()
                } catch (e: Exception) {
                    updateVoucherUiState(
                        fnbVouchers = cachedFNBVouchers,
                        hotelVouchers = cachedHotelVouchers,
                        fnbEligibleCompensation = null,
                        isLoadingIssueCompensation = false
                    )
                }
            }
        }
    }

    // ============ Data Load and Reconciliation ============

    /**
     * Loads cached FNB and hotel vouchers together with the eligibility response.
     */
    private suspend fun handleCachedVouchers(
        shouldRefreshVouchers: Boolean = true
    ) {
        // Exceptions from the eligibility call are not caught here. getEligibleCompensation
        // reports them through updateUiStateError, and updateUiStateError falls back to a
        // cache-only state.
        val cachedFNBVouchers = getFNBVouchersFromDb()
        val cachedHotelVouchers = getHotelVouchersFromDb()

        val fnbEligibleCompensation = voucherRepository
            .getSSCOPEligibleCompensation(
                bookingCode = bookingCode
            )

        updateVoucherUiState(
            fnbVouchers = cachedFNBVouchers,
            hotelVouchers = cachedHotelVouchers,
            fnbEligibleCompensation = fnbEligibleCompensation,
            isLoadingIssueCompensation = false,
            shouldRefreshVouchers = shouldRefreshVouchers
        )
    }

    /**
     * Refreshes the FNB or the hotel vouchers after a generation.
     */
    private suspend fun refreshVouchersAfterGeneration(isFnbError: Boolean) {
        // isFnbError selects which half of the state is rebuilt: true refreshes the FNB tab state
        // and UI data, false refreshes the hotel ones. The other half is copied unchanged, and the
        // shared flags are recomputed in both cases.
        try {
            val fnbEligibleCompensation = voucherRepository
                .getSSCOPEligibleCompensation(
                    bookingCode = bookingCode
                )
            val cachedFnbVouchers = getFNBVouchersFromDb()
            val cachedHotelVouchers = getHotelVouchersFromDb()
            val hasVouchers = hasAnyVouchers(
                fnbEligibleCompensation,
                cachedFNBVouchers = cachedFnbVouchers,
                cachedHotelVouchers = cachedHotelVouchers
            )

            // The timestamp is formatted with formatMillis. A null response or a null timestamp
            // leaves the label null.
            val tabTitleDate = fnbEligibleCompensation
                ?.cacheTimestamp
                ?.let { appDateFormatter.formatMillis(it) }

            // The eligibility link is offered only outside the check-in confirmation screen, and
            // only when a deep link was resolved at construction.
            val isDeeplinkSSCOPAvailable = !isCheckinConfirmationScreen() &&
                    deepLink.isNotNullOrEmpty()

            _uiState.value = _uiState.value.copy(
                isLoading = false,
                fnbVoucherUiState = if (isFnbError) {
                    toVoucherUiState(cachedFnbVouchers)
                } else {
                    _uiState.value.fnbVoucherUiState
                },
                hotelVoucherUiState = if (isFnbError) {
                    _uiState.value.hotelVoucherUiState
                } else {
                    toVoucherUiState(cachedHotelVouchers)
                },
                isRefreshing = false,
                fnbVoucherUi = if (isFnbError) {
                    buildFnbVoucherUiData(
                        cachedVouchers = cachedFnbVouchers,
                        fnbEligibleCompensation = fnbEligibleCompensation
                    )
                } else {
                    _uiState.value.fnbVoucherUi
                },
                hotelVoucherUi = if (isFnbError) {
                    _uiState.value.hotelVoucherUi
                } else {
                    toHotelUiData(cachedHotelVouchers)
                },
                isCompensationEligibilityLinkAvailable = isDeeplinkSSCOPAvailable,
                displayFNBAndHotelVoucherTab = hasVouchers,
                refreshDateLabel = tabTitleDate,
                showHotelEligibleGoToDesk = fnbEligibleCompensation
                    ?.hasBlockingReturnInfo()
                    ?: false,
                showFNBEligibleGoToDesk = fnbEligibleCompensation
                    ?.hasDisabledSeverityC()
                    ?: false
            )
        } catch (e: Exception) {
            // Errors go back through the launched error updaters, which again fall back to cached
            // vouchers when any are present.
            if (isFnbError) {
                updateFNBVoucherError(exception = e)
            } else {
                updateHotelVoucherError(exception = e)
            }
        }
    }

    // ============ Compensation Flow Orchestration ============

    /**
     * Loads the eligible compensations and dispatches the result.
     */
    fun getEligibleCompensation(
        isRefresh: Boolean = false,
        isSilentRefresh: Boolean = false
    ) {
        // Runs on mainImmediateDispatcher. The loading check itself queries the repository, so the
        // spinner appears only after those checks return.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // A silent refresh or any existing voucher skips the spinner; see
            // shouldShowLoadingState.
            if (shouldShowLoadingState(isSilentRefresh)) {
                showEligibilityLoading()
            }

            try {
                // This is the only eligibility call that passes deepLink as additionalPnr; the
                // other reloads pass only the booking code.
                val fnbEligibleCompensation = voucherRepository
                    .getSSCOPEligibleCompensation(
                        additionalPnr = deepLink,
                        bookingCode = bookingCode
                    )

                // A null response is not treated as an error. It falls back to the cache, which
                // makes a second eligibility call without the deep link.
                if (fnbEligibleCompensation != null) {
                    handleSuccessfulCompensation(fnbEligibleCompensation)
                } else {
                    handleCachedVouchers()
                }
            } catch (e: Exception) {
                // Any failure, including one thrown from handleSuccessfulCompensation, ends up in
                // updateUiStateError.
                updateUiStateError(exception = e)
            }
        }
    }

    /**
     * Issues the FNB vouchers, then starts their generation.
     *
     * @param voucherIssueRequest List of non-activated vouchers to issue.
     * @param eligibleLink Eligible link used for the issue.
     * @param isTypeServices Forwarded to the generation step.
     */
    private suspend fun callIssueFNBVoucher(
        voucherIssueRequest: List<NotActivatedVoucher>,
        eligibleLink: String,
        isTypeServices: Boolean
    ) {
        // Suspends only for the issue call. callGenerateFNBVoucher launches its own coroutine, so
        // this method returns before generation ends, and generation errors are reported from that
        // coroutine.
        try {
            val issueCompensationResponse = voucherRepository.issueCompensation(
                voucherIssueRequest,
                eligibleLink
            )
            // A null issue response reaches callGenerateFNBVoucher with an empty fallback list,
            // which saves nothing and leaves the state untouched.
            callGenerateFNBVoucher(
                issueCompensationResponse = issueCompensationResponse,
                isTypeServices = isTypeServices
            )
        } catch (e: Exception) {
            updateFNBVoucherError(exception = e)
        }
    }

    /**
     * Issues the hotel vouchers, then starts their generation when the issue response has no error code.
     */
    private suspend fun callIssueHotelVoucher(
        voucherIssueRequest: List<NotActivatedVoucher>,
        eligibleLink: String,
        onSuccess: () -> Unit
    ) {
        try {
            val issueCompensationResponse = voucherRepository.issueCompensation(
                voucherIssueRequest,
                eligibleLink
            )

            // The checks run in order. A 513 shows its own dialog. A response with no other return
            // code goes on to generation, and a null response does too, because the check is !=
            // true. Anything else shows the generic error dialog.
            if (issueCompensationResponse?.hasReturnCode513() == true) {
                // State writes switch to mainImmediateDispatcher. The caller,
                // handleHotelSelection, already runs there.
                withContext(dispatcherProvider.mainImmediateDispatcher) {
                    _eligibleCompensationState.value = _eligibleCompensationState.value
                        .copy(
                            isHotelSelectionLoading = false,
                            showError513Dialog = true
                        )
                }
                return
            }

            if (issueCompensationResponse?.hasOtherReturnCode() != true) {
                // With a null response, generation finds no IDs. callGenerateHotelVoucher still
                // reloads the state, and because checkHotelChange gets an empty list, it calls
                // onSuccess directly.
                callGenerateHotelVoucher(
                    issueCompensationResponse = issueCompensationResponse,
                    onSuccess = onSuccess
                )
                return
            }

            withContext(dispatcherProvider.mainImmediateDispatcher) {
                _eligibleCompensationState.value = _eligibleCompensationState.value
                    .copy(
                        isHotelSelectionLoading = false,
                        showGenericErrorDialog = true
                    )
            }
        } catch (e: Exception) {
            // The loading flag is cleared here in the caller's context, while the error update
            // itself runs in a launched IO coroutine.
            updateHotelVoucherError(exception = e)
            _eligibleCompensationState.value = _eligibleCompensationState.value
                .copy(
                    isHotelSelectionLoading = false
                )
        }
    }

    /**
     * Generate request for SERVICES (FNB + Lounge) vouchers.
     *
     * @param issueCompensationResponse Response from issue process.
     * @param nonGeneratedFNBVoucherIdList Fallback service references when the issue response is unavailable.
     * @param isTypeServices Forwarded unchanged to generate endpoint.
     */
    fun callGenerateFNBVoucher(
        issueCompensationResponse: FNBIssueCompensationResponse? = null,
        nonGeneratedFNBVoucherIdList: List<String> = emptyList(),
        isTypeServices: Boolean = false
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            try {
                // The issue response takes priority over the fallback list. The fallback branch
                // forwards isTypeServices, while the issue branch passes false. With neither
                // input, nothing is saved and nothing is refreshed.
                val generatePrivateAccountVoucherResponse = when {
                    issueCompensationResponse != null ->
                        voucherRepository.saveFnbVouchers(
                            listOf(VoucherUiData(fnbVoucherIdList = issueCompensationResponse.collectCIssuedVouchers())),
                            false,
                            issueCompensationResponse,
                            bookingCode
                        )

                    nonGeneratedFNBVoucherIdList.isNotEmpty() ->
                        voucherRepository.saveFnbVouchers(
                            listOf(VoucherUiData(fnbVoucherIdList = nonGeneratedFNBVoucherIdList)),
                            isTypeServices,
                            null,
                            bookingCode
                        )

                    else -> null
                }

                // Only a non-empty saved list triggers the FNB refresh; an empty or null result
                // leaves the screen as it was.
                if (generatePrivateAccountVoucherResponse?.isNotEmpty() == true) {
                    refreshVouchersAfterGeneration(
                        isFnbError = true
                    )
                }
            } catch (e: Exception) {
                updateFNBVoucherError(exception = e)
            }
        }
    }

    /**
     * Generate request for HOTEL vouchers.
     *
     * @param issueCompensationResponse Response from issue process.
     * @param nonGeneratedHotelVoucherIdList Fallback hotel IDs when the issue response is unavailable.
     */
    fun callGenerateHotelVoucher(
        issueCompensationResponse: FNBIssueCompensationResponse? = null,
        nonGeneratedHotelVoucherIdList: List<String> = emptyList(),
        onSuccess: (() -> Unit)? = null
    ) {
        viewModelScope.launch(dispatcherProvider.ioDispatcher) {
            try {
                // Same priority as the FNB generation: the issue response first, then the fallback
                // IDs, otherwise no save.
                val generateHotelVoucherResponse = when {
                    issueCompensationResponse != null ->
                        voucherRepository.saveHotelVouchers(
                            listOf(VoucherUiData(hotelVoucherIdList = issueCompensationResponse.collectAIssuedVouchers())),
                            false,
                            issueCompensationResponse,
                            bookingCode
                        )

                    nonGeneratedHotelVoucherIdList.isNotEmpty() ->
                        voucherRepository.saveHotelVouchers(
                            listOf(VoucherUiData(hotelVoucherIdList = nonGeneratedHotelVoucherIdList)),
                            false,
                            null,
                            bookingCode
                        )

                    else -> null
                }

                // The spinner is cleared only on a non-empty result, but the state rebuild below
                // runs either way.
                if (generateHotelVoucherResponse?.isNotEmpty() == true) {
                    _eligibleCompensationState.value = _eligibleCompensationState.value
                        .copy(
                            isHotelSelectionLoading = false
                        )
                }

                // Re-reads both caches and the eligibility so the new hotel vouchers and the
                // recomputed flags appear together.
                val fnbVouchers = getFNBVouchersFromDb()
                val hotelVouchers = getHotelVouchersFromDb()
                val fnbEligibleCompensation = voucherRepository
                    .getSSCOPEligibleCompensation(
                        bookingCode = bookingCode
                    )
                updateVoucherUiState(
                    fnbVouchers = fnbVouchers,
                    hotelVouchers = hotelVouchers,
                    fnbEligibleCompensation = fnbEligibleCompensation,
                    isLoadingIssueCompensation = false
                )

                // A changed hotel shows a dialog first; the action runs when it is dismissed.
                if (checkHotelChange(nonGeneratedHotelVoucherIdList)) {
                    pendingAction = onSuccess
                } else {
                    // Only the fallback path passes IDs to checkHotelChange. The issue path passes
                    // an empty list, which matches no cached voucher, so its onSuccess runs at
                    // once inside this IO coroutine.
                    onSuccess?.invoke()
                }
            } catch (e: Exception) {
                updateHotelVoucherError(exception = e)
            }
        }
    }

    /**
     * Issues the FNB vouchers and generates the vouchers that are not in the local cache yet.
     */
    suspend fun handleSuccessfulCompensation(
        fnbEligibleCompensation: FNBEligibleCompensationResponse
    ) {
        // Runs first, so the hotel room filters and selection are ready before any generation
        // finishes and rebuilds the screen.
        fnbEligibleCompensation.updateCompensationState()

        val notActivatedFNBVouchers = fnbEligibleCompensation.toNotActivatedVouchers()
        val eligibleLink = fnbEligibleCompensation.getEligibleLink()

        // Keeps delivered references that are not yet in the FNB cache. For example, delivered R1
        // and R2 with R1 cached leaves only R2. The cache is read again for each reference.
        val nonGeneratedFNBVoucherIdList = fnbEligibleCompensation.collectCDeliveredVouchers()
            .filter { reference ->
                !getFNBVouchersFromDb().map { it.reference }.contains(reference)
            }

        // Same filtering against the hotel cache for the delivered hotel references.
        val nonGeneratedHotelVoucherIdList = fnbEligibleCompensation.collectADeliveredVouchers()
            .filter { reference ->
                !getHotelVouchersFromDb().map { it.reference }.contains(reference)
            }

        // Passed as isTypeServices to both FNB steps below.
        val hasNonGeneratedHotelVouchers = nonGeneratedHotelVoucherIdList.isNotEmpty()

        // Issuing needs both not-activated vouchers and an eligible link. This call is awaited,
        // while the generation calls below launch their own coroutines and run concurrently.
        if (
            notActivatedFNBVouchers.isNotEmpty() &&
            eligibleLink.isNotNullOrEmpty()
        ) {
            callIssueFNBVoucher(
                voucherIssueRequest = notActivatedFNBVouchers,
                eligibleLink = eligibleLink,
                isTypeServices = hasNonGeneratedHotelVouchers
            )
        }

        // Fallback generation runs only when nothing is waiting to be issued. With not-activated
        // vouchers but no link, neither this step nor the issue step runs.
        if (nonGeneratedFNBVoucherIdList.isNotEmpty() && notActivatedFNBVouchers.isEmpty()) {
            callGenerateFNBVoucher(
                nonGeneratedFNBVoucherIdList = nonGeneratedFNBVoucherIdList,
                isTypeServices = hasNonGeneratedHotelVouchers
            )
        }

        if (nonGeneratedHotelVoucherIdList.isNotEmpty()) {
            callGenerateHotelVoucher(
                nonGeneratedHotelVoucherIdList = nonGeneratedHotelVoucherIdList
            )
        }

        // When nothing is left to issue or generate, the cache is shown with shouldRefreshVouchers
        // false. That keeps the current voucher content and refreshes only the flags, the label
        // and the tab visibility.
        if (
            notActivatedFNBVouchers.isEmpty() &&
            nonGeneratedFNBVoucherIdList.isEmpty() &&
            nonGeneratedHotelVoucherIdList.isEmpty()
        ) {
            handleCachedVouchers(shouldRefreshVouchers = false)
        }
    }

    // ============ Hotel Voucher Handling ============

    /**
     * Issues the selected hotel compensation, then generates it if the issue response is valid.
     */
    fun handleHotelSelection(
        notActivatedHotelVoucherId: String,
        onSuccess: () -> Unit
    ) {
        // Tracks the content key that was selected before this call, before any loading starts.
        _eligibleCompensationState.value.selectedHotelCompensationContentKey
            ?.let(::trackHotelSelected)

        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // The spinner is cleared by the 513 or generic dialog paths, by errors, or by a
            // non-empty hotel generation.
            _eligibleCompensationState.value = _eligibleCompensationState.value
                .copy(
                    isHotelSelectionLoading = true
                )

            try {
                // Eligibility is fetched again to obtain the current eligible link; without a
                // link, nothing is issued.
                val fnbEligibleCompensation = voucherRepository
                    .getSSCOPEligibleCompensation(
                        bookingCode = bookingCode
                    )
                val voucherIssueRequest = listOf(
                    NotActivatedVoucher(notActivatedHotelVoucherId)
                )
                val eligibleLink = fnbEligibleCompensation
                    ?.getEligibleLink()

                if (
                    voucherIssueRequest.isNotEmpty() &&
                    eligibleLink.isNotNullOrEmpty()
                ) {
                    callIssueHotelVoucher(
                        voucherIssueRequest = voucherIssueRequest,
                        eligibleLink = eligibleLink,
                        onSuccess = onSuccess
                    )
                }
            } catch (e: Exception) {
                updateHotelVoucherError(exception = e)
                _eligibleCompensationState.value = _eligibleCompensationState.value
                    .copy(
                        isHotelSelectionLoading = false
                    )
            }
        }
    }

    /**
     * Checks whether the hotel assigned to the cached vouchers differs from the selected one.
     */
    private suspend fun checkHotelChange(
        previousHotelEligibleFNBVoucherCompensations: List<String>
    ): Boolean {
        // Holds selectedHotelCompensationReference. selectCompensation sets it to the
        // compensation's reference, and updateCompensationState sets it to a hotel name when none
        // was selected.
        val selectedHotelName = _eligibleCompensationState.value
            .selectedHotelCompensationReference

        // Uses the first cached hotel voucher whose reference is among the given generated IDs.
        val assignedHotelName = getHotelVouchersFromDb()
            .firstOrNull { voucher ->
                previousHotelEligibleFNBVoucherCompensations.contains(voucher.reference)
            }
            ?.hotelName

        // True only when both values exist and differ. For example, selected "B" with cached hotel
        // "A" returns true and stores "A" as originalHotelName, while a missing cached voucher
        // returns false.
        val hasChangedEligibility = selectedHotelName != null &&
                assignedHotelName != null &&
                selectedHotelName != assignedHotelName

        if (hasChangedEligibility) {
            withContext(dispatcherProvider.mainImmediateDispatcher) {
                _eligibleCompensationState.value = _eligibleCompensationState.value
                    .copy(
                        originalHotelName = assignedHotelName,
                        showHotelChangedDialog = true
                    )
            }
        }

        return hasChangedEligibility
    }

    // ============ Dismiss and Routing ============

    /**
     * Closes the hotel change dialog and executes the stored action, if any.
     */
    fun dismissCompensation() {
        // The order matters: the dialog closes, the stored action runs once and is cleared, then
        // eligibility reloads.
        _eligibleCompensationState.value = _eligibleCompensationState.value.copy(
            showHotelChangedDialog = false
        )

        pendingAction?.invoke()
        pendingAction = null
        refreshEligibility()
    }

    /**
     * Clears the issue error flag and reloads the eligibility.
     */
    fun dismissIssueCompensationError(isUnknownError: Boolean) {
        // true clears the generic error dialog and false clears the 513 dialog; in both cases
        // eligibility then reloads.
        _eligibleCompensationState.value = if (isUnknownError) {
            _eligibleCompensationState.value.copy(
                showGenericErrorDialog = false
            )
        } else {
            _eligibleCompensationState.value.copy(
                showError513Dialog = false
            )
        }

        refreshEligibility()
    }

    /**
     * Always a refresh; isSilentRefresh true suppresses the loading spinner.
     */
    fun refreshEligibility(isSilentRefresh: Boolean = false) {
        getEligibleCompensation(true, isSilentRefresh)
    }

    // ============ Mapping Helpers and Dependencies ============

    fun getUiState(): FNBAndHotelVoucherUiState = _uiState.value

    internal fun getEligibleCompensationState(): EligibleCompensationUiState =
        _eligibleCompensationState.value

    fun getEntryScreenType(): FNBAndHotelVoucherEntryScreenType = _entryScreenType.value

    /**
     * Returns the number of travellers covered by a hotel compensation content key.
     */
    fun getTravellerCountFromCode(contentCompensationKey: String?): Int {
        // Maps content keys to traveller counts: for example, 1Twin gives 2 and 1Quadruple gives
        // 4. A null or unknown key counts as 1.
        return when (contentCompensationKey) {
            "compensation.NUIT.1Single",
            "compensation.NUIT.1Double" -> 1

            "compensation.NUIT.2Single",
            "compensation.NUIT.2Double",
            "compensation.NUIT.1Twin",
            "compensation.NUIT.1Single1Double" -> 2

            "compensation.NUIT.1Triple",
            "compensation.NUIT.3Single" -> 3

            "compensation.NUIT.1Quadruple" -> 4

            else -> 1
        }
    }

    /**
     * Retrieves cached hotel vouchers.
     *
     * Returns an empty list when the local cache cannot be read.
     */
    private suspend fun getHotelVouchersFromDb(): List<HotelVoucherEntity> =
        try {
            // A null result and a read failure both become an empty list, so callers treat an
            // unreadable cache as having no vouchers.
            voucherRepository.getHotelVouchers(bookingCode).orEmpty()
        } catch (e: Exception) {
            emptyList()
        }

    /**
     * Retrieves cached FNB vouchers.
     *
     * Returns an empty list when the local cache cannot be read.
     */
    private suspend fun getFNBVouchersFromDb(): List<FNBVoucherEntity> =
        try {
            // Same fallback as the hotel read: a null result or a failure gives an empty list.
            voucherRepository.getFnbVouchers(bookingCode).orEmpty()
        } catch (e: Exception) {
            emptyList()
        }

    /**
     * Returns the number of rooms of a hotel compensation content key.
     */
    fun getRoomCountFromCode(contentCompensationKey: String?): Int {
        // Room counts differ from traveller counts: 1Twin is one room for two travellers, and
        // 1Single1Double is two rooms. Null and unknown keys count as one room.
        return when (contentCompensationKey) {
            "compensation.NUIT.1Single",
            "compensation.NUIT.1Double",
            "compensation.NUIT.1Twin",
            "compensation.NUIT.1Triple",
            "compensation.NUIT.1Quadruple" -> 1

            "compensation.NUIT.2Single",
            "compensation.NUIT.2Double",
            "compensation.NUIT.1Single1Double" -> 2

            "compensation.NUIT.3Single" -> 3

            else -> 1 // Default to 1 room
        }
    }

    // ============ Screen Routing and Voucher Eligibility ============

    fun getRoomTypeLabel(roomCount: Int): Int {
        // Maps a room count from getRoomCountFromCode to a string resource; any other count reuses
        // the single-room label.
        return when (roomCount) {
            1 -> R.string.sscop_hotel_single_room
            2 -> R.string.sscop_hotel_two_single_rooms
            3 -> R.string.sscop_hotel_single_double_rooms
            else -> R.string.sscop_hotel_single_room
        }
    }

    fun isCheckinConfirmationScreen(): Boolean =
        getEntryScreenType() == FNBAndHotelVoucherEntryScreenType.SCREEN_CHECKIN_CONFIRMATION

    /**
     * Reuses the hotel selection spinner as the eligibility loading indicator.
     */
    fun showEligibilityLoading() {
        _eligibleCompensationState.value = _eligibleCompensationState.value
            .copy(
                isHotelSelectionLoading = true
            )
    }

    /**
     * Only raises the flag.
     */
    fun showRoomValidationError() {
        _eligibleCompensationState.value = _eligibleCompensationState.value
            .copy(
                showRoomTypeValidationError = true
            )
    }

    /**
     * Reads both caches itself instead of using the lists its caller already holds.
     */
    private suspend fun shouldDisplayVoucherTabs(
        fnbEligibleCompensation: FNBEligibleCompensationResponse?
    ): Boolean {
        val fnbVouchers = getFNBVouchersFromDb()
        val hotelVouchers = getHotelVouchersFromDb()

        return hasAnyVouchers(
            fnbEligibleCompensation,
            cachedFNBVouchers = fnbVouchers,
            cachedHotelVouchers = hotelVouchers
        )
    }

    /**
     * Determines whether the voucher screen should show a loading state.
     *
     * @param isSilentRefresh True when the loading state must not be shown.
     * @return True when no voucher is available yet.
     */
    suspend fun shouldShowLoadingState(
        isSilentRefresh: Boolean
    ): Boolean {
        // The checks stop at the first voucher found. Any compensation voucher hides the spinner
        // on every screen, while the FNB and hotel counts are consulted only outside the check-in
        // confirmation screen. For example, on that screen with only cached FNB vouchers, a
        // non-silent load still shows the spinner.
        if (voucherRepository.hasCompensationVouchers(bookingCode)) {
            return false
        }

        if (!isCheckinConfirmationScreen()) {
            if (voucherRepository.getFnbVoucherCount(bookingCode) != 0) {
                return false
            }
            if (voucherRepository.getHotelVoucherCount(bookingCode) != 0) {
                return false
            }
        }

        return !isSilentRefresh
    }

    /**
     * Reads the compensations link href from the cached check-in groups of this booking. Both
     * screen types use the same lookup, and any missing level yields null.
     */
    fun resolveDeepLink(): String? {
        return when (getEntryScreenType()) {
            FNBAndHotelVoucherEntryScreenType.SCREEN_CHECKIN_CONFIRMATION -> {
                checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)
                    ?.links
                    ?.compensationsLink
                    ?.href
            }

            else -> {
                checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)
                    ?.links
                    ?.compensationsLink
                    ?.href
            }
        }
    }

    fun buildVoucherUri(): Uri {
        // The argument order must match the placeholders in the voucher_uri string: market, then
        // application language, then FAQ host.
        val locale = contextRepository.localeConfigFlow.value
        val faqHost = stringProvider.getString(
            R.string.host_faq_fr
        )
        val baseUri = stringProvider.getString(
            R.string.voucher_uri
        )
        return Uri.parse(
            String.format(
                baseUri,
                locale.market,
                locale.applicationLocale.language,
                faqHost
            )
        )
    }

    // ============ Voucher Processing Helpers ============

    /**
     * Indicates whether both the FNB and the hotel parts have vouchers or eligible compensations.
     */
    fun hasAnyVouchers(
        fnbEligibleCompensation: FNBEligibleCompensationResponse?,
        cachedFNBVouchers: List<FNBVoucherEntity>,
        cachedHotelVouchers: List<HotelVoucherEntity>
    ): Boolean {
        // The FNB side counts when eligibility has C or A severity compensations, when FNB
        // vouchers are cached, or when eligibility reports a disabled C severity.
        val hasEligibleAndGeneratedFnbVouchers = (
                fnbEligibleCompensation?.hasCompensationSeverityCOrA() == true ||
                        cachedFNBVouchers.isNotEmpty() ||
                        fnbEligibleCompensation?.hasDisabledSeverityC() == true
                )

        // The hotel side counts when eligibility has an enabled A severity, when hotel vouchers
        // are cached, or when there is blocking return info.
        val hasEligibleAndGeneratedHotelVouchers = (
                fnbEligibleCompensation?.hasEnabledSeverityA() == true ||
                        cachedHotelVouchers.isNotEmpty() ||
                        fnbEligibleCompensation?.hasBlockingReturnInfo() == true
                )

        // Both sides must hold. For example, cached FNB vouchers with no hotel voucher, no enabled
        // A and no blocking return info give false, which hides the voucher tabs.
        return hasEligibleAndGeneratedFnbVouchers && hasEligibleAndGeneratedHotelVouchers
    }

    /**
     * Updates the voucher UI state after eligibility and generation data are ready.
     *
     * @param fnbVouchers Cached FNB vouchers.
     * @param hotelVouchers Cached hotel vouchers.
     * @param fnbEligibleCompensation Full eligibility response.
     * @param shouldRefreshVouchers False to keep the current voucher content.
     */
    suspend fun updateVoucherUiState(
        fnbVouchers: List<FNBVoucherEntity>,
        hotelVouchers: List<HotelVoucherEntity>,
        fnbEligibleCompensation: FNBEligibleCompensationResponse?,
        isLoadingIssueCompensation: Boolean,
        shouldRefreshVouchers: Boolean = true
    ) {
        val hasVouchers = shouldDisplayVoucherTabs(
            fnbEligibleCompensation = fnbEligibleCompensation
        )

        // With shouldRefreshVouchers false, all four voucher values keep their current state, so
        // only the flags, the label and the stored response change.
        val fnbVoucherUi = if (shouldRefreshVouchers) {
            buildFnbVoucherUiData(
                cachedVouchers = fnbVouchers,
                fnbEligibleCompensation = fnbEligibleCompensation
            )
        } else {
            _uiState.value.fnbVoucherUi
        }

        val hotelVoucherUi = if (shouldRefreshVouchers) {
            toHotelUiData(hotelVouchers)
        } else {
            _uiState.value.hotelVoucherUi
        }

        val fnbUiState = if (shouldRefreshVouchers) {
            toVoucherUiState(fnbVouchers)
        } else {
            _uiState.value.fnbVoucherUiState
        }

        val hotelUiState = if (shouldRefreshVouchers) {
            toVoucherUiState(hotelVouchers)
        } else {
            _uiState.value.hotelVoucherUiState
        }

        // Recomputes the hotel selection state as well, which clears the selected content key.
        fnbEligibleCompensation?.updateCompensationState()

        val currentUiState = _uiState.value

        // isRefreshing takes isLoadingIssueCompensation. Every caller shown passes false, so this
        // update always ends the refresh.
        _uiState.value = currentUiState.copy(
            isLoading = false,
            fnbVoucherUiState = fnbUiState,
            hotelVoucherUiState = hotelUiState,
            isRefreshing = isLoadingIssueCompensation,
            fnbVoucherUi = fnbVoucherUi,
            hotelVoucherUi = hotelVoucherUi,
            isCompensationEligibilityLinkAvailable = !isCheckinConfirmationScreen() &&
                    deepLink.isNotNullOrEmpty(),
            displayFNBAndHotelVoucherTab = hasVouchers,
            refreshDateLabel = fnbEligibleCompensation
                ?.cacheTimestamp
                ?.let { appDateFormatter.formatMillis(it) },
            eligibleCompensationResponse = fnbEligibleCompensation,
            showHotelEligibleGoToDesk = fnbEligibleCompensation
                ?.hasBlockingReturnInfo()
                ?: false,
            showFNBEligibleGoToDesk = fnbEligibleCompensation
                ?.hasDisabledSeverityC()
                ?: false
        )
    }

    /**
     * Maps FNB vouchers and the eligible FNB references into UI data.
     */
    fun mapFnbVouchers(
        fnbVouchers: List<FNBVoucherEntity>,
        eligibleFNBVoucherReferences: List<String>
    ): VoucherUiData =
        fnbVouchers
            .map(VoucherDataMapper::toFnbVoucherData)
            .let {
                // The ID list comes from the eligibility, not from the cached entities, so the two
                // lists can differ in length.
                VoucherUiData(
                    fnbVoucherIdList = eligibleFNBVoucherReferences,
                    fnbVoucherDataList = it
                )
            }

    /**
     * Builds the FNB UI data; without cached vouchers only the eligible references are kept.
     */
    fun buildFnbVoucherUiData(
        cachedVouchers: List<FNBVoucherEntity>,
        fnbEligibleCompensation: FNBEligibleCompensationResponse?
    ): VoucherUiData {
        // Without cached vouchers, only the delivered references are returned, with no voucher
        // data entries.
        if (cachedVouchers.isNotEmpty()) {
            return mapFnbVouchers(
                cachedVouchers,
                fnbEligibleCompensation?.collectCDeliveredVouchers().orEmpty()
            )
        }

        return VoucherUiData(
            fnbVoucherIdList = fnbEligibleCompensation?.collectCDeliveredVouchers().orEmpty()
        )
    }

    /**
     * Maps hotel vouchers into UI vouchers.
     */
    fun buildHotelUiData(
        hotelVouchers: List<HotelVoucherEntity>
    ): VoucherUiData =
        hotelVouchers
            .map(VoucherDataMapper::toHotelVoucherData)
            .let {
                VoucherUiData(
                    hotelVoucherDataList = it
                )
            }

    /**
     * An empty cache yields a default VoucherUiData instead of one built from an empty list.
     */
    fun toHotelUiData(cachedVouchers: List<HotelVoucherEntity>): VoucherUiData =
        if (cachedVouchers.isNotEmpty()) {
            buildHotelUiData(cachedVouchers)
        } else {
            VoucherUiData()
        }

    /**
     * Generic so it serves both entity lists: a non-empty list gives Success, an empty one gives
     * Empty.
     */
    fun <T> toVoucherUiState(cachedVouchers: List<T>): VoucherUiState =
        if (cachedVouchers.isNotEmpty()) {
            VoucherUiState.Success
        } else {
            VoucherUiState.Empty
        }

    /**
     * Stores the enabled hotel compensations of severity A and the room filters derived from them.
     */
    fun FNBEligibleCompensationResponse.updateCompensationState() {
        // Only the first process is read. A response with no process yields empty lists and zero
        // guests.
        val fnbProcess = processList.firstOrNull()
        // Keeps compensations with channelAllowed true and category A.
        val multiHotelCompensations = fnbProcess
            ?.compensations
            ?.filter { compensation ->
                compensation.channelAllowed == true &&
                        compensation.category == "A"
            }
            .orEmpty()

        // Example: keys 2Double, 1Single and 1Twin give room counts 2, 1, 1, hence [1, 2]. 1 is
        // preselected, and the filtered list holds 1Single and 1Twin.
        val filteredTravellerCount = multiHotelCompensations.map { compensation ->
            getRoomCountFromCode(
                compensation.contentKey
            )
        }.distinct().sorted()

        val selectedTravellerCount = filteredTravellerCount.firstOrNull()
        val filteredRooms = selectedTravellerCount?.let { roomCount ->
            multiHotelCompensations.filter { compensation ->
                getRoomCountFromCode(compensation.contentKey) == roomCount
            }
        }.orEmpty()

        val selectedCompensation = multiHotelCompensations.firstOrNull()
        // The hotel title and description come from the first compensation of any category, and
        // guestCount counts all of them. originalHotelName comes from the first filtered one.
        val associatedCompensation = fnbProcess?.compensations?.firstOrNull()

        // An existing selected reference is kept, and it takes the first filtered hotel name only
        // when none is set. The selected content key is always reset.
        _eligibleCompensationState.value = _eligibleCompensationState.value.copy(
            hotelName = associatedCompensation?.content?.title,
            originalHotelName = selectedCompensation?.hotelName,
            hotelContentDescription = associatedCompensation?.hotelContentDescription,
            guestCount = fnbProcess?.compensations?.size ?: 0,
            availableRoomCountList = filteredTravellerCount,
            selectedRoomCount = selectedTravellerCount,
            hotelRoomCompensationList = multiHotelCompensations,
            filteredHotelRoomCompensationList = filteredRooms,
            selectedHotelCompensationContentKey = null,
            isHotelSelectionLoading = false,
            selectedHotelCompensationReference = _eligibleCompensationState.value
                .selectedHotelCompensationReference
                ?: selectedCompensation?.hotelName
        )
    }
}
