package com.garneren.mobile.android.bookingflow_ui.common.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.common.extension.getUpsellFlightLabel
import com.garneren.mobile.android.bookingflow_ui.timetothink.extension.toPriceSummaryData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * [ViewModel] used to retrieve and display the price details of a booking
 * @property bookingFlowFeatureRepository The [IBookingFlowFeatureRepository] that's used
 *  to fetch the booking flow state and price details
 * @property bookingFlowEventTracking The [BookingFlowEventTracking] that's used to track events
 *  (Analytics tracking)
 * @property dispatcher The [DispatcherProvider] used to run coroutines on different
 *  [kotlinx.coroutines.CoroutineDispatcher] threads
 */
class BookingPriceSummaryViewModel(
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val bookingFlowEventTracking: BookingFlowEventTracking,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as Loading so collectors see a loading state before getPriceDetails is first called.
     */
    private val mutableState = MutableStateFlow<BookingPriceSummaryState>(BookingPriceSummaryState.Loading)

    /**
     * State of the price summary of a booking
     *
     * @see BookingPriceSummaryState
     */
    val state: StateFlow<BookingPriceSummaryState> = mutableState

    /**
     * Load the price details of a booking
     */
    fun getPriceDetails() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()

            // Loading is re-emitted on every call, so a retry after Error or Success shows loading
            // again until the new result arrives.
            mutableState.emit(BookingPriceSummaryState.Loading)

            runCatching {
                val upsellFlightLabel = bookingFlowState.getUpsellFlightLabel()
                if (upsellFlightLabel.isNullOrEmpty()) {
                    mutableState.emit(BookingPriceSummaryState.Error)
                    // This leaves the whole coroutine, skipping mapCatching and onSuccess, so
                    // Error stays the final state and no price request is made.
                    return@launch
                } else {
                    bookingFlowFeatureRepository.getPriceDetails(upsellFlightLabel)
                }
            }.mapCatching { priceDetailsResponse ->
                val travellersLabels = bookingFlowState.travelParty.map { travellerData ->
                    bookingFlowState.supportedPassengerTypes.firstOrNull { it.type == travellerData.passengerTypeHolder.passengerType }?.shortLabel.orEmpty()
                }

                // travellersLabels holds one entry per traveller, in travel party order; a
                // traveller whose type has no match in supportedPassengerTypes gets an empty label
                // rather than being dropped.
                checkNotNull(priceDetailsResponse).toPriceSummaryData(
                    travellersLabels,
                    bookingFlowState.timeToThinkProduct
                )
            }.onSuccess { priceSummaryData ->
                mutableState.emit(BookingPriceSummaryState.Success(priceSummaryData))
            }.onFailure {
                // Failures from the price request and from the mapping both end here as Error.
                mutableState.emit(BookingPriceSummaryState.Error)
            }
        }
    }

    /**
     * Log an error description for the price summary screen
     */
    fun logErrorDescriptionForPriceSummary() {
        // Tracking runs on the IO dispatcher and never changes the price summary state.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            bookingFlowEventTracking.trackPriceOverviewError(bookingFlowState)
        }
    }

    /**
     * Log the price summary screen view
     *
     * @param entryPoint The view's entry point
     */
    fun logLandOnPriceSummaryScreen(entryPoint: EntryPoint?) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            val bookingFlowState = bookingFlowFeatureRepository.fetchBookingFlowState()
            bookingFlowEventTracking.trackPriceOverview(bookingFlowState, entryPoint)
        }
    }

}
