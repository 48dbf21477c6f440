/*
 * Builds the state of an ancillary-products summary page for one shop id. A MutableStateFlow of
 * shop ids drives the cart, available-offer and reservation flows read from the purchase
 * repository. Each time the offers or the cart emit, the full list of product cards is rebuilt
 * through the build*Ancillary functions. The exit function takes one snapshot of the cached cart
 * and chooses between finishing with a result code, refreshing the reservation first, or opening a
 * checkout intent, and publishes that choice through LiveData. The tracking functions read the
 * same cached cart, passengers and offers for the current shop id and pass them to analytics or
 * Optimizely, while WaitingLiveData is incremented and decremented around the coroutine calls that
 * hit the repository.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.util.extensions.filterPassengers
import com.garneren.mobile.android.ancillaries.common.util.extensions.getConciergerieTitleRes
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubEventParamUseCase
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubEventTracking
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubGTMEventTracking
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.ancillaries.summarypage.model.BoughtProduct
import com.garneren.mobile.android.ancillaries.summarypage.model.FlightDetail
import com.garneren.mobile.android.ancillaries.summarypage.model.LoungeDetail
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.cul.extension.isAncillaryAllowed
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.feature.model.FeatureData
import com.garneren.mobile.android.ancillaries.common.util.extensions.sumPrices
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCabinUpsellWithSeat
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCompensationExcludingReforestation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Exposes cart, offer and card state for the summary page. The input supplies the entry point, the
 * initial shop id and header visibility, and the repository supplies cart, offers, reservation and
 * passengers for the current shop id.
 */
class SummaryPageViewModel(
    internal val input: AncillariesInput,
    internal val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val ancillariesActionCallback: IAncillariesActionCallback,
    private val eventTracking: HubEventTracking,
    private val gtmEventTracking: HubGTMEventTracking,
    private val hubEventParamUseCase: HubEventParamUseCase,
    private val featureRepository: IFeatureRepository,
    private val stringProvider: StringProvider,
    val waitingLiveData: WaitingLiveData,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Becomes true the first time onShopIdChange receives a non-empty id, inside the coroutine and
     * just before that id is emitted; this class never sets it back to false.
     */
    private var shopIdSelected = false
    /**
     * Written with postValue by setLmpuOversellingError when starting a new shop fails; the UI
     * reads it through exceptionData.
     */
    internal val exceptionLiveData = MutableLiveData<Exception>()
    /**
     * Current shop id, seeded from input.shopId. The flows below and most repository reads use its
     * value, but the clearCache calls in exit pass input.shopId instead.
     */
    internal val shopIdFlow = MutableStateFlow(input.shopId)
    /**
     * Set to true only by setLmpuOversellingError, and nothing in this class resets it; the UI
     * gets the read-only view below.
     */
    private val mutableOversellingError = MutableStateFlow(false)
    val oversellingError: StateFlow<Boolean> = mutableOversellingError.asStateFlow()
    /**
     * Computed lazily on first access, which comes through shouldShowVariation. Trip and CheckIn
     * entry points each query their own Optimizely flag, and every other entry point gets null.
     */
    private val flagVariation: String? by lazy {
        when (input.entryPoint) {
            is AnalyticsCheckoutFlow.Trip -> optimizelyRepository.getVariation(OptimizelyFlag.FLIGHT_EXPECTED_TO_BE_FULL_MY_TRIP)
            is AnalyticsCheckoutFlow.CheckIn -> optimizelyRepository.getVariation(OptimizelyFlag.FLIGHT_EXPECTED_TO_BE_FULL_CI)
            else -> null
        }
    }

    /**
     * flatMapLatest cancels the previous shop's cart flow when a new id arrives, so collectors
     * only ever see the cart of the current shop id.
     */
    internal val cartFlow: Flow<CartResponse?> =
        shopIdFlow.flatMapLatest { ancillariesPurchaseRepository.getCartFlow(it) }

    /**
     * Price totals are derived from the same shop-switching cartFlow, so they follow shop changes
     * the same way the cards do.
     */
    val totalPriceFlow: Flow<TotalPriceData> =
        CartTotalPriceFlow(cartFlow)
    /**
     * Joins the offers and the cart of the current shop id, and rebuilds the whole card list
     * whenever either one emits. stateIn with SharingStarted.Eagerly starts collecting in
     * viewModelScope at once and holds null until the first pair arrives. So null means "not
     * loaded yet", while an empty list means the offer response itself was null.
     */
    private val ancillariesFlow: StateFlow<List<Ancillary>?> =
        shopIdFlow.flatMapLatest { shopId ->
            ancillariesPurchaseRepository.getAvailableAncillariesFlow(shopId)
                .combine(cartFlow) { response, cart ->
                    if (response == null) {
                        // A null offer response gives no cards at all, even when the cart or
                        // passengers hold products.
                        emptyList<Ancillary>()
                    } else {
                        // Passengers and the reservation are read synchronously inside combine.
                        // They reflect what the repository holds at the moment offers or cart
                        // emit, and a reservation change alone does not rebuild the list.
                        val passengers = ancillariesPurchaseRepository.getPassengers(shopId)
                        val reservation = ancillariesPurchaseRepository.getReservation(shopId)
                        val segments = reservation?.segments.orEmpty()
                        val cartProducts = cart?.productList.orEmpty()
                        // The builder order fixes the order of the resulting list. listOfNotNull
                        // drops every builder that returned null because its product had neither
                        // offers nor, in check-in, already-bought items.
                        listOfNotNull<Ancillary>(
                            buildReforestationAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.ReforestationOffer>(),
                                passengers
                            ),
                            buildConciergerieAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.ConciergerieOffer>(),
                                segments,
                                passengers
                            ),
                            buildLoungeAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.LoungeOffer>(),
                                segments,
                                passengers
                            ),
                            buildWifiAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.WifiOffer>(),
                                segments,
                                passengers
                            ),
                            buildChangePassAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.ChangePassOffer>(),
                                passengers
                            ),
                            buildEnvironmentalAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.EnvironmentalOffer>(),
                                passengers
                            ),
                            buildInsuranceAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.InsuranceOffers>(),
                                cartProducts.filterIsInstance<ProductOffer.AllianzFusionOffers>(),
                                passengers
                            ),
                            buildSeatAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.SeatOffer>(),
                                segments,
                                passengers
                            ),
                            buildLuggageAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.BaggageOffer>(),
                                reservation?.connections.orEmpty(),
                                reservation?.btus.orEmpty(),
                                passengers
                            ),
                            buildMealAncillary(
                                response,
                                cartProducts.filterIsInstance<ProductOffer.MealOffer>(),
                                segments,
                                passengers
                            )
                        )
                    }
                }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * For each shop id, wraps the reservation flow in DestinationFlow and turns a null result into
     * an empty string; a new shop id cancels the previous inner flow.
     */
    val conversationStateFlow: Flow<String> =
        shopIdFlow.flatMapLatest { DestinationFlow(ancillariesPurchaseRepository.getReservationFlow(it)).map { it.orEmpty() } }

    /**
     * exit writes here, and the UI reads it through the toSingleEvent wrapper stored in
     * outputLiveData.
     */
    private val mutableOutputLiveData = MutableLiveData<AncillariesOutput>()
    private val outputLiveData = mutableOutputLiveData.toSingleEvent()

    /**
     * Compose state seeded from input.showHeader; no code in this class changes it afterwards.
     */
    val selectionState: MutableState<Boolean> = mutableStateOf(input.showHeader)

    init {
        // Observe the shopId flow
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // StateFlow replays its current value, so SummaryCollector receives the seed shop id
            // first and then each later distinct id, on the main immediate dispatcher, for as long
            // as viewModelScope lives.
            shopIdFlow.collect(SummaryCollector(this@SummaryPageViewModel))
        }
    }

    val ancillaries: StateFlow<List<Ancillary>?> get() = ancillariesFlow
    val output: LiveData<AncillariesOutput> get() = outputLiveData
    /**
     * Because this is a getter, each access calls toSingleEvent again on exceptionLiveData rather
     * than reusing one wrapper.
     */
    val exceptionData: LiveData<Exception> get() = exceptionLiveData.toSingleEvent()

    /**
     * An empty id is ignored and the current shop stays selected. MutableStateFlow also drops a
     * value equal to the current one, so selecting the same shop again triggers no reload.
     */
    fun onShopIdChange(it: String) {
        if (it.isNotEmpty()) {
            viewModelScope.launch {
                shopIdSelected = true
                shopIdFlow.emit(it)
            }
        }
    }

    /**
     * Runs RemoveProductFromCartAction with this view model in a viewModelScope coroutine; the
     * function returns before the removal finishes and reports no result to the caller.
     */
    fun removeProductFromCart(productClass: ProductClass) {
        viewModelScope.launch {
            RemoveProductFromCartAction(productClass, this@SummaryPageViewModel)()
        }
    }

    /**
     * Chooses among four outcomes, all based on one snapshot of the cached cart. If exit is set, a
     * checkout link exists and the flow is not booking, the reservation is refreshed and the page
     * finishes with result 0. If exit is set in the booking flow, the page finishes only. With no
     * link outside booking, it finishes with result 1001 or 0. Otherwise, meaning exit is false
     * and either booking or a link applies, it opens checkout. For example, exit false with a link
     * on a Trip opens checkout.
     */
    fun exit(context: Context, exit: Boolean = false) {
        // The cart is read once here, so the free-seat test below uses this snapshot and not any
        // cart state after refreshReservation.
        val currentCart = ancillariesPurchaseRepository.getCachedCart(shopIdFlow.value)
        val checkoutLink = currentCart?.cartLinks?.checkoutLink
        val hasCheckoutLink = checkoutLink.isNotNullOrEmpty()
        // If exit is true and the checkout link is available, redirect to EBT
        if (exit && hasCheckoutLink && (!isBookingFlow(input))) {
            // Refresh the reservation before leaving the summary page
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                // The counter goes up before the suspend call; the finally block below brings it
                // down again whether the refresh succeeds or throws.
                waitingLiveData.increment()
                try {
                    // Exceptions are swallowed by the catch below, so a failed refresh still leads
                    // to the finish output.
                    ancillariesPurchaseRepository.refreshReservation(shopIdFlow.value)
                } catch (e: Exception) {
                    // A failed refresh does not block the exit
                } finally {
                    // A free seat in the cart clears the cached shop
                    if (currentCart?.productList.orEmpty().any { productOffer ->
                            productOffer.productClass == ProductClass.SEAT.className &&
                                productOffer.priceList.firstOrNull { it.isCurrency() }?.amount == 0.0
                        }
                    ) {
                        // A seat counts as free when its first currency price has amount 0.0. For
                        // example, one seat at 0.0 clears the cache for input.shopId, while a seat
                        // at 12.5, or one with no currency price, leaves the cache as it is.
                        ancillariesPurchaseRepository.clearCache(
                            input.shopId
                        )
                    }
                    // Sent only after the refresh attempt, so the page finishes with result 0 once
                    // the reservation has been asked to update.
                    val output = AncillariesOutput(
                        result = 0,
                        finishActivity = true
                    )
                    mutableOutputLiveData.value = output
                    waitingLiveData.decrement()
                }
            }
            // Returning here stops the synchronous branches below from publishing a second output
            // before the coroutine above has finished.
            return
        }

        // In the booking flow with exit set, the page finishes without a result code and without
        // checkout, whatever the cart holds.
        if (exit && isBookingFlow(input)) {
            val output = AncillariesOutput(
                finishActivity = true
            )
            mutableOutputLiveData.value = output
        } else if (!hasCheckoutLink && input.entryPoint !is AnalyticsCheckoutFlow.Booking) {
            // Reached when there is no checkout link outside the booking flow. For example, a
            // cached cart with two products clears the cache for input.shopId and finishes with
            // result 1001, while a null or empty cart finishes with result 0.
            val hasProducts = !currentCart?.productList.isNullOrEmpty()
            if (hasProducts) {
                ancillariesPurchaseRepository.clearCache(input.shopId)
            }
            val output = AncillariesOutput(
                result = if (hasProducts) 1001 else 0,
                finishActivity = true
            )
            mutableOutputLiveData.value = output
        } else {
            // Booking code and the first passenger's last name fall back to empty strings when
            // missing. The environmental offered products are matched from the cached offers
            // against the cart snapshot.
            val checkoutIntent = ancillariesActionCallback.buildCheckoutIntent(
                context = context,
                shopId = shopIdFlow.value,
                bookingCode = ancillariesPurchaseRepository.getReservation(shopIdFlow.value)?.bookingCode.orEmpty(),
                lastName = ancillariesPurchaseRepository.getPassengers(shopIdFlow.value).firstOrNull()?.lastName.orEmpty(),
                entryPoint = input.entryPoint,
                response = currentCart,
                offeredProducts = findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopIdFlow.value),
                    currentCart),
            )
            // This output sets only activityToOpen, so the screen opens checkout through the built
            // intent and does not ask to finish here.
            val output = AncillariesOutput(
                activityToOpen = checkoutIntent
            )
            mutableOutputLiveData.value = output

        }
    }

    /**
     * Builds the repository intent for one product class in the current shop, with no follow-up
     * action and the check-in context taken from input.
     */
    fun createProductIntent(
        context: Context,
        productClass: ProductClass,
        offerCode: String? = null,
    ) = run {
        // offerCode goes to connectionId only for LUGGAGE and to segmentId for every other class.
        // For example, LUGGAGE with "C1" gives connectionId "C1" and segmentId null, while MEAL
        // with "S2" gives segmentId "S2" and connectionId null.
        val lugageOfferCode =
            if (productClass == ProductClass.LUGGAGE) offerCode else null
        val environmentalOfferCode = if (productClass == ProductClass.LUGGAGE) null else offerCode
        ancillariesPurchaseRepository.getAncillaryIntent(
            context = context,
            pnr = shopIdFlow.value,
            productClass = productClass,
            analyticsFlow = input.entryPoint,
            nextAction = AncillariesInput.NextAction.None,
            segmentId = environmentalOfferCode,
            connectionId = lugageOfferCode,
            isCheckinContext = input.checkinContext
        )
    }

    /**
     * Builds the single reforestation card from the environmental products typed as reforestation.
     * It returns null when there is no such offer and, in check-in, no passenger already holds
     * one.
     */
    fun buildReforestationAncillary(
        offers: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.ReforestationOffer>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.SingleAncillary? {
        // Reforestation is picked from environmentalProducts by productType, not from
        // ancillaryList by productClass as most other builders do.
        val modules = offers.offeredProducts?.environmentalProducts?.filter {
            it.productType == ProductClass.REFORESTATION.className
        }.orEmpty()
        // Bought products count only in the check-in flow. In other flows this is false even when
        // passengers carry a reforestation product.
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.reforestation != null }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Extract price information for display in the ancillary card
        val price = if (cartProducts.isNotEmpty()) {
            // A non-empty cart shows the summed cart price, and an empty cart shows the cheapest
            // offer. For example, cart items at 5.0 and 3.0 give a formatted 8.0, while an empty
            // cart with offers at 4.0 and 6.0 gives 4.0.
            cartProducts.totalPriceText()
        } else {
            modules.lowestPriceLabel()
        }
        // Miles follow the same rule: the sum over the cart when it has items, otherwise the
        // lowest miles offer, or null when there are no miles prices.
        val miles = if (cartProducts.isNotEmpty()) {
            cartProducts.totalAmount()
        } else {
            modules.lowestPriceAmount()
        }

        val bought = if (hasBoughtProducts) {
            // Each passenger holding reforestation adds one entry with amount 1, priced by the
            // first price that is currency or miles. For example, two passengers give two entries
            // of 1, not one entry of 2, and a passenger without such a price adds nothing.
            passengers.mapNotNull { passenger ->
                passenger.products.reforestation?.prices?.firstNotNullOfOrNull {
                    if (it.isCurrency()) {
                        it.formatPrice()
                    } else if (it.isMiles()) {
                        it.formatMiles()
                    } else null
                }
            }.map {
                BoughtProduct.ProductWithAmount(it, 1)
            }
        } else {
            emptyList()
        }

        // In order, the later arguments carry: whether there is exactly one offer, whether the
        // cart has items, the cart item count, no added name, whether any offer exists, and the
        // bought list.
        return Ancillary.SingleAncillary(
            ProductClass.REFORESTATION,
            price,
            miles,
            "ancillary_reforestation",
            featureRepository.ancillaryNewNotification.isAncillaryAllowed(
                FeatureData.Ancillaries.AncillaryValue.ENV
            ),
            modules.size == 1,
            cartProducts.isNotEmpty(),
            cartProducts.size,
            null,
            modules.isNotEmpty(),
            bought
        )
    }

    /**
     * Builds the change-pass card from ancillaryList entries of that class, with the same
     * cart-or-offer price rule as reforestation and the name of the first offer.
     */
    fun buildChangePassAncillary(
        offers: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.ChangePassOffer>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.SingleAncillary? {
        val modules = offers.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.CHANGE_PASS.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.changePass != null }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Cart totals win over the lowest offer whenever at least one change pass is in the cart.
        val price = if (cartProducts.isNotEmpty()) cartProducts.totalPriceText() else modules.lowestPriceLabel()
        val miles = if (cartProducts.isNotEmpty()) cartProducts.totalAmount() else modules.lowestPriceAmount()

        val bought = if (hasBoughtProducts) {
            // Only the first passenger is checked. If only later passengers hold a change pass,
            // the bought list stays empty even though hasBoughtProducts is true.
            listOfNotNull(passengers.firstOrNull()?.products?.changePass?.name?.let {
                BoughtProduct.ProductWithNoAmount(it)
            })
        } else {
            emptyList()
        }

        return Ancillary.SingleAncillary(
            ProductClass.CHANGE_PASS,
            price,
            miles,
            "ancillary_change_pass",
            featureRepository.ancillaryNewNotification.isAncillaryAllowed(
                FeatureData.Ancillaries.AncillaryValue.CHF
            ),
            modules.size == 1,
            cartProducts.isNotEmpty(),
            cartProducts.size,
            null,
            modules.isNotEmpty(),
            bought,
            name = modules.firstOrNull()?.name
        )
    }

    /**
     * Builds the environmental card from environmental products that pass
     * isCompensationExcludingReforestation, so reforestation products stay on their own card.
     * Already-bought items come from the passengers' saf products.
     */
    private fun buildEnvironmentalAncillary(
        response: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.EnvironmentalOffer>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.SingleAncillary? {
        val modules = response.offeredProducts?.environmentalProducts?.filter {
            it.isCompensationExcludingReforestation()
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.saf != null }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Same choice as the other single cards: the cart sum when the cart has items, otherwise
        // the cheapest offered currency price.
        val price = if (cartProducts.isNotEmpty()) {
            cartProducts.totalPriceText()
        } else {
            modules.lowestPriceLabel()
        }
        val miles = if (cartProducts.isNotEmpty()) {
            cartProducts.totalAmount()
        } else {
            modules.lowestPriceAmount()
        }
        // Each passenger's saf product gives one amount-1 entry, priced by its first currency or
        // miles price.
        val bought = if (hasBoughtProducts) {
            passengers.mapNotNull { passenger ->
                passenger.products.saf?.prices?.firstNotNullOfOrNull {
                    if (it.isCurrency()) {
                        it.formatPrice()
                    } else if (it.isMiles()) {
                        it.formatMiles()
                    } else null
                }
            }.map {
                BoughtProduct.ProductWithAmount(it, 1)
            }
        } else {
            emptyList()
        }

        // The price becomes an empty string rather than null here, and the added name comes from
        // the first cart offer, or an empty string when the cart is empty.
        return Ancillary.SingleAncillary(
            ProductClass.ENVIRONMENTAL,
            price.orEmpty(),
            miles,
            "ancillary_environmental",
            featureRepository.ancillaryNewNotification.isAncillaryAllowed(
                FeatureData.Ancillaries.AncillaryValue.SAF
            ),
            modules.size == 1,
            cartProducts.isNotEmpty(),
            cartProducts.size,
            cartProducts.firstOrNull()?.name.orEmpty(),
            modules.isNotEmpty(),
            bought
        )
    }

    /**
     * Builds the insurance card. Its price comes from cart insurance offers first, then from cart
     * fusion offers, and otherwise from the cheapest offered insurance option.
     */
    private fun buildInsuranceAncillary(
        response: AvailableAncillariesResponse,
        insuranceOffers: List<ProductOffer.InsuranceOffers>,
        fusionOffers: List<ProductOffer.AllianzFusionOffers>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.SingleAncillary? {
        val modules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.INSURANCE.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.allianzFusion != null }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Declared without a value; each branch of the when below assigns both exactly once, which
        // the compiler checks for these vals.
        val priceText: String?
        val amountMiles: Long?
        when {
            // All prices of all insuranceOfferList entries in the cart are summed by type. For
            // example, two offers at 10.0 and 15.0 give a formatted 25.0.
            insuranceOffers.isNotEmpty() -> {
                val prices = insuranceOffers.flatMap { it.insuranceOfferList }.flatMap { it.priceList }
                priceText = prices.filter {
                    it.priceType == PriceType.CURRENCY
                }.sumPrices()?.formatPrice()
                amountMiles = prices.filter {
                    it.priceType == PriceType.MILES
                }.sumPrices()?.milesAmount
            }
            // Fusion offers are used only when the cart holds no insurance offers; a fusion offer
            // whose insuranceOffer is null adds no prices.
            fusionOffers.isNotEmpty() -> {
                val isFusionOffer =
                    fusionOffers.flatMap { it.insuranceOffer?.priceList.orEmpty() }
                priceText = isFusionOffer.filter {
                    it.priceType == PriceType.CURRENCY
                }.sumPrices()?.formatPrice()
                amountMiles = isFusionOffer.filter {
                    it.priceType == PriceType.MILES
                }.sumPrices()?.milesAmount
            }

            else -> {
                // With nothing in the cart, the lowest offered price is shown. A price without an
                // amount sorts as 0.0, so with amounts 20.0, null and 12.0 the null one is chosen.
                val prices = modules.flatMap { it.insuranceOfferList }.flatMap { it.priceList }
                priceText = prices.filter { it.priceType == PriceType.CURRENCY }
                    .minByOrNull { it.amount ?: 0.0 }?.formatPrice()
                amountMiles = prices.filter { it.priceType == PriceType.MILES }
                    .minByOrNull { it.milesAmount ?: 0L }?.milesAmount
            }
        }

        // Only the first passenger's allianzFusion name is shown, with amount 1.
        val bought = if (hasBoughtProducts) {
            listOfNotNull(passengers.firstOrNull()?.products?.allianzFusion?.name?.let {
                BoughtProduct.ProductWithAmount(
                    it,
                    1
                )
            })
        } else {
            emptyList()
        }

        // The added name comes from the first entry of the first insurance offer, else from the
        // first fusion offer, else an empty string.
        val addedProductName = if (insuranceOffers.isNotEmpty()) {
            insuranceOffers.firstOrNull()?.insuranceOfferList?.firstOrNull()?.name.orEmpty()
        } else {
            fusionOffers.firstOrNull()?.insuranceOffer?.name.orEmpty()
        }

        // Both cart lists count as added products. For example, one insurance offer and one fusion
        // offer give true and a count of 2.
        return Ancillary.SingleAncillary(
            ProductClass.INSURANCE,
            priceText.orEmpty(),
            amountMiles,
            "ancillary_insurance",
            featureRepository.ancillaryNewNotification.isAncillaryAllowed(
                FeatureData.Ancillaries.AncillaryValue.INS
            ),
            modules.size == 1,
            insuranceOffers.isNotEmpty() || fusionOffers.isNotEmpty(),
            insuranceOffers.size + fusionOffers.size,
            addedProductName,
            modules.isNotEmpty(),
            bought,
            R.string.t2,
            R.string.u2
        )
    }

    /**
     * Builds the lounge card with one detail per reservation segment that has a lounge offer;
     * segments without an offer are left out of the list.
     */
    private fun buildLoungeAncillary(
        response: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.LoungeOffer>,
        segments: List<AncillariesReservation.Segment>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.LoungeAncillary? {
        val modules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.LOUNGE.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.lounge.isNotEmpty() }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Offer segmentId values are compared as strings with segment.id, because the offer side
        // is converted with toString.
        val flightDetails = segments.mapNotNull { segment ->
            // For each flight get the matching ancillary modules
            val product =
                modules.filter { it.segmentId.toString() == segment.id }

            // A segment without a lounge offer is skipped even when a passenger already bought a
            // lounge for it.
            if (product.isEmpty()) return@mapNotNull null

            val carts = cartProducts.filter { it.segmentId == segment.id }
            // Bought lounge names for this segment are counted across passengers. For example, two
            // "A" and one "B" give A×2 and B×1.
            val bought = if (hasBoughtProducts) {
                passengers.flatMap { passenger ->
                    passenger.products.lounge.filter { it.segmentId == segment.id }.mapNotNull { it.name }
                }.groupBy {
                    it
                }.map {
                    BoughtProduct.ProductWithAmount(it.key, it.value.size)
                }
            } else {
                emptyList()
            }
            // The first matching offer gives the title. When its name is null, the title becomes
            // station and lounge name joined by a space.
            val flightProducts = product.first()
            // The cart count is null rather than 0 when this segment has nothing in the cart.
            LoungeDetail(
                segment.id,
                segment.originCity,
                segment.destinationCity,
                flightProducts.name ?: "${flightProducts.loungeStation} ${flightProducts.loungeName}",
                product.lowestPriceLabel(),
                product.lowestPriceAmount(),
                if (carts.isNotEmpty()) carts.size else null,
                bought,
                product.size == 1
            )
        }

        // Card-level price and miles are totals over the whole lounge cart, across all segments.
        return Ancillary.LoungeAncillary(
            cartProducts.totalPriceText(),
            cartProducts.totalAmount(),
            "ancillary_lounge",
            featureRepository.ancillaryNewNotification.isAncillaryAllowed(
                FeatureData.Ancillaries.AncillaryValue.LOU
            ),
            flightDetails
        )
    }

    /**
     * Builds the wifi card. Unlike lounge, every segment gets a detail, and availability is marked
     * per segment by whether it has an offer.
     */
    private fun buildWifiAncillary(
        response: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.WifiOffer>,
        segments: List<AncillariesReservation.Segment>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.MultiFlightAncillary? {
        val modules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.WIFI.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.wifi.isNotEmpty() }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        val flightDetails = segments.map { segment ->
            // For each flight get the matching ancillary modules
            val product =
                modules.filter { it.segmentId.toString() == segment.id }

            // Match with the relevant items in the cart to build the purchased products
            val carts = cartProducts.filter { it.segmentId == segment.id }
            // Cart items are grouped by name. For example, two items named "Pass" become one
            // WifiAncillary with count 2, and a null name becomes an empty string.
            val group = carts.groupBy { it.name }

            // Bought wifi names for the segment are counted across passengers, in the same way as
            // for lounge.
            val bought = if (hasBoughtProducts) {
                passengers.flatMap { passenger ->
                    passenger.products.wifi.filter { it.segmentId == segment.id }.mapNotNull { it.name }
                }.groupBy {
                    it
                }.map {
                    BoughtProduct.ProductWithAmount(it.key, it.value.size)
                }
            } else {
                emptyList()
            }

            FlightDetail(
                segment.id,
                segment.originCity,
                segment.destinationCity,
                product.isNotEmpty(),
                product.lowestPriceLabel(),
                product.lowestPriceAmount(),
                product.size == 1,
                group.map {
                    FlightDetail.PurchasedAncillaries.WifiAncillary(
                        it.value.size,
                        it.key ?: ""
                    )
                },
                bought
            )
        }
        // Per-segment details are wrapped with cart totals over all segments and the WIF feature
        // check.
        return Ancillary.MultiFlightAncillary(
            ProductClass.WIFI,
            cartProducts.totalPriceText(),
            cartProducts.totalAmount(),
            "ancillary_wifi",
            featureRepository.ancillaryNewNotification.isAncillaryAllowed(FeatureData.Ancillaries.AncillaryValue.WIF),
            flightDetails
        )
    }

    /**
     * Builds the conciergerie card. Segments without an offer are dropped, no per-flight price is
     * shown, and each cart item becomes its own box with count 1.
     */
    private fun buildConciergerieAncillary(
        response: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.ConciergerieOffer>,
        segments: List<AncillariesReservation.Segment>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.MultiFlightAncillary? {
        val modules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.CONCIERGERIE.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.conciergerie.isNotEmpty() }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        val flightDetails = segments.mapNotNull { segment ->
            // For each flight get the matching ancillary modules
            val product =
                modules.filter { it.segmentId.toString() == segment.id }

            if (product.isEmpty()) return@mapNotNull null

            // Match with the relevant items in the cart to build the purchased products
            val carts = cartProducts.filter { it.segmentId == segment.id }

            // Bought names are deduplicated with distinct and carry no count, so two passengers
            // with the same service show it once.
            val bought = if (hasBoughtProducts) {
                passengers.flatMap { passenger ->
                    passenger.products.conciergerie.filter { it.segmentId == segment.id }.mapNotNull { it.name }
                }.distinct().map {
                    BoughtProduct.ProductWithNoAmount(it)
                }
            } else {
                emptyList()
            }

            // The two nulls leave the flight without a price label or miles amount, since
            // conciergerie shows only availability and boxes.
            FlightDetail(
                segment.id,
                segment.originCity,
                segment.destinationCity,
                product.isNotEmpty(),
                null,
                null,
                product.size == 1,
                // Display purchased products as boxes
                carts.map {
                    // The title falls back step by step: the cart name, then the string resource
                    // from getConciergerieTitleRes, then the offer code, then an empty string.
                    FlightDetail.PurchasedAncillaries.ConciergerieAncillary(
                        1,
                        it.name ?: it.getConciergerieTitleRes()?.let { id ->
                            stringProvider.getString(id)
                        } ?: it.code.orEmpty()
                    )
                },
                bought
            )
        }
        // Like luggage and meal, this call passes no isAncillaryAllowed result, and it adds its
        // own description resource.
        return Ancillary.MultiFlightAncillary(
            ProductClass.CONCIERGERIE,
            cartProducts.totalPriceText(),
            cartProducts.totalAmount(),
            "ancillary_conciergerie",
            flightsDetail = flightDetails,
            descriptionId = R.string.s2
        )
    }

    /**
     * Builds the luggage card, with one row per BTU or per connection depending on how the offers
     * are bound.
     */
    private fun buildLuggageAncillary(
        response: AvailableAncillariesResponse,
        baggageOffers: List<ProductOffer.BaggageOffer>,
        connections: List<AncillariesReservation.Connection>,
        btus: List<AncillariesReservation.Btu>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.MultiFlightAncillary? {
        val modules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.LUGGAGE.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.bags.isNotEmpty() }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Products bound to connections are grouped by BTU
        val isMulti = modules.any { it.connectionsList.isNotEmpty() }
        // Typed as List<Any>, so the casts below are correct only because they test the same
        // isMulti that chose the list here.
        val source: List<Any> = if (isMulti) btus else connections

        val flightDetails = source.map { item ->
            val itemId = if (isMulti) {
                (item as AncillariesReservation.Btu).id
            } else {
                (item as AncillariesReservation.Connection).id
            }
            // A single connection is treated as a one-element list of its own id, so the bought
            // filter below works the same way for both row kinds.
            val (connectionsIds, origin, destination) = if (isMulti) {
                val btu = item as AncillariesReservation.Btu
                Triple(btu.connectionsIds, btu.originCity, btu.destinationCity)
            } else {
                val connection = item as AncillariesReservation.Connection
                Triple(listOf(connection.id), connection.originCity, connection.destinationCity)
            }
            // An offer matches by btuId, or else by connectionId as a string. For example, an
            // offer with no btuId and connectionId 3 matches the row with id "3".
            val baggageProductDetailList = modules.filter {
                (it.btuId ?: it.connectionId?.toString()) == itemId
            }
            // Match with the relevant items in the cart to build the purchased products
            val baggageProductsList = baggageOffers.filter {
                (it.btuId ?: it.connectionId) == itemId
            }

            // Bags are matched by productType against the row's connection ids, and their amounts
            // are summed per name. For example, passengers with 1 and 2 bags of the same name give
            // 3.
            val bought = if (hasBoughtProducts) {
                passengers.flatMap { passenger ->
                    passenger.products.bags.filter {
                        connectionsIds.contains(it.productType)
                    }.map { it.name to it.amount }
                }.groupBy {
                    it.first
                }.map {
                    BoughtProduct.ProductWithAmount(it.key, it.value.sumOf { pair -> pair.second })
                }
            } else {
                emptyList()
            }

            // The row id is its first connection id, or an empty string when a BTU lists none.
            FlightDetail(
                connectionsIds.firstOrNull().orEmpty(),
                origin,
                destination,
                baggageProductDetailList.isNotEmpty(),
                baggageProductDetailList.lowestPriceLabel(),
                baggageProductDetailList.lowestPriceAmount(),
                baggageProductDetailList.singleOrNull()?.amount == 1,
                baggageProductsList.groupBy {
                    it.code
                }.mapNotNull { group ->
                    val quantity =
                        group.value.sumOf { it.amount ?: 0 }

                    val name = group.value.map { it.name }
                        .firstOrNull { it.isNotNullOrEmpty() }

                    // A group is dropped when its quantity is 0 or none of its offers has a name.
                    name?.takeIf { quantity != 0 && name.isNotNullOrEmpty() }?.let {
                        FlightDetail.PurchasedAncillaries.BagAncillary(
                            quantity,
                            it
                        )
                    }
                },
                bought
            )
        }
        // Card totals cover every bag offer in the cart across all rows.
        return Ancillary.MultiFlightAncillary(
            ProductClass.LUGGAGE,
            baggageOffers.totalPriceText(),
            baggageOffers.totalAmount(),
            "ancillary_luggage",
            flightsDetail = flightDetails
        )
    }

    /**
     * Builds the meal card with one detail for every segment. Bought meals are counted per title
     * and cart meals per name.
     */
    private fun buildMealAncillary(
        response: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.MealOffer>,
        segments: List<AncillariesReservation.Segment>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.MultiFlightAncillary? {
        val modules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.MEAL.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.meals.isNotEmpty() }
        if (modules.isEmpty() && !hasBoughtProducts) return null

        // Every segment is kept, so a segment without meal offers still appears with availability
        // false.
        val flightDetails = segments.map { segment ->
            // For each flight get the matching ancillary modules
            val product =
                modules.filter { it.segmentId.toString() == segment.id }
            // Match with the relevant items in the cart to build the purchased products
            val carts = cartProducts.filter { it.segmentId == segment.id }

            // Bought meals use the title field rather than name and are counted per segment across
            // passengers.
            val bought = if (hasBoughtProducts) {
                passengers.flatMap { passenger ->
                    passenger.products.meals.filter { it.segmentId == segment.id }.mapNotNull { it.title }
                }.groupBy {
                    it
                }.map {
                    BoughtProduct.ProductWithAmount(it.key, it.value.size)
                }
            } else {
                emptyList()
            }

            FlightDetail(
                segment.id,
                segment.originCity,
                segment.destinationCity,
                product.isNotEmpty(),
                product.lowestPriceLabel(),
                product.lowestPriceAmount(),
                product.size == 1,
                carts.groupBy { it.name }.mapNotNull { group ->
                    val count = group.value.size
                    val name = group.value.firstOrNull()?.name
                    name?.takeIf { name.isNotNullOrEmpty() && count > 0 }?.let {
                        FlightDetail.PurchasedAncillaries.MealAncillary(
                            count,
                            it
                        )
                    }
                },
                bought
            )
        }
        return Ancillary.MultiFlightAncillary(
            ProductClass.MEAL,
            cartProducts.totalPriceText(),
            cartProducts.totalAmount(),
            "ancillary_meal",
            flightsDetail = flightDetails
        )
    }

    /**
     * Builds the seat card from seat offers plus the seat upselling offers listed under links. The
     * card exists if either kind of offer, or a check-in purchase, is present.
     */
    private fun buildSeatAncillary(
        response: AvailableAncillariesResponse,
        cartProducts: List<ProductOffer.SeatOffer>,
        segments: List<AncillariesReservation.Segment>,
        passengers: List<AncillariesPassenger>
    ): Ancillary.MultiFlightAncillary? {
        val ancillariesModules = response.offeredProducts?.ancillaryList?.filter {
            it.productClass == ProductClass.SEAT.className
        }.orEmpty()
        // Upselling offers count toward keeping the card and toward making a segment selectable,
        // but they never supply a price.
        val upSellingOffers = response.links?.offerList?.filter {
            it.productClass == ProductClass.SEAT.className
        }.orEmpty()
        val hasBoughtProducts = input.entryPoint is AnalyticsCheckoutFlow.CheckIn &&
            passengers.any { it.products.seats.isNotEmpty() }
        if (ancillariesModules.isEmpty() && upSellingOffers.isEmpty() && !hasBoughtProducts) return null

        // A "flight expected to be full" message is attached to each segment first, and is moved
        // to card level afterwards if every segment has one.
        val flightDetails = segments.map { segment ->
            // For each flight get the matching ancillary modules
            val ancillaries =
                ancillariesModules.filter { it.segmentId.toString() == segment.id }

            val segmentUpSellingOffers = upSellingOffers.filter { offers ->
                offers.segmentId == segment.id
            }

            // Match with the relevant items in the cart to build the purchased products
            val carts = cartProducts.filter { it.segmentId == segment.id }

            // A passenger with a seat for this segment in the cart is skipped. The others give
            // full name and seat number from their first seat on this flight. For example, three
            // passengers, one with a cart seat, give at most two pairs, and no pairs give null.
            val bought = if (hasBoughtProducts) {
                // Passengers with a seat in the cart for this flight are left out
                val boughtProducts = passengers.mapNotNull { passenger ->
                    if (carts.isNotEmpty()
                        && carts.any { it.passengerId == passenger.id }
                    ) {
                        return@mapNotNull null
                    }
                    return@mapNotNull passenger.products.seats.firstOrNull {
                        it.flightId == segment.id
                    }?.seatNumber?.let { seatNumber -> passenger.fullName to seatNumber }
                }

                boughtProducts.takeIf { it.isNotEmpty() }?.let { BoughtProduct.SeatProduct(it) }
            } else null

            // Required to display segment its status is selectable
            val isSegmentValid = ancillaries.isNotEmpty() || segmentUpSellingOffers.isNotEmpty()

            // Display purchased products as boxes
            val addedProduct = carts.mapNotNull { seatOffer ->
                val row = seatOffer.rowNumber
                val column = seatOffer.columnCode
                // A cart seat without a row or column gets no box.
                if (row == null || !column.isNotNullOrEmpty()) {
                    return@mapNotNull null
                }
                // Row and column are joined directly. For example, row 12 and column "C" give
                // "12C", and optional seats 13A and 13B turn it into "12C (+13A, +13B)".
                val seatName = "$row$column"
                val optionalSeatName =
                    seatOffer.optionalSeatProducts.firstOrNull()?.optionalSeats?.joinToString(", ") {
                        "+${it.row}${it.columnCode}"
                    }?.takeIf { it.isNotEmpty() }?.let { " ($it)" }
                        .orEmpty()
                val formatted = "$seatName$optionalSeatName"
                // The passenger name is looked up by id in the cart offer, or an empty string when
                // it is not found.
                FlightDetail.PurchasedAncillaries.SeatAncillary(
                    passengers.firstOrNull { it.id == seatOffer.passengerId }?.fullName
                        .orEmpty(),
                    formatted
                )
            }

            // The message is shown only when an error exists for this segment and
            // shouldShowVariation allows it for the entry point.
            val errorDetail = findErrorDetail(segment.id)
            val flightExpectedToBeFullMessage =
                errorDetail.takeIf { errorDetail.isNotNullOrEmpty() && shouldShowVariation() }

            // The bought value becomes a list of zero or one SeatProduct.
            FlightDetail(
                segment.id,
                segment.originCity,
                segment.destinationCity,
                isSegmentValid,
                ancillaries.lowestPriceLabel(),
                ancillaries.lowestPriceAmount(),
                ancillaries.size == 1,
                addedProduct,
                listOfNotNull(bought),
                flightExpectedToBeFullMessage
            )
        }

        // all returns true for an empty list, so with no segments the card-level message below is
        // the first of nothing, which is null.
        val allFlightsAreNoSeat = flightDetails.all {
            it.flightExpectedToBeFullError.isNotNullOrEmpty()
        }

        // For example, two segments that both carry the message lose it per flight and the card
        // shows the first one; if only one of the two carries it, it stays on that flight and the
        // card gets null.
        val finalList = if (allFlightsAreNoSeat) {
            flightDetails.map { it.copy(flightExpectedToBeFullError = null) }
        } else {
            flightDetails
        }
        val flightExpectedToBeFull = if (allFlightsAreNoSeat) {
            flightDetails.firstOrNull()?.flightExpectedToBeFullError
        } else {
            null
        }
        // The bundled-upsell flag is true when any cart seat's pricing context passes
        // isCabinUpsellWithSeat.
        return Ancillary.MultiFlightAncillary(
            ProductClass.SEAT,
            cartProducts.totalPriceText(),
            cartProducts.totalAmount(),
            "ancillary_seat",
            flightsDetail = finalList,
            flightExpectedToBeFullError = flightExpectedToBeFull,
            isBundledWithUpsell = cartProducts.any {
                it.pricingContext?.isCabinUpsellWithSeat() == true
            }
        )
    }

    /**
     * Takes the cheapest currency price across all offers' price lists, treating a null amount as
     * 0.0. For example, 30.0 and 25.0 give a formatted 25.0, and no currency prices give null.
     */
    private fun List<OfferedProductDetail>.lowestPriceLabel(): String? {
        val lowestPrice = flatMap { it.priceList }.filter { it.isCurrency() }.minByOrNull {
            it.amount ?: 0.0
        }
        return lowestPrice?.formatPrice()
    }

    /**
     * Returns the milesAmount of the cheapest miles price, which may itself be null; no miles
     * prices give null.
     */
    private fun List<OfferedProductDetail>.lowestPriceAmount(): Long? {
        val amount = flatMap { it.priceList }.filter { it.isMiles() }.minByOrNull {
            it.milesAmount ?: 0L
        }
        return amount?.milesAmount
    }

    /**
     * Only the Booking entry point counts here; exit uses this to skip the refresh path and to
     * finish without a result code.
     */
    private fun isBookingFlow(input: AncillariesInput) =
        input.entryPoint is AnalyticsCheckoutFlow.Booking

    /**
     * Sums currency prices for the cart items. A seat uses the first optional seat product's price
     * list when that list is non-empty, and its own list otherwise.
     */
    private fun List<ProductOffer>.totalPriceText(): String? {
        val pricedProducts =
            flatMap {
                if (it is ProductOffer.SeatOffer) {
                    it.optionalSeatProducts.firstOrNull()?.priceList?.takeIf { priceList -> priceList.isNotEmpty() } ?: it.priceList
                } else {
                    it.priceList
                }
            }
                .filter { it.isCurrency() }
        // When sumPrices yields a value, its formatted text is returned at once, and the code
        // checks below are skipped.
        pricedProducts.sumPrices()?.formatPrice()?.let { return it }

        // An empty product list has no label at all, instead of "FREE".
        if (this.isEmpty()) return null

        // For example, two offers both coded "FREE" give the label "FREE", while one "FREE" offer
        // and one other offer give null.
        return if (all { it.code == "FREE" }) {
            "FREE"
        } else {
            null
        }
    }

    /**
     * Uses the same seat price-list choice as totalPriceText but sums only miles prices, so a cart
     * with only currency prices yields whatever sumPrices returns for an empty list.
     */
    private fun List<ProductOffer>.totalAmount(): Long? {
        return flatMap {
            if (it is ProductOffer.SeatOffer) {
                it.optionalSeatProducts.firstOrNull()?.priceList?.takeIf { priceList -> priceList.isNotEmpty() } ?: it.priceList
            } else {
                it.priceList
            }
        }
            .filter { it.isMiles() }.sumPrices()?.milesAmount
    }

    /**
     * Retrieves the detail of the first cached "flight expected to be full" error.
     *
     * @param segmentId The segment the error must belong to, or null for any segment.
     * @return The error detail, or null if no matching error is found.
     */
    private fun findErrorDetail(segmentId: String?): String? {
        // Reads the cached offers of the current shop id rather than the response being built, so
        // the message follows the repository cache at build time.
        val cache = ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopIdFlow.value)
        return cache?.errors?.firstOrNull {
            // Segment ids are compared as strings; an error on another segment is never picked,
            // even when its code matches.
            if (segmentId != null && it.segmentId.toString() != segmentId) {
                return@firstOrNull false
            }
            (it.code == AncillaryErrorCode.PRDS_0081.code || it.code == AncillaryErrorCode.PRDS_0084.code) && it.description.isNotNullOrEmpty()
        }?.description
    }

    /**
     * Sends a card click to trackMenuItemAction, along with the cached cart, passengers and the
     * environmental offers matched against that cart.
     */
    fun trackAncillaryClick(ancillary: Ancillary) {
        val cart = ancillariesPurchaseRepository.getCachedCart(shopIdFlow.value)
        val passengers = ancillariesPurchaseRepository.getPassengers(shopIdFlow.value)
        val environmentalOfferedProducts = findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopIdFlow.value),
            cart)
        eventTracking.trackMenuItemAction(
            origin = input.entryPoint,
            item = ancillary,
            cartResponse = cart,
            environmentalBundles = environmentalOfferedProducts,
            passengers = passengers
        )
    }

    /**
     * Sends the same cached cart, passengers and environmental offers to trackGoToPaymentAction.
     */
    fun trackPageView() {
        val cart = ancillariesPurchaseRepository.getCachedCart(shopIdFlow.value)
        val passengers = ancillariesPurchaseRepository.getPassengers(shopIdFlow.value)
        val environmentalOfferedProducts = findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopIdFlow.value),
            cart)
        eventTracking.trackGoToPaymentAction(
            origin = input.entryPoint,
            cartResponse = cart,
            environmentalBundles = environmentalOfferedProducts,
            passengers = passengers
        )
    }

    /**
     * Reports the product class through trackRemoveAction, along with the current cached cart,
     * passengers and environmental offers.
     */
    fun trackProductView(productClass: ProductClass) {
        val cart = ancillariesPurchaseRepository.getCachedCart(shopIdFlow.value)
        val passengers = ancillariesPurchaseRepository.getPassengers(shopIdFlow.value)
        val environmentalOfferedProducts = findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopIdFlow.value),
            cart)
        eventTracking.trackRemoveAction(
            origin = input.entryPoint,
            itemType = productClass,
            cartResponse = cart,
            environmentalBundles = environmentalOfferedProducts,
            passengers = passengers
        )
    }

    /**
     * Only the entry point is sent; no cart or passenger data is read.
     */
    fun trackGtmEvent() {
        gtmEventTracking.trackExtraOptionsView(input.entryPoint)
    }

    /**
     * The flag goes up synchronously before the coroutine starts, so the UI can react before the
     * new shop begins. startNewShop receives input.passengerList after filterPassengers.
     */
    fun setLmpuOversellingError() {
        mutableOversellingError.value = true
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingLiveData.increment()
            try {
                ancillariesPurchaseRepository.startNewShop(shopIdFlow.value, input.passengerList.filterPassengers())
            } catch (exception: Exception) {
                // postValue delivers the failure to exceptionData, and the counter below still
                // comes down because the exception is caught.
                exceptionLiveData.postValue(exception)
            }
            waitingLiveData.decrement()
        }
    }

    /**
     * Trip and CheckIn show the message only when the variation equals the VARIATION_A_YELLOW key,
     * so a null variation hides it; every other entry point always shows it.
     */
    fun shouldShowVariation(): Boolean {
        return when (input.entryPoint) {
            is AnalyticsCheckoutFlow.Trip, is AnalyticsCheckoutFlow.CheckIn -> flagVariation == OptimizelyVariationType.VARIATION_A_YELLOW.key
            else -> true
        }
    }

    /**
     * Sends the conversion event with the flow name and the product code from
     * hubEventParamUseCase, using an empty string when the code is null.
     */
    fun trackConversionClick(productClass: ProductClass) {
        optimizelyRepository.trackEvent(
            OptimizelyEventType.ANCILLARY_CLICK_CONVERSION,
            mapOf(
                OptimizelyEventProperty.FLOW to input.entryPoint.flowName,
                OptimizelyEventProperty.PRODUCT_CODE to hubEventParamUseCase.getProductClassCode(productClass).orEmpty()
            )
        )
    }
}
