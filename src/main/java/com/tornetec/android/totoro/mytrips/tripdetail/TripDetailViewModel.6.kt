package com.tornetec.android.totoro.mytrips.tripdetail

import androidx.compose.runtime.Stable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.common.repository.connectivity.IConnectivityRepository
import com.garneren.mobile.android.common.repository.datastore.IDataStoreRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.apollographql.IApolloFeatureRepository
import com.garneren.mobile.android.cul.bagtracking.IBagTrackingRepository
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.countCheckinPassengers
import com.garneren.mobile.android.cul.reservation.extension.hasDeparted
import com.garneren.mobile.android.cul.reservation.extension.isFullyCheckedIn
import com.garneren.mobile.android.cul.reservation.extension.isRefreshExpired
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.umnr.UmnrFormDownloadService
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.IVoucherRepository
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.tornetec.android.totoro.contactussupportbottomsheet.analytics.ContactUsSupportEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailEventTracking
import com.tornetec.android.totoro.mytrips.analytics.TripDetailGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.data.OpenFlightDetails
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper.AncillariesData
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper.AncillariesSegment
import com.tornetec.android.totoro.util.helpers.AfPressHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

@Stable
class TripDetailViewModel : ViewModel() {

    // Guards against starting a second upgrade-in-advance eligibility request
    private var headerVisible = false

    private var checkinJob: Job? = null

    private val reservationId: String
    private val dateFormatter: AppDateFormatter
    private val tripDetailDataHelper: TripDetailDataHelper
    private val manageMyBookingRepository: IManageMyBookingRepository
    private val reservationRepository: IReservationRepository
    private val featureRepository: IFeatureRepository
    private val checkinFeatureRepository: ICheckinFeatureRepository
    private val bagTrackingRepository: IBagTrackingRepository
    private val sessionRepository: ISessionRepository
    private val brokerRepository: IBrokerRepository
    private val inspireRepository: IInspireRepository
    private val optimizelyRepository: IOptimizelyRepository
    private val connectivityRepository: IConnectivityRepository
    private val apolloFeatureRepository: IApolloFeatureRepository
    private val dataStoreRepository: IDataStoreRepository
    private val contextRepository: IContextRepository
    private val voucherRepository: IVoucherRepository
    private val tripDetailEventTracking: TripDetailEventTracking
    private val tripDetailGTMEventTracking: TripDetailGTMEventTracking
    private val contactUsSupportEventTracking: ContactUsSupportEventTracking
    private val afPressHelper: AfPressHelper
    private val ancillariesActionCallback: IAncillariesActionCallback
    private val umnrFormDownloadService: UmnrFormDownloadService
    private val dispatcherProvider: DispatcherProvider
    private var boardingPasses: List<BoardingPassRawData>
    private val indexState: MutableStateFlow<Int>
    private val connectionFlow: Flow<ResConnection>
    private val destinationPicture: MutableStateFlow<DestinationPicture>
    private val openFlightDetails: MutableSharedFlow<OpenFlightDetails>

    private val upgradeEligibilityState =
        MutableStateFlow<Result<ResUpgradeInAdvanceEligibility?>?>(null)

    /**
     * Does nothing unless the check-in job is still running.
     */
    private fun checkActiveCheckinJob() {
        if (checkinJob?.isActive == true) {
            // The release runs in its own coroutine, so it still happens even though the check-in
            // job is cancelled right after.
            viewModelScope.launch {
                loadingState.release()
            }
            checkinJob?.cancel()
        }
    }

    /**
     * Refresh failures are recorded to Crashlytics and not rethrown, so the caller carries on
     * either way.
     */
    private suspend fun checkRebookingLink(link: String) {
        try {
            reservationRepository.refreshReservation(link)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * Runs at most one eligibility request per view model: it needs the feature flag, a booking
     * not fully checked in and not expired, a non-empty payment link, no stored result yet, and no
     * request already running.
     */
    private fun checkUpgradeInAdvanceEligibility(reservation: Reservation) {
        val paymentLink = reservation.links?.payment
        if (featureRepository.isUpgradeInAdvanceEnabled() &&
            !reservation.isFullyCheckedIn() &&
            !reservation.isRefreshExpired() &&
            paymentLink.isNotNullOrEmpty() &&
            upgradeEligibilityState.value == null &&
            headerVisible.not()
        ) {
            // Set before launching so a second call arriving while the request is in flight fails
            // the guard above.
            headerVisible = true
            viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                // A failure is stored as a non-null Result, so the null check above also stops any
                // retry after an error.
                val result = try {
                    Result.success(
                        reservationRepository.getUpgradeEligibility(paymentLink!!, getBookingCode())
                    )
                } catch (exception: Exception) {
                    Result.failure(exception)
                }
                upgradeEligibilityState.value = result
                setHeaderVisible(false)
            }
        }
    }

    /**
     * True only when the segment has at least one check-in passenger and some boarding pass leaves
     * from the segment's departure city. With no boarding passes this is always false.
     */
    private fun hasBoardingPassForSegment(
        segment: ResSegment,
        reservation: Reservation,
    ): Boolean {
        val paxCount = segment.countCheckinPassengers(reservation, checkinFeatureRepository)
        if (paxCount > 0) {
            for (boardingPass in boardingPasses) {
                // Matching uses the departure station alone, so any pass from that city counts for
                // this segment.
                if (segment.departureCity == boardingPass.departureStationCode) {
                    return true
                }
            }
        }
        return false
    }

    // kotlinx only offers typed combine overloads for up to five flows
    private fun <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> combineFlows(
        flow1: Flow<T1>,
        flow2: Flow<T2>,
        flow3: Flow<T3>,
        flow4: Flow<T4>,
        flow5: Flow<T5>,
        flow6: Flow<T6>,
        flow7: Flow<T7>,
        flow8: Flow<T8>,
        flow9: Flow<T9>,
        flow10: Flow<T10>,
        flow11: Flow<T11>,
        flow12: Flow<T12>,
        flow13: Flow<T13>,
        flow14: Flow<T14>,
        flow15: Flow<T15>,
        transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15) -> R
    ): Flow<R> = combine(
        flow1,
        flow2,
        flow3,
        flow4,
        flow5,
        flow6,
        flow7,
        flow8,
        flow9,
        flow10,
        flow11,
        flow12,
        flow13,
        flow14,
        flow15
    ) { flows ->
        transform(
            flows[0] as T1,
            flows[1] as T2,
            flows[2] as T3,
            flows[3] as T4,
            flows[4] as T5,
            flows[5] as T6,
            flows[6] as T7,
            flows[7] as T8,
            flows[8] as T9,
            flows[9] as T10,
            flows[10] as T11,
            flows[11] as T12,
            flows[12] as T13,
            flows[13] as T14,
            flows[14] as T15
        )
    }

    /**
     * Skipped entirely while a refresh is running. Otherwise the data-loaded flag is set for the
     * duration of the work.
     */
    private suspend fun combineAncillariesData(reservation: Reservation) {
        supervisorScope {
            if (!isRefreshing) {
                setDataLoaded(true)
                // Only segments that are neither cancelled nor departed are offered ancillaries.
                val segments =
                    reservation.getAllSegments().filter {
                        !it.isCancelled() && !it.hasDeparted()
                    }
                val ancillariesSegments: List<AncillariesSegment> =
                    segments.map { segment ->
                        val helperData =
                            listOf(
                                ProductClass.SEAT,
                                ProductClass.LUGGAGE,
                            ).map {
                                createHelperData(
                                    it,
                                    reservation,
                                    segment,
                                    checkinFeatureRepository
                                )
                            }
                        // Within one segment, seat and luggage sharing a shop id keep only one
                        // helper entry.
                        AncillariesSegment(
                            segment,
                            helperData.distinctBy { it.shopId }
                        )
                    }
                val list = ancillariesSegments.flatMap { it.helperData }
                // Shop ids are deduplicated again across segments, so each shop is queried once.
                // For example, two segments that both use shop A for seat and luggage give one
                // helper entry each and a single lookup for A.
                val shopIds = list.map { it.shopId }.distinct()
                // With no shop ids nothing is emitted, and the ancillaries state keeps whatever
                // value it already had.
                if (shopIds.isNotEmpty()) {
                    val ancillaries =
                        shopIds.mapNotNull {
                            // Shops that return no ancillaries are dropped from the list instead
                            // of adding nulls.
                            ancillariesPurchaseRepository.getAvailableAncillaries(it)
                        }
                    ancillariesState.emit(AncillariesData(ancillariesSegments, ancillaries))
                }
                setDataLoaded(false)
            }
        }
    }
}
