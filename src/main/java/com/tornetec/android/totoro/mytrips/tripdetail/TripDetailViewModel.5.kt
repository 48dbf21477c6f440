package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Context
import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.isEligibleForCheckin
import com.garneren.mobile.android.checkin_ui.activity.goshow.GoShowAlternativeFlightsActivity
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.exception.NetworkException
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailHeader
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Stable
class TripDetailViewModel(
    private val tripId: String,
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val brokerRepository: IBrokerRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val inspireRepository: IInspireRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val dataStoreRepository: IDataStoreRepository,
    private val contextRepository: IContextRepository,
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking,
    private val voucherEventTracking: VoucherEventTracking,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    private var dataLoaded: Boolean = false

    var headerVisible: Boolean = true
        private set

    private var boardingPasses: List<BoardingPassRawData> = listOf()

    /**
     * Cold flow, so each collector repeats the trip lookup and the reservation request. Only the
     * first trip emission is used.
     */
    private val connectionFlow: Flow<ResConnection> = flow {
        val trip = manageMyBookingRepository.getTrip(tripId).first()
        reservationRepository.getReservation(trip.reference, trip.lastName, null, true)
            .collect { response ->
                if (response is Resource.Success && response.data != null) {
                    emit(response.data)
                } else if (response is Resource.Error) {
                    // Errors go to the shared error stream instead of failing this flow, so
                    // collectors keep receiving later responses.
                    errors.emit(TripDetailError.GenericError)
                }
            }
    }

    private val ancillariesDataState: MutableStateFlow<TripDetailDataHelper.AncillariesData> =
        MutableStateFlow(TripDetailDataHelper.AncillariesData())

    private val headerState: MutableStateFlow<TripDetailHeader> =
        MutableStateFlow(TripDetailHeader.EMPTY)

    /**
     * No replay, so a refresh emitted while nothing is collecting is dropped.
     */
    private val refreshEvents: MutableSharedFlow<Boolean> = MutableSharedFlow(0)

    private val loadingState2: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private var checkinJob: Job? = null

    private fun performBoardingPassOptions() {
        // This runs before the new job is launched, because the next line overwrites the only
        // reference to the previous job.
        checkActiveCheckinJob()
        checkinJob = viewModelScope.launch(dispatcherProvider.mainDispatcher) {
            // This is paired with stopWaiting in the finally block, so the loading state is
            // released on success, failure and cancellation alike.
            loadingState.startWaiting()
            try {
                checkinFeatureRepository.getDeliveryOptions(getBookingCode())?.let {
                    deliveryOptions.value = it
                } ?: throw Exception()
            } catch (e: Exception) {
                // Only a NetworkException maps to NetworkError. Every other failure maps to
                // BpOptionError.
                errors.emit(
                    if (e is NetworkException) {
                        TripDetailError.NetworkError
                    } else {
                        TripDetailError.BpOptionError
                    }
                )
            } finally {
                loadingState.stopWaiting()
            }
        }
    }

    /**
     * Loads the check-in groups and opens the GoShow alternative flights screen when eligible.
     * Returns the loaded groups, or Unit when loading failed.
     */
    private suspend fun performGoShow(context: Context): Any =
        withContext(dispatcherProvider.mainDispatcher) {
            try {
                loadingState.startWaiting()
                checkinFeatureRepository.getCheckinGroups(
                    getBookingCode()
                ).also { groups ->
                    if (groups.isEligibleForCheckin()) {
                        intentData.value = GoShowAlternativeFlightsActivity.createIntent(
                            context = context,
                            bookingCode = getBookingCode(),
                            autoStart = true
                        )
                    } else {
                        errors.emit(TripDetailError.GoShowError())
                    }
                }
            } catch (e: Exception) {
                // The exception is recorded before it is mapped. Only a CheckinException supplies
                // an error name, and any other exception gives a null name.
                FirebaseCrashlytics.getInstance().recordException(e)
                errors.emit(TripDetailError.GoShowError((e as? CheckinException)?.error?.name))
            } finally {
                // This runs after either path, so the waiting state started above is always
                // stopped.
                loadingState.stopWaiting()
            }
        }
}
