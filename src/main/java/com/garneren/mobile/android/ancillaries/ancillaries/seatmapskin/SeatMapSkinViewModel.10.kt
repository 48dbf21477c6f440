package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatId
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getSeatsByCabin
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.CabinUpsellConfirmationInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapCabinLegend
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSummary
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.summarypage.ui.SummaryPageActivity
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Part of the seat map skin view model. This section holds the handlers for the cabin legend,
// passenger and seat selection, the mini overview and the navigation out of the seat map.
// Members used here and declared elsewhere:
//   val seatSelectionEvents: MutableSharedFlow
//   val cabinLegendEvents: MutableSharedFlow
//   fun selectCabinElementFor(cabin: Cabin, element: CabinElement)
//   fun updateCabinElementFor(element: CabinElement, cabin: Cabin)
//   fun isSeatSelectionNotAllowed(): Boolean
//   fun onConfirmSeat(productId: String, context: Context, s: String?)
//   suspend fun cleanCartAndQuit()
//   class TemporaryOffer
@Stable
class SeatMapSkinViewModel(
    private val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val seatMapEventTracking: SeatMapEventTracking,
    private val gtmEventTracking: SeatMapGTMEventTracking,
    private val featureRepository: IFeatureRepository,
    private val seatmapManager: SeatmapManager,
    private val dispatcherProvider: DispatcherProvider,
    private val stringProvider: StringProvider,
) : AncillaryViewModel() {

    var seatMapResponse: SeatMapResponse? = null
        private set
    private var temporaryOffer: TemporaryOffer? = null
    private var cartId: MutableStateFlow<String>
    private val tabs: MutableState<List<TrinityTabData>>
    private val selectedPassengerId: MutableStateFlow<String>
    private val seatmapContent: StateFlow<SeatmapContent>
    private val selectedSegmentId: MutableStateFlow<String>
    private val seatmapSummary: StateFlow<SeatmapSummary?>
    private var seatmapVisible: MutableState<Boolean>
    private var hasSeatMapFlag: Boolean = false

    fun onLegendBannerClick(cabin: SeatmapCabinLegend) {
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            cabinLegendEvents.emit(cabin)
        }
    }

    fun clearSeatSelection() {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Emitting null tells collectors that there is no selected seat.
            seatSelectionEvents.emit(null)
        }
    }

    fun trackMiniOverviewClick() {
        // The mini overview click is sent at most once per view model, because the flag is never
        // reset here.
        if (!hasRefreshedSeatMap) {
            optimizelyRepository.trackEvent(
                eventType = OptimizelyEventType.SEATMAP_OVERVIEW_CLICK,
                mapOf(
                    OptimizelyEventProperty.FLOW to input.flow.flowName,
                    OptimizelyEventProperty.SEATMAP_TYPE to "mini"
                )
            )
            hasRefreshedSeatMap = true
        }
    }
    fun consumeTemporaryOffer(context: Context) {
        temporaryOffer?.let {
            onConfirmSeat(it.productId, context, it.pesaOffer)
        }
        // The offer is cleared even when it was null, so a second call never confirms the same
        // seat twice.
        temporaryOffer = null
    }

    fun onPaxSelected(id: String) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            selectedPassengerId.emit(id)
        }
    }
    private var hasRefreshedSeatMap : Boolean = false


    fun updateSeatmapVisibility(visible: Boolean) {
        seatmapVisible.value = visible

        // Visibility changes on every call, but the main overview event is sent only the first
        // time.
        if (!hasSeatMapFlag) {
            optimizelyRepository.trackEvent(
                eventType = OptimizelyEventType.SEATMAP_OVERVIEW_CLICK,
                mapOf(
                    OptimizelyEventProperty.FLOW to input.flow.flowName,
                    OptimizelyEventProperty.SEATMAP_TYPE to "main"
                )
            )
            hasSeatMapFlag = true
        }
    }


    private val isLoading : MutableState<Boolean> = mutableStateOf(false)
    private val loadingState2: StateFlow<Pair<Boolean, LoadingType>>

    fun exitTheSeatmap(context: Context, endEverything: Boolean) {
        val cart = purchaseRepository.getCachedCart(cartId.value)

        // Seat products in the cart are discarded when the whole flow ends and a next step was
        // planned. The cache for input.cartId is cleared, then the cart is cleaned and the screen
        // quits. The function returns before any output is set.
        if (endEverything
            && (input.nextAction == AncillariesInput.NextAction.Summary || input.nextAction == AncillariesInput.NextAction.Checkout ||
                    input.nextAction == AncillariesInput.NextAction.Bag)
            && cart != null && !(cart.productList.isNullOrEmpty())
        ) {
            var removeSeatmaps = false
            cart.productList?.forEach {
                if (it.productClass == ProductClass.SEAT.className) {
                    removeSeatmaps = true
                    // return@forEach ends only the current iteration. The loop carries on, but
                    // once the flag is true it stays true.
                    return@forEach
                }
            }
            if (removeSeatmaps) {
                viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
                    purchaseRepository.clearCache(input.cartId)
                    cleanCartAndQuit()
                }
                return
            }
        }

        trackSelection(ProductClass.SEAT)
        // Add-to-cart is tracked only when the cart holds a seat product and the summary total is
        // positive in money or in miles. A missing amount counts as zero, so a total of 0.0 and 0
        // miles tracks nothing.
        val shouldTrack = cart?.productList?.any { it.productClass == ProductClass.SEAT.className } == true
        if (shouldTrack) {
            seatmapSummary.value?.total?.let { total ->
                when{
                    (total.monetaryAmount ?: 0.0) > 0.0 -> seatMapEventTracking.trackAddToCart(currencyCode = "SEA", total = total)
                    (total.milesAmount ?: 0L) > 0L -> seatMapEventTracking.trackAddToCart(currencyCode = "SEA", total = total)
                }
            }
        }

        // The branches are checked in order, and endEverything wins over any next action. It is
        // only reached when the seat-cleanup path above did not return.
        mutableOutput.value = if (endEverything) {
            AncillariesOutput(setFormAsValid = true)
        } else if (input.nextAction == AncillariesInput.NextAction.Checkout) {
            if (input.isInCheckout) {
                if (cart?.cartLinks?.checkoutLink.isNullOrEmpty()) {
                    // This assignment and the return skip the outer assignment, so the 1001 result
                    // is the output that stays.
                    mutableOutput.value = AncillariesOutput(resultCode = 1001, setFormAsValid = true)
                    return
                }
            }
            // A missing reservation or an empty passenger list gives an empty PNR or last name
            // rather than failing.
            val bookingCode = purchaseRepository.getReservation(cartId.value)?.bookingCode ?: ""
            val lastName = purchaseRepository.getPassengers(cartId.value).firstOrNull()?.lastName ?: ""

            AncillariesOutput(
                output = actionCallback.getCheckoutIntent(
                    context = context,
                    cartId = cartId.value,
                    pnr = bookingCode,
                    lastName = lastName,
                    flow = input.flow,
                    cart = cart,
                    environmentalOfferedProductList = purchaseRepository.getCachedAvailableAncillaries(cartId.value)
                        .findEnvironmentalOfferedProducts(cart),
                    ticketNumbers = input.ticketNumbers
                ),
                forceHideSnackbar = true
            )
        } else if (input.nextAction == AncillariesInput.NextAction.Summary) {
            val nextIntent = SummaryPageActivity.newIntent(
                context,
                AncillariesInput(
                    cartId = cartId.value,
                    flow = input.flow,
                    isInCheckout = input.isInCheckout,
                    ticketNumbers = input.ticketNumbers,
                    ancillariesGlobalParameters = input.ancillariesGlobalParameters,
                )
            )
            // The result code is only set when the checkout link is missing in checkout
            val resultCode = if (input.isInCheckout && cart?.cartLinks?.checkoutLink.isNullOrEmpty()) 1001 else null
            AncillariesOutput(
                output = nextIntent,
                resultCode = resultCode,
                setFormAsValid = true
            )
        } else if (input.nextAction == AncillariesInput.NextAction.Bag) {
            AncillariesOutput(
                output = purchaseRepository.getAncillaryIntent(
                    context = context,
                    cartId = input.cartId,
                    productClass = ProductClass.LUGGAGE,
                    flow = input.flow,
                    nextAction = AncillariesInput.NextAction.Summary,
                    isInCheckout = input.isInCheckout,
                    ticketNumbers = input.ticketNumbers,
                    ancillariesGlobalParameters = input.ancillariesGlobalParameters,
                ),
                setFormAsValid = true
            )
        } else {
            AncillariesOutput(
                setFormAsValid = true,
                toolbarTitle = if (isLoading.value) seatMapResponse?.title else null
            )
        }
    }


    /**
     * Starts at the first passenger until updateSelectedPaxIndex sets another position.
     */
    val selectedPaxIndex = mutableStateOf<Int>(0)


    fun updateSelectedPaxIndex(pos : Int ) {
        selectedPaxIndex.value = pos
    }

    fun onSeatSelected(seatCode: String) {
        viewModelScope.launch(dispatcherProvider.defaultDispatcher) {
            // When selection is not allowed, an event is emitted so the UI can react instead of
            // the tap being dropped silently.
            if (isSeatSelectionNotAllowed()) {
                seatSelectionEvents.emit(SeatmapSeatInfo.SeatSelectionNotAllowed)
            } else {
                // This takes the first cabin containing an element whose seat id equals seatCode.
                // With no response or no match, nothing happens.
                val cabinElementAndCabinWrapper = seatMapResponse?.getSeatsByCabin()?.asIterable()
                    ?.firstNotNullOfOrNull { (cabin, elements) ->
                        elements.firstOrNull { it.getSeatId() == seatCode }?.let { cabin to it }
                    }
                cabinElementAndCabinWrapper?.let {
                    val (cabin, cabinElement) = cabinElementAndCabinWrapper
                    // An element with a seat product is updated directly. An element without one
                    // is selected only if its cabin offers a cabin upsell product; otherwise the
                    // tap is ignored.
                    if (cabinElement.seatProduct != null) {
                        updateCabinElementFor(cabinElement, cabin)
                    } else if (cabin.cabinProducts.any { it.productClass == ProductClass.CABIN_UPSELL.className }) {
                        selectCabinElementFor(cabin, cabinElement)
                    }
                }
            }
        }
    }

    val cabinUpsellConfirmationFlow: SharedFlow<CabinUpsellConfirmationInfo>

    fun trackSeatmapImpression() {
        optimizelyRepository.trackEvent(
            eventType = OptimizelyEventType.SEATMAP_IMPRESSION,
            mapOf(
                OptimizelyEventProperty.FLOW to input.flow.flowName
            )
        )
    }
}
