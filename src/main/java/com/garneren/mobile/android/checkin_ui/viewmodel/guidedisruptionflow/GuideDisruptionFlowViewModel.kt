/*
 * Backs a guided booking-cancellation screen by exposing the booking's flights as card data, the
 * logged-in user's e-mail and a state flow for the cancel request. Collecting flightCards looks up
 * the reservation for bookingCode and, as a side effect, stores the contact value, emailMissing
 * flag and flight-status link that the cancel methods read later.
 * sendContactDetailsAndCancelBooking emits Loading, checks the e-mail through the repository and,
 * on a true result, calls performCancelBooking, which fetches a cancel summary and emits Success
 * or Error. The track methods forward UI events to the analytics tracker, each tagged with
 * isGuidedFlow.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_ui.analytics.sscop.SSCOPCancelEventTracking
import com.garneren.mobile.android.checkin_ui.extension.toFlightListCardData
import com.garneren.mobile.android.checkin_ui.state.guideddisruptionflow.GuidedDisruptionDataState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class GuideDisruptionFlowViewModel(
    private val bookingCode: String,
    private val isGuidedFlow: Boolean,
    private val appDateFormatter: AppDateFormatter,
    private val reservationRepository: IReservationRepository,
    private val customerComponent: CustomerComponent,
    private val sscopCancelEventTracking: SSCOPCancelEventTracking,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as Default and is exposed only through the read-only dataState.
     */
    private val mutableDataState = MutableStateFlow<GuidedDisruptionDataState>(GuidedDisruptionDataState.Default)
    val dataState: StateFlow<GuidedDisruptionDataState> = mutableDataState

    /**
     * Compose state, so composables that read loggedInEmail recompose when the e-mail loads.
     */
    private val loggedInEmailState = mutableStateOf<String?>(null)
    val loggedInEmail: String?
        get() = loggedInEmailState.value

    /**
     * Written only inside flightCardsFlow, so these stay null or false until something collects
     * flightCards.
     */
    private var contactEmail: String? = null
    private var emailMissing = false
    private var reservationLink: String? = null

    /**
     * Prefers the reservation in the current user state and falls back to the cached copy for the
     * same booking code.
     */
    private val reservationFlow = reservationRepository.getUserStateFlow().map {
        it.getReservation(bookingCode) ?: reservationRepository.getCachedReservation(bookingCode)
    }

    /**
     * Reruns on every user-state emission, so the stored fields always reflect the latest
     * reservation seen.
     */
    private val flightCardsFlow = reservationFlow.map { reservation ->
        val firstPassenger = reservation?.passengers?.firstOrNull()

        val emailFromPassenger = firstPassenger?.contactDetails
            ?.firstOrNull { it.description != null }
            ?.description

        if (emailFromPassenger.isNotNullOrEmpty()) {
            contactEmail = emailFromPassenger
            emailMissing = true
        } else {
            contactEmail = firstPassenger?.passengerLinks?.detailsLink
            emailMissing = false
        }
        reservationLink = reservation?.links?.flightStatus
        // A null reservation or null connections list gives an empty card list rather than null.
        reservation?.connections?.map {
            it.toFlightListCardData(appDateFormatter)
        }.orEmpty()
    }

    val flightCards: Flow<List<FlightListCardData>> = flightCardsFlow

    /**
     * Starts the e-mail lookup as soon as the view model is created.
     */
    init {
        loadLoggedInUserEmail()
    }

    fun trackScreenView() {
        sscopCancelEventTracking.trackConfirmationClose(isGuidedFlow)
    }

    fun trackCancelClick() {
        sscopCancelEventTracking.trackValidationDecline(isGuidedFlow)
    }

    fun trackNextClick() {
        sscopCancelEventTracking.trackConfirmationClaim(isGuidedFlow)
    }

    fun trackBackClick() {
        sscopCancelEventTracking.trackConfirmationRefund(isGuidedFlow)
    }

    fun trackConfirmClick() {
        sscopCancelEventTracking.trackCancelBookingScreenView(isGuidedFlow, bookingCode)
    }

    fun trackConfirmWithBookingCode() {
        sscopCancelEventTracking.trackConfirmationScreenView(isGuidedFlow, bookingCode)
    }

    fun setLoggedInEmail(email: String?) {
        this.loggedInEmailState.value = email
    }


    fun trackCancelDisplay() {
        sscopCancelEventTracking.trackValidationScreenView(isGuidedFlow)
    }

    fun loadLoggedInUserEmail() {
        // Any exception is swallowed, so a failed lookup leaves loggedInEmail null.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                val personalInformation = customerComponent.getCurrentPersonalInformation(false)
                setLoggedInEmail(personalInformation?.personalEmailAccount)
            } catch (_: Exception) {
                // Failures are ignored; the logged-in e-mail simply stays unset.
            }
        }
    }

    fun performCancelBooking() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Does nothing, and emits no state, while reservationLink is null, for example before
            // flightCards has been collected.
            reservationLink?.let {
                try {
                    val result = reservationRepository.getCancelBookingSummary(it)
                    mutableDataState.emit(GuidedDisruptionDataState.Success(result))
                } catch (exception: Exception) {
                    mutableDataState.emit(GuidedDisruptionDataState.Error(exception))
                }
            }
        }
    }

    fun sendContactDetailsAndCancelBooking(email: String) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Skips the whole request, emitting no state, when contactEmail is null or empty.
            contactEmail?.takeIf { it.isNotNullOrEmpty() }?.let { detailsLink ->
                try {
                    mutableDataState.emit(GuidedDisruptionDataState.Loading)
                    reservationRepository.checkValidity(
                        detailsLink,
                        email,
                        emailMissing,
                    ).also { isUpdated ->
                        if (isUpdated == true) {
                            // Starts a separate coroutine, so Success or Error replaces Loading
                            // only after the cancel summary call finishes.
                            performCancelBooking()
                        }
                    }
                } catch (exception: Exception) {
                    mutableDataState.emit(GuidedDisruptionDataState.Error(exception))
                }
            }
        }
    }

    fun trackCancelConfirmed() {
        sscopCancelEventTracking.trackCancelBookingContinue(isGuidedFlow)
    }

    fun trackCancelDismissed() {
        sscopCancelEventTracking.trackValidationContinue(isGuidedFlow)
    }
}
