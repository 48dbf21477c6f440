package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.CabinUpsellConfirmationInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Stable
class SeatMapSkinViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val seatMapEventTracking: SeatMapEventTracking,
    private val gtmEventTracking: SeatMapGTMEventTracking
) : AncillaryViewModel() {

    private val isWaitingState: MutableState<Boolean> = mutableStateOf(false)
    private val cartIdFlow: MutableStateFlow<String?> by lazy { MutableStateFlow(null) }
    private val seatmapSummary: StateFlow<SeatmapSummary?> = MutableStateFlow(null)

    fun onConfirmCabinUpsell(seatmapCabinUpsell: SeatmapSeatInfo.CabinUpsell) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            try {
                // A cabin code containing "BUSINESS" in any letter case picks the business loader;
                // a null or any other code falls back to the premium one.
                waitingStateFlow.startLoading(
                    if (seatmapCabinUpsell.cabinCode
                            ?.uppercase()
                            ?.contains("BUSINESS") == true
                    ) {
                        LoadingType.BusinessUpsell
                    } else {
                        LoadingType.PremiumUpsell
                    }
                )

                val link = seatmapCabinUpsell.link
                if (link != null) {
                    val seatMapResponse = requestSeatMapFor(link, seatmapCabinUpsell)
                    if (seatMapResponse != null) {
                        isWaitingState.value = true
                        val cartId = seatMapResponse.cartId
                        if (cartId != null) {
                            with(getPurchaseRepository()) {
                                getAvailableAncillaries(cartId, false)
                                getReservationDetail(cartId)
                                val cart = getCart(cartId)
                                // The cart id is emitted only after available ancillaries,
                                // reservation detail and cart were requested for it.
                                cartIdFlow.emit(cartId)
                                // Uses the first seat offer in the cart; a missing cart or no seat
                                // offer makes the upsell-with-seat flag false.
                                val seatPricingContext =
                                    cart?.productList?.firstOrNull { it is ProductOffer.SeatOffer }?.pricingContext
                                cabinUpsellConfirmationEvents.emit(
                                    CabinUpsellConfirmationInfo(
                                        seatmapCabinUpsell.cabinName,
                                        seatPricingContext?.isCabinUpsellWithSeat() ?: false
                                    )
                                )
                            }
                        }
                        // Runs for any non-null response, even when it carries no cart id.
                        processSeatMapResponse(seatMapResponse)
                    }
                }
            } catch (e: Exception) {
                dispatchException(e)
            } finally {
                // Runs on success, on a caught exception and when the link is null, so the loader
                // started above never stays on.
                waitingStateFlow.stopLoading()
            }
        }

        // These tracking calls sit outside the coroutine, so they fire on every confirmation,
        // whatever the request outcome.
        seatMapEventTracking.trackCabinUpgrade(
            input.checkoutFlow,
            "",
            "",
            seatmapCabinUpsell.cabinCode ?: ""
        )
        // The haul type comes from the first selected entry of the first passenger, or is empty
        // when the summary has none.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.CABIN_UPSELL_CABIN_SELECTION,
            mapOf(
                OptimizelyEventProperty.SEGMENT_HAUL_TYPE to (seatmapSummary.value?.paxList?.firstOrNull()?.selectedPax?.firstOrNull()
                    ?: ""),
                OptimizelyEventProperty.CABIN to (seatmapCabinUpsell.cabinName ?: "").uppercase()
            )
        )
    }
}
