package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.extensions.getElementsWithProduct
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.CabinUpsellConfirmationInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Stable
class SeatMapSkinViewModel : AncillaryViewModel() {

    private lateinit var ancillaryOfferRepository: IAncillaryOfferRepository
    private lateinit var inspireRepository: IInspireRepository
    private lateinit var dispatcherProvider: DispatcherProvider
    private lateinit var loadingState2: StateFlow<Pair<Boolean, LoadingType>>
    private lateinit var featureRepository: IFeatureRepository
    private lateinit var cartId: MutableStateFlow<String>
    private lateinit var cabinUpsellConfirmationEvents: MutableSharedFlow<CabinUpsellConfirmationInfo>
    private lateinit var lazyReservationIdFlow: Lazy<*>
    /**
     * Must be set before onConfirmSeat, which otherwise finds no seat and does nothing.
     */
    var seatMapResponse: SeatMapResponse? = null
    private lateinit var selectedTabIndex: MutableIntState

/**
 * Confirms the seat whose product matches [productId].
 * In change seat mode the seat already in the cart for the passenger and segment is updated;
 * otherwise the seat, with its optional PESA offer if any, is added to the cart.
 *
 * @param productId The identifier of the seat product to confirm.
 * @param context The context used to exit the ancillary screen.
 * @param pesaOffer The optional PESA offer identifier, if applicable.
 */
fun onConfirmSeat(productId: String, context: Context, pesaOffer: String? = null) {

    val elements = seatMapResponse?.getElementsWithProduct()
    // With no seat map response or no element whose product matches productId, nothing is
    // launched: no waiting state, no cart call and no reload.
    elements?.firstOrNull { it.seatProduct?.productId == productId }?.let { seat ->

        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Acquired before the try so the finally releases it exactly once, whether the cart
            // calls succeed, throw or are followed by the reload.
            waitingStateFlow.acquire()
            try {
                val selectedPassengerId = selectedPassengerId.value

                // Read once at launch, so the cart call uses the segment current at confirmation
                // time.
                val segmentId = messageFlow.value
                if (isChangeSeatFlow()) {
                    // Replaces the seat already in the cart for this passenger and segment
                    val cart = purchaseRepository.getCachedCart(
                        reservationId.value
                    )
                    // Only a SeatOffer of class SEAT for the same segment and passenger identifies
                    // the cart entry being replaced. With no cached cart or no match, an empty
                    // self link is sent.
                    val selfLink = cart?.productList?.firstOrNull { offer ->
                        offer.segmentId == segmentId && offer.passengerId == selectedPassengerId && offer.productClass == ProductClass.SEAT.className
                                && offer is ProductOffer.SeatOffer
                    }?.cartLinks?.selfLink
                    purchaseRepository.updatePassengerDetails(
                        reservationId = reservationId.value,
                        cartLink = seat.seatProduct?.cartLink.orEmpty(),
                        selfLink = selfLink.orEmpty(),
                        row = seat.rowNumber ?: -1,
                        column = seat.columnCode.orEmpty()
                    )
                } else {
                    val optionalOfferList =
                        if (pesaOffer.isNotNullOrEmpty()) {
                            // indexOfFirst gives -1 when no optional seat has this offer id.
                            // getOrNull(-1) is then null, so no OptionalSeatOffer is built and the
                            // list is null. The index, even -1, is still passed to tracking.
                            seat.seatProduct?.optionalSeats?.indexOfFirst { it.offerId == pesaOffer }
                                ?.let { optionalSeatOfferIndex ->
                                    val optionalSeat =
                                        seat.seatProduct?.optionalSeats?.getOrNull(optionalSeatOfferIndex)
                                    val priceAmount =
                                        optionalSeat?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY }?.amount
                                    val cart = purchaseRepository.getCachedCart(
                                        reservationId.value
                                    )
                                    getSeatMapEventTracking.trackSeatSelection(
                                        input.checkoutFlow,
                                        optionalSeatOfferIndex,
                                        priceAmount,
                                        cart
                                    )
                                    optionalSeat?.offerId?.let {
                                        listOf(
                                            ProductToAdd.OptionalSeatOffer(
                                                it
                                            )
                                        )
                                    }
                                }
                        } else null
                    // Tracking without PESA offer
                    if (optionalOfferList.isNullOrEmpty()) {
                        // Also runs when a PESA offer id was given but yielded no offer list, so
                        // both tracking calls can fire for one confirmation.
                        getSeatMapEventTracking.trackSeatContinue(
                            input.checkoutFlow,
                            seat.seatProduct,
                            seat.displayCode
                        )
                    }
                    // Exactly one seat product is added, carrying the optional seat offer only
                    // when one was resolved above.
                    purchaseRepository.addProductsToCart(
                        reservationId = reservationId.value,
                        productToAdd = listOf(
                            ProductToAdd(
                                productClass = ProductClass.SEAT.className,
                                offerId = productId,
                                passengerId = selectedPassengerId,
                                segmentId = segmentId,
                                optionalSeats = optionalOfferList
                            )
                        )
                    )
                }

                // With the mini seat map enabled and no segments left, the screen is exited;
                // otherwise the seat map is reloaded to reflect the updated cart.
                if (checkMiniSeatmapEnabled() && segments.isEmpty()) {
                    exitAncillary(context)
                } else {
                    loadSeatMap()
                }
            } catch (e: Exception) {
                // Any failure in the cart calls or the follow-up is reported and the seat is
                // reset. The waiting state is still released by the finally.
                dispatchException(e)
                resetSeat()
            } finally {
                waitingStateFlow.release()
            }
        }
    }
}
/**
 * Cleans the reservation cart and exits the ancillary screen.
 *
 * This function performs the following steps in order:
 * 1. Acquires the waiting state via [WaitingStateFlow.acquire] to mark the
 *    operation as in progress.
 * 2. Calls [IAncillariesPurchaseRepository.refreshReservation] with the current [cartId] value.
 * 3. Releases the waiting state via [WaitingStateFlow.release], then posts
 *    [AncillariesOutput] with [AncillariesOutput.finishActivity] set to `true` so the host
 *    activity is notified to finish.
 */
suspend fun cleanCartAndQuit() {
    waitingStateFlow.acquire()
    purchaseRepository.refreshReservation(cartId.value)
    waitingStateFlow.release()
    mutableOutput.postValue(
        AncillariesOutput(
            finishActivity = true
        )
    )
}
}
