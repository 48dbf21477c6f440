/*
 * Loads one booking's transfer data for one flight segment and exposes it to the UI as a state
 * flow that moves from Loading or Cached to Success or Error. On creation, and again on each
 * refreshTransfer call, the cached transfer is read and shown first. Then the reservation is
 * fetched, the transfer is updated through the repository, and each result is mapped to segment UI
 * data. A Compose refreshing flag is raised for pull-to-refresh and cleared when a refresh ends.
 * The tracking methods forward screen and tap events to two trackers, and the session event is
 * sent only from a Success state.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.transfer.ITransferRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.tornetec.android.totoro.transfer.analytics.TransferEventTracking
import com.tornetec.android.totoro.transfer.analytics.TransferGTMEventTracking
import com.tornetec.android.totoro.transfer.data.TransferDataState
import com.tornetec.android.totoro.transfer.extension.isCdgOrAmsSegment
import com.tornetec.android.totoro.transfer.extension.mapToSegmentUiData
import com.tornetec.android.totoro.util.extensions.sendCustomEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TransferViewModel(
    private val flightIndex: Int,
    private val bookingCode: String,
    private val airport: SupportedAirport?,
    private val reservationRepository: IReservationRepository,
    private val transferRepository: ITransferRepository,
    private val transferEventTracking: TransferEventTracking,
    private val transferGTMEventTracking: TransferGTMEventTracking,
    private val featureRepository: IFeatureRepository,
    private val appDateFormatter: AppDateFormatter,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as Loading, so the UI has a state before the first cached read finishes.
     */
    private val mutableState = MutableStateFlow<TransferDataState>(TransferDataState.Loading)
    val state: StateFlow<TransferDataState> = mutableState.asStateFlow()
    val airportCode: String? get() = airport?.airportCode
    /**
     * Held as Compose state rather than in the flow, so composables that read isRefreshing
     * recompose when it changes.
     */
    private val refreshing: MutableState<Boolean> = mutableStateOf(false)
    val isRefreshing: Boolean get() = refreshing.value

    private fun setRefreshing(value: Boolean) {
        refreshing.value = value
    }

    init {
        // This first load is not a pull-to-refresh, so an update is forced only when no cached
        // transfer exists.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val cachedData = getCachedTransferData(bookingCode)
            refreshTransferData(cachedData, false)
        }
    }

    private suspend fun updateTransfer(
        reservation: Reservation,
        langTag: String? = null,
        isPullToRefresh: Boolean
    ) = transferRepository.updateTransfer(
        reservation = reservation,
        flightIndex,
        isPullToRefresh,
        langTag
    )


    /**
     * Any exception from the cache read counts as no cached data, which makes refreshTransferData
     * show Loading and force an update.
     */
    private suspend fun getCachedTransferData(bookingCode: String): Transfer? {
        return try {
            transferRepository.fetchTransfer(bookingCode)
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getUpdatedTransferData(
        reservation: Reservation,
        flightIndex: Int,
        isPullToRefresh: Boolean
    ): Transfer? {
        val transfer = updateTransfer(
            reservation = reservation,
            isPullToRefresh = isPullToRefresh
        ) ?: return null

        // Matches the segment whose resSegmentId equals flightIndex. With no match, or with a null
        // or empty short-connection pass URL, the first update is returned as it is. Otherwise a
        // second update is made, and if that one returns null the first update is used.
        val segment = transfer.segments.find {
            it.resSegmentId == flightIndex.toLong()
        } ?: return transfer

        val shortConnectionUrl = segment.shortConnectionPassUrl
        if (shortConnectionUrl.isNullOrEmpty()) {
            return transfer
        }

        return updateTransfer(
            reservation = reservation,
            langTag = shortConnectionUrl,
            isPullToRefresh = isPullToRefresh
        ) ?: transfer
    }

    private suspend fun refreshTransferData(cachedTransfer: Transfer?, isPullToRefresh: Boolean) {
        try {
            val cachedUiData = cachedTransfer?.mapToSegmentUiData(
                appDateFormatter = appDateFormatter,
                selectedTravelerResSegmentId = flightIndex,
                transferAirport = airport,
                isNearby = featureRepository.isTransferAirportMapsEnabled
            )
            if (cachedUiData == null) {
                mutableState.value = TransferDataState.Loading
            } else {
                mutableState.value = TransferDataState.Cached(cachedUiData)
            }
            // A missing reservation becomes an exception so the catch below sets Error, which
            // replaces any Cached state shown above.
            val reservation = reservationRepository.getReservation(bookingCode) ?: throw Exception()
            // For example, a cached transfer with isPullToRefresh false gives false, while no
            // cache or a pull gives true.
            val forceUpdate = cachedTransfer == null || isPullToRefresh

            val updatedTransfer = getUpdatedTransferData(
                reservation = reservation,
                flightIndex = flightIndex,
                isPullToRefresh = forceUpdate,
            )

            // A null update and a null mapping both end in a throw and so in Error. Only a mapped
            // result sets Success and returns early, which skips the throw at the end.
            updatedTransfer?.let {
                it.mapToSegmentUiData(
                    appDateFormatter = appDateFormatter,
                    selectedTravelerResSegmentId = flightIndex,
                    transferAirport = airport,
                    isNearby = featureRepository.isTransferAirportMapsEnabled
                ) ?: throw Exception()
            }?.let { uiData ->
                mutableState.value = TransferDataState.Success(uiData)
                return
            }
            throw Exception()
        } catch (e: Exception) {
            mutableState.value = TransferDataState.Error(e)
        } finally {
            // Runs on every exit, including the early return, so the refresh indicator is cleared
            // after success and after error alike.
            setRefreshing(false)
        }
    }

    fun onWalkingRoute() {
        transferEventTracking.trackWalkingRoute()
    }

    fun onShortConnectionPass() {
        transferEventTracking.trackShortConnectionPass()
    }

    fun onShortConnectionAirport(airport: String?) {
        transferEventTracking.trackShortConnectionAirport(airport)
        transferGTMEventTracking.trackShortConnectionPassScreen()
    }

    fun onTransferScreen(isScreenshotDisabled: Boolean) {
        transferEventTracking.trackTransferScreen(isScreenshotDisabled)
        transferGTMEventTracking.trackTransferScreen()
    }

    fun refreshTransfer(isPullToRefresh: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Raises the indicator only for a pull, and refreshTransferData lowers it in its
            // finally block.
            setRefreshing(isPullToRefresh)
            val cachedTransfer = getCachedTransferData(bookingCode)
            refreshTransferData(cachedTransfer, isPullToRefresh = true)
        }
    }

    fun sendSessionTransferEvent() {
        // Any state other than Success gives null data, so nothing is sent while loading, cached
        // or in error.
        val data = (mutableState.value as? TransferDataState.Success)?.data
        if (data?.departureIsToday == true && data.isCdgOrAmsSegment()) {
            sendCustomEvent(AirshipCustomEvent.SESSION_TRANSFER)
        }
    }
}
