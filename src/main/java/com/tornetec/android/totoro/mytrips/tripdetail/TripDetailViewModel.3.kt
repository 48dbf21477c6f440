package com.tornetec.android.totoro.mytrips.tripdetail

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.nba.INextBestActionRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.hasMissingTicketInfo
import com.garneren.mobile.android.travelapi.reservation.extension.isReturn
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionData
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation
import com.tornetec.android.totoro.mytrips.tripdetail.data.SegmentSelector
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailDialogData
import com.tornetec.android.totoro.mytrips.tripdetail.data.TripDetailError
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.partners.analytics.PartnerEventTracking
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.tornetec.android.totoro.util.helpers.WeatherState
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Stable
class TripDetailViewModel(
    private val tripId: String,

    // Services
    private val dateFormatter: AppDateFormatter,
    private val dataHelper: TripDetailDataHelper,

    // Repositories
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val reservationRepository: IReservationRepository,
    private val featureRepository: IFeatureRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val sessionRepository: ISessionRepository,
    private val nextBestActionRepository: INextBestActionRepository,
    private val brokerRepository: IBrokerRepository,
    private val inspireRepository: IInspireRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val connectivityRepository: IConnectivityRepository,
    private val apolloFeatureRepository: IApolloFeatureRepository,
    private val contextRepository: IContextRepository,
    private val voucherRepository: IVoucherRepository,

    // Trackers
    private val tripDetailEventTracking: TripDetailEventTracking,
    private val tripDetailGtmEventTracking: TripDetailGTMEventTracking,
    private val partnerEventTracking: PartnerEventTracking,
    private val voucherEventTracking: VoucherEventTracking,

    // Helpers
    private val afPressHelper: AfPressHelper,
    private val ancillariesActionCallback: IAncillariesActionCallback,

    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val flightStatusRepository: IFlightStatusRepository,
    private val umnrFormDownloadService: UmnrFormDownloadService,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    // Read by getInformationMessages. While it is null, no information messages are requested.
    private var reservation: Reservation? = null

    private val lazyValue: Lazy<Any>
    private val loadingState: MutableState<Any>
    private val messageFlow: Flow<String>
    private val reservationFlow: Flow<Reservation>

    // Data
    private var dataLoaded: Boolean = false
    private var informationLoading: Boolean = false
    private var boardingPasses: List<BoardingPassRawData>

    // State
    private val weatherState: MutableStateFlow<WeatherState>
    // Null means the messages have not been loaded yet. An empty list means they were loaded,
    // found nothing, or failed.
    private val nbaInformation: MutableStateFlow<List<NBALstInformation>?>
    private val connectionData: MutableStateFlow<ImmutableList<ConnectionData>>
    private val connectionItems: MutableStateFlow<List<ConnectionItem>>
    // Holds the only destination picture request allowed to run at a time.
    private var collectJob: Job? = null

    private val segmentSelectors: MutableState<List<SegmentSelector>>
    private val errorEvents: MutableSharedFlow<TripDetailError>
    private val dialogEvents: MutableSharedFlow<TripDetailDialogData>
    private val upgradeEligibilityState: MutableStateFlow<Result<ResUpgradeInAdvanceEligibility?>>
    private var partnerItemsState: MutableStateFlow<List<PartnerItem>>
    private val intentData = MutableLiveData<Intent>()
    private val checkinGroupsLiveData = MutableLiveData<CheckinGroups?>()
    private val deliveryOptionsLiveData = MutableLiveData<DeliveryOptions?>()
    private val checkinGroupState: MutableState<SSCOPCheckinGroupModel?>

    private fun setSegmentSelectors(selectors: List<SegmentSelector>) {
        segmentSelectors.value = selectors
    }

    // The index selects a connection of the cached reservation. An index that is out of range or
    // has no arrival city does nothing.
    private fun getDestinationDate(index: Int) {
        val currentReservation = reservationRepository.getCachedReservation(tripId)
        if (currentReservation !is Reservation) return
        // Fully checked-in or pinned reservations never request a destination picture.
        if (currentReservation.isFullyCheckedIn() || currentReservation.isPinned) return

        // Only one picture request at a time
        val job = collectJob
        // A new request is dropped, not queued, while the previous one is still running. A null or
        // completed job lets a new one start.
        if (job != null && !job.isCompleted) return

        val connection = currentReservation.connections.getOrNull(index)
        // On a return trip the second connection is skipped
        if (currentReservation.isReturn() && index == 1) return
        if (connection == null) return
        val cityName = connection.arrivalStopover?.city?.cityName ?: return

        collectJob = viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                val cityPicture = inspireRepository.getCityPicture(
                    cityName,
                    currentReservation.isDeleted,
                    true
                )

                // A missing picture, an uncaptioned one, or one with a null or empty caption emits
                // null instead of being skipped, so collectors get a result for every request that
                // starts.
                if (cityPicture == null || !cityPicture.isCaptioned || !cityPicture.caption.isNotNullOrEmpty()) {
                    destinationPictureFlow.emit(null)
                    return@launch
                }

                destinationPictureFlow.emit(cityPicture)
            } catch (ex: Exception) {
                // The destination picture is optional, failures are ignored
            }
        }
    }

    private fun setSsCopCheckinGroup(ssCopCheckinGroup: SSCOPCheckinGroupModel?) {
        checkinGroupState.value = ssCopCheckinGroup
    }

    private suspend fun getInformationMessages() {
        if (!featureRepository.isInformationMessageEnabled()) return
        if (informationLoading) return

        val information = nbaInformation.value
        // A non-null value means messages were already loaded. An empty list after a failure
        // counts as loaded too, so a failed load is never retried here.
        if (information != null) return
        val cachedReservation = reservation
        // This reads the reservation held by this view model, not the repository cache that
        // getDestinationDate uses. Nothing is loaded while ticket information is missing.
        if (cachedReservation !is Reservation || cachedReservation.hasMissingTicketInfo()) return

        // Set before the requests start so that an overlapping call returns at the flag check
        // instead of starting a second batch.
        informationLoading = true

        reservation?.let { reservation ->
            // One request per connection, run in parallel
            val data = try {
                // Results keep the order of the connections, so three connections give a list of
                // three. If any request throws, awaitAll throws and the results of every
                // connection are dropped.
                reservation.connections.map { connection ->
                    viewModelScope.async(dispatcherProvider.ioDispatcher) {
                        getConnectionInformation(connection, reservation)
                    }
                }.awaitAll()
            } catch (e: Exception) {
                null
            }

            // A failure is stored as an empty list rather than null, which stops later calls at
            // the check above.
            nbaInformation.emit(data ?: emptyList())
        }
        informationLoading = false
    }
}
