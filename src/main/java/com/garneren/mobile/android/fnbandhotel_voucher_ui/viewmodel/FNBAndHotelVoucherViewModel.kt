package com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.fnbandhotel_voucher_ui.util.toVoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt creates this ViewModel and injects the Application and metW.
 */
@HiltViewModel
class FNBAndHotelVoucherViewModel @Inject constructor(
    application: Application,
    private val metW: MatomoTrackingEventWrapper
) : BaseViewModel(
    application
) {

    /**
     * Fetches the eligible compensation details for the current reservation.
     *
     * This function performs several operations in a specific sequence:
     * 1. Optionally displays the "refresh in progress" indicator if requested.
     * 2. Displays the horizontal stepper if the screen is the check-in confirmation screen.
     * 3. If no forced refresh is requested, it fetches the FNB and hotel vouchers from the database first.
     *    - If vouchers are found, the cached compensation response is handled.
     *      - If the repository holds compensation vouchers, the cached response is applied and fetching stops.
     *    - If no vouchers are found in DB, or if a forced refresh is requested, it proceeds.
     * 4. Shows the loading state when needed.
     * 5. Outside the check-in confirmation screen, builds the eligibility request from the stored reservation
     *    and determines if the compensation tab should be displayed based on repository data or forceRefresh.
     * 6. Fetches the eligible compensation from the voucher repository.
     * 7. If successful, updates the state with the new compensation details.
     * 8. If unsuccessful, updates the UI to show an error state.
     * 9. Finally, turns off the refresh states in the UI.
     *
     * @param forceRefresh: Controls data fetching strategy.
     *                      - `false` (default): Attempts to load the vouchers from the local database first.
     *                      - `true`: Skips the database vouchers and requests fresh data.
     * @param errorRefreshLoading If `true`, shows a "refresh in progress" UI indicator.
     */
    private fun getEligibleCompensation(
        forceRefresh: Boolean = false,
        errorRefreshLoading: Boolean = false
    ) {
        // Runs in viewModelScope, so the work is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            try {
                // Show loading state if error refresh is requested
                if (errorRefreshLoading) {
                    updateUiState(
                        _uiState.value.copy(
                            isErrorRefreshInProgress = true
                        )
                    )
                }

                // Display the horizontal stepper if applicable
                updateEligibleCompensationState(
                    compensationState.value.copy(
                        isHorizontalStepperVisible = isCheckinConfirmationScreen
                    )
                )

                // Stays false when forceRefresh is true or both database lists are empty, so the
                // loading state can then be shown.
                var dbCheckHasVouchers = false

                // If not forcing a refresh, try to fetch vouchers from the database first
                if (!forceRefresh) {
                    val fnbVouchersFromDb = runGetFnbVouchersFromDb()
                    val hotelVouchersFromDb = runGetHotelVouchersFromDb()

                    // One non-empty list is enough to use the cache path. Only when both are empty
                    // does the code fall through to the remote fetch.
                    if (fnbVouchersFromDb.isNotEmpty() || hotelVouchersFromDb.isNotEmpty()) {
                        // Called with the booking code alone. The result may be null and is passed
                        // on as is.
                        val compensationResponse = sscoRepository.getSSCOPEligibleCompensation(
                            bookingCode = bookingCode
                        )

                        handleCachedVouchers(
                            fnbVouchers = fnbVouchersFromDb,
                            hotelVouchers = hotelVouchersFromDb,
                            compensationResponse = compensationResponse,
                            isCheckinConfirmationScreen = false
                        )

                        // Stop here when the repository already holds compensation vouchers
                        if (sscoRepository.hasCompensationVouchers(bookingCode)) {
                            // A null cached response is not applied, but fetching still stops
                            // because the repository holds vouchers.
                            if (compensationResponse != null) {
                                applyCachedCompensation(compensationResponse)
                            }
                            // return@launch ends only this coroutine, so the finally block still
                            // runs and clears isErrorRefreshInProgress and
                            // displayFNBAndHotelVoucherTab on this path too.
                            return@launch
                        }
                        // Reached when the database had vouchers but the repository has no
                        // compensation vouchers. The remote fetch still proceeds, but this flag
                        // skips the full loading state below.
                        dbCheckHasVouchers = true
                    }
                }

                // Show the loading state unless vouchers were already found in the database
                if (shouldShowLoadingState(forceRefresh) && !dbCheckHasVouchers) {
                    updateUiState(_uiState.value.copy(isLoading = true))
                }

                // Outside the check-in confirmation screen, build the request from the stored reservation
                if (!isCheckinConfirmationScreen) {
                    val storedReservationEntity =
                        reservationRepository.getReservation(bookingCode = bookingCode)
                    // Set the eligible voucher request
                    _eligibilityRequest = storedReservationEntity?.toVoucherEligibilityRequest(
                        bookingCode
                    )
                    // Update the view to display the FNB voucher tab
                    updateUiState(
                        _uiState.value.copy(
                            displayFNBAndHotelVoucherTab = (forceRefresh || !sscoRepository.hasCompensationVouchers(
                                bookingCode
                            )),
                            isCompensationEligibilityLinkAvailable = deepLink.isNotNullOrEmpty()
                        )
                    )
                } else {
                    // On the check-in confirmation screen _eligibilityRequest is not rebuilt, so
                    // the fetch below sends whatever value it already holds.
                    updateUiState(_uiState.value.copy(displayFNBAndHotelVoucherTab = forceRefresh))
                }

                // Get the eligible compensations from the voucher repository
                val response: FNBEligibleCompensationResponse? =
                    sscoRepository.getSSCOPEligibleCompensation(
                        deepLink = deepLink,
                        bookingCode = bookingCode,
                        forceRefresh = forceRefresh,
                        request = _eligibilityRequest
                    )

                // Handle a successful response
                if (response != null) {
                    handleSuccessfulCompensation(response)
                } else {
                    // Show the error state
                    updateErrorState()
                }
            } catch (e: Exception) {
                // Any exception from the steps above ends here, and the finally block then resets
                // the UI flags.
                reportUiStateError(e)
            } finally {
                // Turn off the loading states once it is finished
                updateUiState(
                    _uiState.value.copy(
                        displayFNBAndHotelVoucherTab = false,
                        isErrorRefreshInProgress = false
                    )
                )
            }
        }
    }

}
