package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val bagTrackingRepository: IBagTrackingRepository,
    private val sessionRepository: ISessionRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val nextBestActionRepository: INextBestActionRepository,
    private val brokerRepository: IBrokerRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val contextRepository: IContextRepository,
    private val voucherRepository: IVoucherRepository,
    private val dataHelper: TripDetailDataHelper,
    private val dateFormatter: AppDateFormatter
) : ViewModel() {

    private var reservation: Reservation? = null
    private var checkinJob: Job? = null
    private val ancillariesNamesFlow: Flow<List<String>>
    private val refundFlow: SharedFlow<Boolean>
    private val umnrFormsEventFlow: SharedFlow<List<UmnrHandlingFormPdf>>
    private val booleanStateFlow: MutableStateFlow<Boolean>

    fun performGoShow(context: Context) {
        // This check runs before `checkinJob` is reassigned, so it still sees the previous go-show
        // job.
        checkActiveCheckinJob()

        checkinJob = viewModelScope.launch {
            startGoShow(context = context)
        }
    }

    fun getUmnrFormsFlow(): SharedFlow<List<UmnrHandlingFormPdf>> = umnrFormsEventFlow


    fun performRebooking() {
        // If no reservation is loaded, this does nothing and emits no error.
        reservation?.let { reservation ->
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                // Every `acquire` is matched by the `release` in `finally`, so loading ends on
                // success and on failure.
                loadingState.acquire()
                // A failed refresh is only reported; the rebooking link is still requested
                try {
                    reservationRepository.refreshReservation(bookingCode)
                } catch (ex: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
                try {
                    pairLiveData.value = Pair(
                        brokerRepository.getReservationUri(reservation).toString(),
                        true
                    )
                } catch (ex: Exception) {
                    // The label code is forwarded only for `TravelApiException`; for any other
                    // exception it is null.
                    errors.emit(
                        TripDetailError.VoluntaryRebookingError(
                            (ex as? TravelApiException)?.labelCode
                        )
                    )
                } finally {
                    loadingState.release()
                }
            }
        }
    }

    fun getRefundFlow(): SharedFlow<Boolean> {
        return refundFlow
    }

    fun performReservationRefund() {
        reservation
            ?.passengers
            ?.firstOrNull { passenger -> passenger.lastName.isNotNullOrEmpty() && passenger.firstName.isNotNullOrEmpty() && passenger.tickets.any { it.bookingReference.isNotNullOrEmpty()} }
            ?.let { passenger ->
                viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                    loadingState.acquire()
                    try {
                        // The filter above ensures these values are non-empty, so the `orEmpty()`
                        // calls do not supply blanks. The `false` flag marks this as the refund
                        // link, unlike the rebooking link, which is paired with `true`.
                        pairLiveData.value = Pair(
                            brokerRepository.getFlightStatusUri(
                                bookingCode,
                                passenger.lastName.orEmpty(),
                                passenger.firstName.orEmpty(),
                                passenger.tickets.firstOrNull { it.bookingReference.isNotNullOrEmpty() }
                                    ?.bookingReference.orEmpty()
                            ).toString(), false
                        )
                    } catch (ex: Exception) {
                        // Any failure here becomes the same refund error, with no label code.
                        errors.emit(TripDetailError.RefundRequestedError)
                    } finally {
                        loadingState.release()
                    }
                }
            }
    }

    fun getStringListFlow(): Flow<List<String>> {
        return ancillariesNamesFlow
    }
}
