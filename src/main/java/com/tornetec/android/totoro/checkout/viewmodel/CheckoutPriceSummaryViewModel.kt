/*
 * Builds the checkout flight price summary once, when the ViewModel is created. On the main
 * immediate dispatcher it reads the repository's current checkout state and takes the flight
 * product from the order. It then converts that product into presentation data using the string
 * provider, the reward-order flag and the passenger labels. The result is published through a
 * StateFlow that starts as Loading and ends as Success or Error, and no method reloads it.
 */
package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.order.extensions.getFlightProduct
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.extension.isRewardOrder
import com.tornetec.android.totoro.checkout.extension.toBookingPriceSummary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Checkout Price Summary
 *
 * @property checkoutDetailsFeatureRepository The repository to get the data from
 * @property stringProvider The string provider
 * @constructor Create a new instance of the ViewModel
 */
class CheckoutPriceSummaryViewModel(
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val stringProvider: StringProvider,
    dispatcher: DispatcherProvider
) : ViewModel() {
    /**
     * Observers see Loading until the coroutine launched in init emits Success or Error.
     */
    private val mutableState = MutableStateFlow<BookingPriceSummaryState>(BookingPriceSummaryState.Loading)

    val state: StateFlow<BookingPriceSummaryState> = mutableState

    init {
        if (state.value !is BookingPriceSummaryState.Success) {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                val featureState = checkoutDetailsFeatureRepository.getCurrentState()
                try {
                    val orderResponse = featureState.orderResponse
                    val order = orderResponse?.order
                    val flightProduct = order?.getFlightProduct()

                    // A missing order response, order or flight product all lead here, and
                    // return@launch ends the coroutine before any conversion.
                    if (flightProduct == null) {
                        mutableState.emit(BookingPriceSummaryState.Error)
                        return@launch
                    }

                    // The order's reward check is passed as the isMlsEur flag, and a null
                    // conversion result becomes Error below.
                    val bookingPricePresentationDataFlight = flightProduct.toBookingPriceSummary(
                        stringProvider = stringProvider,
                        isMlsEur = order.isRewardOrder(),
                        passengersTypeAndLabel = featureState.passengersTypeAndLabel
                    )

                    if (bookingPricePresentationDataFlight != null) {
                        mutableState.emit(
                            BookingPriceSummaryState.Success(
                                bookingPricePresentationDataFlight
                            )
                        )
                    } else {
                        mutableState.emit(
                            BookingPriceSummaryState.Error
                        )
                    }
                } catch (_: Throwable) {
                    // Any throwable raised inside this try turns the summary into Error instead of
                    // leaving it stuck on Loading.
                    mutableState.emit(BookingPriceSummaryState.Error)
                }
            }
        }
    }
}
