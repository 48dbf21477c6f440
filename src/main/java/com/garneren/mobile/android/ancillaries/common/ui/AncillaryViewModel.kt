package com.garneren.mobile.android.ancillaries.common.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.ui.SummaryPageActivity
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Base for the ancillary screens. It holds the error flow, the waiting state and the one-shot
 * output shared by every subclass, and the routing done on exit.
 */
abstract class AncillaryViewModel(
    val input: AncillariesInput,
    protected val ancillariesActionCallback: IAncillariesActionCallback,
    protected val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    protected val optimizelyRepository: IOptimizelyRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val firebaseRepository: IFirebaseRepository,
) : ViewModel() {

    /** Internal error states **/

    /**
     * Interface of the error, acting as the UI layer
     *
     * @see AncillariesErrors
     */
    protected val mutableErrors = MutableSharedFlow<AncillariesErrors>()
    /**
     * The shared flow has no replay, so an error emitted while nothing is collecting is dropped,
     * not delivered later.
     */
    val errors: SharedFlow<AncillariesErrors> = mutableErrors

    /**
     * Emits a [AncillaryOfferApiException] or [Exception] into an [AncillariesErrors] object.
     *
     * @param e The exception to convert
     */
    protected suspend fun emitError(e: Exception) {
        // Only the first message of an AncillaryOfferApiExceptionList is kept. Any other exception
        // type, or an empty list, yields a null message.
        val exceptionMessage = (e as? AncillaryOfferApiExceptionList)
            ?.exceptions?.firstOrNull()
            ?.message

        // emit suspends the calling coroutine while collectors are slow, so emitError must be
        // called from a coroutine that can wait.
        mutableErrors.emit(
            // Passes the first API exception message, null when not available
            AncillariesErrors.AncillaryActionError(message = exceptionMessage)
        )
    }

    /**
     * Internal state flow shared between all subclasses of the AncillaryViewModel
     */
    protected val waitingState = WaitingStateFlow()

    /**
     * Interface of the waitingState, acting as the UI layer
     */
    val isWaiting = waitingState.flow

    /** Output management **/

    /**
     * Mutable Live data holding the output dispatched by the SDK to the container activity
     */
    protected val mutableOutput = MutableLiveData<AncillariesOutput>()

    /**
     * Live data holding the output dispatched by the SDK to the container activity
     *
     * @see AncillariesOutput
     */
    val output = mutableOutput.toSingleEvent()

    /** Router management **/

    /**
     * Exits the ancillaries and dispatches the next step in [AncillariesOutput]
     *
     * @param context The context to use to build the next intent
     * @param forceExit True to exit automtically, false otherwise
     */
    fun exitAncillary(context: Context, forceExit: Boolean = false) {
        // viewModelScope runs on the main dispatcher, which is what lets the branches below assign
        // mutableOutput.value directly. The job is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            // We get the cached cart
            ancillariesPurchaseRepository.getCachedCart(input.shopId).also { cart ->
                if (!forceExit) {
                    // We chain to the checkout with the current cart
                    if (input.nextAction == AncillariesInput.NextAction.Checkout) {
                        // The booking code and last name fall back to empty strings when there is
                        // no reservation or no passenger. The last name always comes from the
                        // first passenger.
                        mutableOutput.value = AncillariesOutput(
                            activityToOpen = ancillariesActionCallback.buildCheckoutIntent(
                                context = context,
                                shopId = input.shopId,
                                bookingCode = ancillariesPurchaseRepository.getReservation(input.shopId)?.bookingCode.orEmpty(),
                                lastName = ancillariesPurchaseRepository.getPassengers(input.shopId).firstOrNull()?.lastName.orEmpty(),
                                entryPoint = input.entryPoint,
                                response = cart,
                                feedbackList = input.feedbackList,
                                offeredProducts = findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId),
                                    cart)
                            )
                        )
                        // Checkout hands the cart to the checkout intent and returns at once, so
                        // neither the refresh nor the final skip output below runs on this path.
                        return@launch
                    } else if (input.nextAction == AncillariesInput.NextAction.Summary) {
                        // We chain to the summary page and skip the current screen
                        mutableOutput.value = AncillariesOutput(
                            activityToOpen = SummaryPageActivity.createIntent(
                                context = context,
                                input = AncillariesInput(
                                    shopId = input.shopId,
                                    entryPoint = input.entryPoint,
                                    checkinContext = input.checkinContext,
                                    nextAction = input.nextAction,
                                    feedbackList = input.feedbackList,
                                    origin = input.origin,
                                    showHeader = input.showHeader
                                )
                            ),
                            finishActivity = true
                        )
                    } else if (input.nextAction == AncillariesInput.NextAction.PaxDetails) {
                        // We go back to passenger screen
                        mutableOutput.value = AncillariesOutput(
                            activityToOpen = ancillariesActionCallback.getDefaultIntent(context),
                            finishActivity = true
                        )
                    } else if (input.nextAction == AncillariesInput.NextAction.SeatAndBag) {
                        // If seat, bag is expected, we chain to the seat with the bag as next action
                        mutableOutput.value = AncillariesOutput(
                            activityToOpen = ancillariesPurchaseRepository.getAncillaryIntent(
                                context = context,
                                pnr = input.shopId,
                                productClass = ProductClass.SEAT,
                                analyticsFlow = input.entryPoint,
                                nextAction = AncillariesInput.NextAction.Bag,
                                isCheckinContext = input.checkinContext,
                            ),
                            finishActivity = true
                        )
                    } else if (input.nextAction == AncillariesInput.NextAction.Seat) {
                        // We chain to the seat with the summary as next action
                        mutableOutput.value = AncillariesOutput(
                            activityToOpen = ancillariesPurchaseRepository.getAncillaryIntent(
                                context = context,
                                pnr = input.shopId,
                                productClass = ProductClass.SEAT,
                                analyticsFlow = input.entryPoint,
                                nextAction = AncillariesInput.NextAction.Summary,
                                isCheckinContext = input.checkinContext,
                            ),
                            finishActivity = true
                        )
                    } else if (input.nextAction == AncillariesInput.NextAction.Bag) {
                        // We chain to the bag with the summary as next action
                        mutableOutput.value = AncillariesOutput(
                            activityToOpen = ancillariesPurchaseRepository.getAncillaryIntent(
                                context = context,
                                pnr = input.shopId,
                                productClass = ProductClass.LUGGAGE,
                                analyticsFlow = input.entryPoint,
                                nextAction = AncillariesInput.NextAction.Summary,
                                isCheckinContext = input.checkinContext,
                            ),
                            finishActivity = true
                        )
                    } else {
                        // Otherwise we simply finish the flow
                        mutableOutput.value = AncillariesOutput(
                            finishActivity = true
                        )
                    }
                    // Every non-forced branch except Checkout also stops here, so the seat price
                    // check and the reservation refresh run only when forceExit is true.
                    return@launch
                }

                // The reservation is only refreshed when the next action is SUMMARY or CHECKOUT and the cart is not empty,
                // otherwise we simply finish the flow
                (input.nextAction != AncillariesInput.NextAction.Summary && input.nextAction != AncillariesInput.NextAction.Checkout)
                    .or(!cart?.productList.isNotEmptyCollection())
                    .also { noNeedToRefresh ->
                        if (noNeedToRefresh) {
                            // Reached when the next action is neither Summary nor Checkout, or
                            // when the cart has no products; the screen is skipped without
                            // refreshing the reservation.
                            mutableOutput.value = AncillariesOutput(
                                finishActivity = true
                            )
                            return@launch
                        }
                    }

                // We check for the seat product in the list
                for (product in cart?.productList.orEmpty()) {

                    // If we do have a seat product, we check for its price list
                    if (product.productClass == ProductClass.SEAT.className) {

                        // We get the first currency price
                        val totalAmount =
                            product.priceList.firstOrNull { price -> price.isCurrency() }

                        // If the total amount for this product is 0, we clear the cache and stop the loop
                        if (totalAmount?.amount == 0.0) {
                            // A seat whose first currency price is exactly 0.0 clears the cached
                            // data for this reservation before the refresh. The break means at
                            // most one clear per exit, even with several free seats.
                            ancillariesPurchaseRepository.clearCache(input.shopId)
                            break
                        }
                    }
                }
            }

            // We refresh the reservation, then finish the flow
            try {
                // The waiting state is acquired only around the refresh, and the finally block
                // releases it even when refreshReservation throws, so the UI cannot stay stuck
                // waiting.
                waitingState.acquire()
                // A failed refresh is swallowed on purpose: the flow still ends with the skip
                // output below, so an error here never blocks leaving the screen.
                ancillariesPurchaseRepository.refreshReservation(input.shopId)
            } catch (e: Exception) {
                // IGNORED
            } finally {
                waitingState.release()
            }
            mutableOutput.value = AncillariesOutput(
                finishActivity = true
            )
        }
    }

    // region bags
    /**
     * Puts [bagsToAdd] into the cart in place of the bags already there. Those are all removed in
     * one call through the shop's LUGGAGE cart link, not product by product; without that link
     * nothing is removed and the new bags are still added. With no bag to add, the cart is
     * fetched again instead.
     */
    suspend fun replaceBagsInCart(bagsToAdd: List<ProductToAdd>) {
        val cartBags = ancillariesPurchaseRepository.getCachedCart(input.shopId)
            ?.productList?.filterIsInstance<ProductOffer.BaggageOffer>()
        if (cartBags.isNotEmptyCollection()) {
            ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId)
                ?.links?.cartProductList
                ?.firstOrNull { it.productClass == ProductClass.LUGGAGE.className }?.href
                ?.let { ancillariesPurchaseRepository.removeProductFromCart(listOf(it)) }
        }
        if (bagsToAdd.isEmpty()) {
            ancillariesPurchaseRepository.getCart(input.shopId)
        } else {
            ancillariesPurchaseRepository.addProductsToCart(input.shopId, bagsToAdd)
        }
    }

    /**
     * Activates the Amex bag through [link], then fetches the cart fresh rather than from the
     * cache, so it reflects the activated bag, and returns it.
     */
    suspend fun activateAmexBagInCart(link: String): CartResponse? {
        ancillariesPurchaseRepository.addAmexBag(
            link,
            AmexBagRequest(action = "FB_AMEX_BAG", productClass = ProductClass.LUGGAGE.className, type = "FB_AMEX_BAG")
        )
        return ancillariesPurchaseRepository.getCart(input.shopId)
    }
    // endregion

    // region tracking
    /**
     * Track an analytics ancillary selection event
     *
     * @see IOptimizelyRepository
     *
     * @param productClass The productClass of the ancillary to use as tracking parameter
     */
    protected fun trackSelection(productClass: ProductClass) {
        // Tracking reads the cached cart at call time, so a selection must already be stored in
        // the cart before this is called for the SKU to reflect it.
        val cart = ancillariesPurchaseRepository.getCachedCart(input.shopId)
        val countPaxs = ancillariesPurchaseRepository.getPassengers(input.shopId).size
        val environmentalProducts = when (productClass) {
            ProductClass.ENVIRONMENTAL -> findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId),
                cart
            )

            else -> emptyList()
        }

        // Environmental selections pass a null offer and are tracked only through the offered
        // environmental products. Other classes keep just the cart lines of their own class.
        val filteredOffer = when {
            cart == null || productClass == ProductClass.ENVIRONMENTAL -> null

            else -> cart.copy(productList = cart.productList
                .filter { it.productClass == productClass.className })
        }
        // skuParam is null when the built params have no "pn_sku" entry. That null becomes
        // ADD_TO_CART = false, and the SKU property is then sent as the text "null".
        val skuParam =
            ancillariesCommonEventParamUseCase.buildSkuParams(
                orderResponse = null,
                cart = filteredOffer,
                selectedEnvironmentalBundles = environmentalProducts,
            )["pn_sku"]

        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.ANCILLARY_SELECTION,
            properties = mapOf(
                Pair(
                    OptimizelyEventProperty.TYPE,
                    when (productClass) {
                        // Known classes map to short type codes. Any other class is sent under its
                        // raw className.
                        ProductClass.SEAT -> "SEA"
                        ProductClass.LUGGAGE -> "BAG"
                        ProductClass.ENVIRONMENTAL -> "ENV"
                        ProductClass.INSURANCE -> "INS"
                        ProductClass.LOUNGE -> "LOU"
                        ProductClass.MEAL -> "MEA"
                        ProductClass.WIFI -> "WIFI"
                        ProductClass.REFORESTATION -> "E_CO2"
                        ProductClass.CHANGE_PASS -> "FLX"
                        else -> productClass.className
                    }
                ),
                Pair(OptimizelyEventProperty.FLOW, input.entryPoint.flowName),
                Pair(OptimizelyEventProperty.SKU, "$skuParam"),
                Pair(OptimizelyEventProperty.ADD_TO_CART, skuParam != null),
                Pair(
                    OptimizelyEventProperty.ENTRY_POINT,
                    when (input.entryPoint.entryPoint) {
                        // NBA entry points have fixed labels. Otherwise a Trip checkout flow
                        // reports "trip_detail" and every other flow sends an empty string.
                        AnalyticsEntryPoint.NBA_TRIP_LIST -> "nba_trip_list"
                        AnalyticsEntryPoint.NBA_TRIP_DETAIL -> "nba_trip_detail"
                        AnalyticsEntryPoint.NBA_TIME_LINE -> "nba_timeline"
                        else -> when (input.entryPoint) {
                            is AnalyticsCheckoutFlow.Trip -> "trip_detail"
                            else -> ""
                        }
                    }
                ),
                Pair(OptimizelyEventProperty.PASSENGER_COUNT, countPaxs)
            )
        )
    }
    // endregion

    // region Header
    /**
     * State holder for the header display
     *
     * @see AncillariesInput
     */
    val stateHolder =
        mutableStateOf(
            input.showHeader
        )
    // endregion

    //region Firebase
    /**
     * sendEvent View Overlay
     *
     * @param screenTitle the title of the screen that triggered the overlay
     */
    fun showOverlay(screenTitle: String?) {
        val viewOverlay = OverlayParams(
            false,
            componentSelectorName = screenTitle,
            componentType = "pop-up",
            options = listOf("close")
        )
        // Sends the overlay as a "view_overlay" pop-up event whose only listed field is "close".
        // The screen name may be null.
        firebaseRepository.sendEvent("view_overlay", viewOverlay.toMap())
    }
    //endregion
}
