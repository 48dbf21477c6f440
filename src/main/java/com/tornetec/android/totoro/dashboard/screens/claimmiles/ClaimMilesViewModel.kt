/*
 * Looks up a retro claim for a booking and exposes the outcome to the UI. claimMissingMiles takes
 * the member identifier from the session, fetches the claim, may rebuild it from dashboard
 * figures, then publishes the claim, an error message and a Result while toggling loading around
 * the request. The tracking methods forward UI events to the two analytics trackers.
 */
package com.tornetec.android.totoro.dashboard.screens.claimmiles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.flyingblue.IFlyingBlueRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaim
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaimException
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardEventTracking
import com.tornetec.android.totoro.dashboard.screens.dashboard.analytics.FlyingBlueDashboardGTMEventTracking
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ClaimMilesViewModel(
    private val flyingBlueRepository: IFlyingBlueRepository,
    private val sessionRepository: ISessionRepository,
    private val eventTracking: FlyingBlueDashboardEventTracking,
    private val gtmEventTracking: FlyingBlueDashboardGTMEventTracking,
) : ViewModel() {

    /**
     * Set true before the request and false in the finally block, so it clears after success,
     * failure or cancellation.
     */
    val loading = MutableLiveData<Boolean>()

    private val _claimResult = MutableLiveData<Result<Boolean>>()
    val claimResult: LiveData<Result<Boolean>> = _claimResult.toSingleEvent()

    private val _retroClaimFlow = MutableStateFlow<RetroClaim?>(null)
    val retroClaimFlow: StateFlow<RetroClaim?> = _retroClaimFlow.asStateFlow()

    private val _errorMessageFlow = MutableStateFlow<String?>(null)
    val errorMessageFlow: StateFlow<String?> = _errorMessageFlow.asStateFlow()

    /**
     * Always records the continue click, and records an error event only when an error is passed;
     * the success path passes none.
     */
    private fun handleError(error: Throwable? = null) {
        eventTracking.trackClaimMilesContinueClick()
        error?.let { eventTracking.trackClaimMilesError(ErrorEvent.Technical(it)) }
    }

    /**
     * Assigns LiveData values directly, so it must run on the main thread.
     */
    suspend fun claimMissingMiles(bookingRef: String): Boolean {
        val user = sessionRepository.user
        // Null when the user has no membership or an empty identifier; no request is made then.
        val gin = user.takeIf { it.hasFbMembership() }?.identifier
            ?.takeIf { it.isNotNullOrEmpty() }
        if (gin != null) {
            loading.value = true
            _claimResult.value = try {
                val claim = flyingBlueRepository.getRetroClaim(gin, bookingRef)

                // Zero balances in the claim are filled in from the member's dashboard
                val finalClaim = if (
                    claim.expiringMiles == 0L ||
                    claim.milesCredited == 0
                ) {
                    // The dashboard is looked up by user.gin, not by the identifier used for the
                    // claim, and falls back to an empty string when gin is null.
                    val ginStr = user.gin ?: ""
                    // Either zero triggers the rebuild: with expiringMiles 0 and milesCredited
                    // 1200, both balances are still replaced from the dashboard, and milesCredited
                    // becomes xpCounter points. If there is no dashboard, the original claim is
                    // kept.
                    flyingBlueRepository.getDashboard(ginStr, true)?.let { dashboard ->
                        RetroClaim(
                            expiringMiles = dashboard.expiringMiles,
                            milesCredited = dashboard.xpCounter?.points,
                            milesMissing = claim.milesMissing,
                            daysToClaim = claim.daysToClaim
                        )
                    } ?: claim
                } else {
                    claim
                }
                _retroClaimFlow.emit(finalClaim)
                handleError()
                // Clears any message left by an earlier failed attempt.
                _errorMessageFlow.emit(null)
                Result.success(true)
            } catch (exception: RetroClaimException) {
                handleError(exception)
                // Only this exception type sets a message; other exceptions leave the previous
                // value in place.
                _errorMessageFlow.emit(exception.errorMessage)
                Result.failure(exception)
            } catch (exception: CancellationException) {
                // CancellationException is an Exception, so without this rethrow the generic catch
                // below would swallow cancellation and report it as a claim failure.
                throw exception
            } catch (exception: Exception) {
                handleError(exception)
                Result.failure(exception)
            } finally {
                loading.value = false
            }
        }
        return _claimResult.value != null && _claimResult.value!!.isSuccess
    }

    fun trackScreenView() = eventTracking.trackClaimConfirmScreenView()
    fun trackButtonClick() = eventTracking.trackClaimMilesFinishClick()
    /**
     * Completing a claim reports to both trackers.
     */
    fun trackClaimDone() {
        eventTracking.trackClaimMilesScreenView()
        gtmEventTracking.trackClaimMilesPageView()
    }

}
