package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.DataStorePreferencesKey
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailDialogData
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Stable
class TripDetailViewModel: ViewModel() {

    var reservation: Reservation? = null
        private set

    private lateinit var tripIdentifier: String

    private lateinit var appDateFormatter: AppDateFormatter

    private lateinit var tripDetailDataHelper: TripDetailDataHelper

    private lateinit var manageMyBookingRepository: IManageMyBookingRepository

    private lateinit var reservationRepository: IReservationRepository

    private lateinit var checkinFeatureRepository: ICheckinFeatureRepository

    private lateinit var bagTrackingRepository: IBagTrackingRepository

    private lateinit var sessionRepository: ISessionRepository

    private lateinit var brokerRepository: IBrokerRepository

    private lateinit var connectivityRepository: IConnectivityRepository

    private lateinit var apolloFeatureRepository: IApolloFeatureRepository

    private lateinit var contextRepository: IContextRepository

    private lateinit var voucherRepository: IVoucherRepository

    private lateinit var contactUsSupportEventTracking: ContactUsSupportEventTracking

    private lateinit var dispatcherProvider: DispatcherProvider

    private lateinit var textFlow: Flow<String>

    private lateinit var ancillariesNamesFlow: Flow<List<String>>

    lateinit var booleanEvents: SharedFlow<Boolean>
        private set

    private lateinit var booleanStateFlow: MutableStateFlow<Boolean>

    private lateinit var checkinGroupState: MutableState<SSCOPCheckinGroupModel?>
    /**
     * Reading through the Compose state lets composables that read this property recompose when it
     * changes.
     */
    val checkinGroupModel: SSCOPCheckinGroupModel?
        get() = checkinGroupState.value

    fun sendTripSummaryEmail(email: String) {
        // Without a loaded reservation the call does nothing and shows no loading.
        reservation?.let { reservation ->
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher()) {
                // Every acquire is paired with the release in finally, so an exception or
                // cancellation never leaves loading held.
                loadingState.acquire()
                try {
                    // A false result emits neither a dialog nor an error.
                    if (reservationRepository.validateReservation(reservation, email)) {
                        dialogData.emit(TripDetailDialogData.EmailSummary)
                    }
                } catch (e: Exception) {
                    // The label code is passed only for TravelApiException; any other exception
                    // yields a null code.
                    errors.emit(TripDetailError.TripSummaryError((e as? TravelApiException)?.labelCode))
                } finally {
                    loadingState.release()
                }
            }
        }
    }

    fun refreshReservation(shouldEmitLoading: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher()) {
            refreshReservation(shouldEmitLoading, this@TripDetailViewModel)
        }
    }

    fun acknowledgeLmpuNotification() {
        // The notification is hidden at once; the preference write continues in the background.
        setLmpuNotificationVisible(false)
        viewModelScope.launch {
            // With no saved value the new entry is "|" followed by the booking code, and each
            // later acknowledgement appends another "|code".
            val savedValue = messageFlow.first() ?: ""
            dataStoreRepository.saveStringPreference(
                key = DataStorePreferencesKey.notifiedBookingCodesKey,
                value = "$savedValue|$bookingCode"
            )
        }
    }

    fun callBWRebooking() {
        viewModelScope.launch (dispatcherProvider.mainImmediateDispatcher()) {
            // No reservation means an early return before loading is acquired, so no release is
            // needed.
            val currentReservation = reservation ?: return@launch
            loadingState.acquire()
            processSelectionFor(currentReservation.reservationId)
            // The loading release sits in finally so it happens whether the URI request succeeds
            // or throws, and before the result is posted.
            val url = try {
                brokerRepository.getReservationUri(currentReservation)
            } catch (exception: Exception) {
                errors.emit(TripDetailError.VoluntaryRebookingError())
            } finally {
                loadingState.release()
            }
            // The result is only posted while the coroutine is still active, so a cancelled launch
            // (for example after the ViewModel is cleared) leaves the state untouched.
            if (isActive) {
                pairLiveData.value = Pair(url.toString(), true)
            }
        }
    }

}
