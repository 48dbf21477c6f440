/*
 * Drives a bundle-selection screen for one shop, segment, connection and passenger. Repository
 * flows for the reservation, the available ancillaries and the cart become state flows for the
 * route labels, the bundle cards, the selected bundle id and the bag allowance. Selecting a bundle
 * records the id and starts a cart update that, on one specific error, recreates the shop and adds
 * the bundle again. Building the cards also refills kpiData, which every public tracking method
 * reads, so tracking has data only after cards exist. updateOutput publishes a checkout intent and
 * logs an Optimizely event, and waitingLiveData counts running network work.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleEventTracking
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleGTMEventTracking
import com.garneren.mobile.android.ancillaries.bundles.extensions.getBundleDrawableRes
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.ancillaries.bundles.model.BundleCardData
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatAlternatePrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.toBagAllowances
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toTitleCase
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCompensationProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * contextRepository is a plain constructor parameter, not a property, so it can only be used
 * during construction; the bag allowance coroutine in init captures it.
 */
internal class BundleViewModel(
    private val input: AncillariesInput,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    contextRepository: IContextRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val ancillariesActionCallback: IAncillariesActionCallback,
    private val tracking: BundleEventTracking,
    private val gtmTracking: BundleGTMEventTracking,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val waitingLiveData: WaitingLiveData,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Written only by updateOutput; observers receive the checkout intent through output.
     */
    private val outputLiveData: MutableLiveData<AncillariesOutput> = MutableLiveData()
    /**
     * Both labels stay empty until a reservation containing input.segmentId arrives.
     */
    private val firstSegmentLabel: MutableStateFlow<String> = MutableStateFlow("")
    val firstSegmentLabelState: StateFlow<String> = firstSegmentLabel.asStateFlow()
    private val secondSegmentLabel: MutableStateFlow<String> = MutableStateFlow("")
    val secondSegmentLabelState: StateFlow<String> = secondSegmentLabel.asStateFlow()
    private val bundleCards: MutableStateFlow<List<BundleCardData>> = MutableStateFlow(emptyList())
    val bundleCardsState: StateFlow<List<BundleCardData>> = bundleCards.asStateFlow()
    /**
     * Null means no selection. selectBundle sets it and clearCart resets it.
     */
    private val selectedBundleId: MutableStateFlow<String?> = MutableStateFlow(null)
    val selectedBundleIdState: StateFlow<String?> = selectedBundleId
    /**
     * Pairs the full card list with the selected card. The second value is null when nothing is
     * selected or when the selected id is no longer among the rebuilt cards.
     */
    val bundleCardFlow = combine(
        bundleCardsState,
        selectedBundleIdState
    ) { cards, selectedId ->
        cards to cards.find { it.bundleId == selectedId }
    }
    private val bagAllowance: MutableStateFlow<BagAllowance?> = MutableStateFlow(null)
    val bagAllowanceState: StateFlow<BagAllowance?> = bagAllowance.asStateFlow()
    /**
     * Parallel to the card list: cleared and refilled on every rebuild, holding one entry per
     * displayed card in the same order. It is a plain list mutated from collectors.
     */
    private val kpiData: ArrayList<BundleDataForKpi> = ArrayList<BundleDataForKpi>()

    /**
     * Holds the raw numeric price and product classes that the formatted BundleCardData strings do
     * not keep.
     */
    private data class BundleDataForKpi(val bundleId: String, val code: String, val price: Double, val currency: String, val productsClass: List<String>)

    val output: LiveData<AncillariesOutput>
        get() = outputLiveData
    val waiting: LiveData<Boolean>
        get() = waitingLiveData

    init {
        // Retrieving labels segments
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // mapLatest is used only for its side effects, and collect() drives it. A null
            // reservation or a missing segment returns early, so the labels keep their previous
            // values.
            ancillariesPurchaseRepository.getReservationFlow(input.shopId).mapLatest { reservation ->
                val reservation = reservation ?: return@mapLatest
                val selected = reservation.segments?.find { it.id == input.segmentId } ?: return@mapLatest
                firstSegmentLabel.emit("${selected.originCity} (${selected.originCode})")
                secondSegmentLabel.emit("${selected.destinationCity} (${selected.destinationCode})")
            }.collect()
        }
        // populate bundles list
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // combine emits only after both flows have produced a value, then again on each
            // emission of either one, and every emission rebuilds the whole card list.
            combine(
                ancillariesPurchaseRepository.getAvailableAncillariesFlow(input.shopId),
                ancillariesPurchaseRepository.getCartFlow(input.shopId),
            ) { bundles, cart ->
                buildBundleCards(bundles, cart)
            }.collect {
                // An empty result is dropped, so cards already shown stay on screen.
                if (it.isNotEmpty()) {
                    bundleCards.emit(it)
                    // Auto-selects only when exactly one card exists and nothing is selected.
                    // isNullOrEmpty also treats an empty id as no selection. The selection
                    // triggers the cart update in selectBundle.
                    if (it.size == 1 && selectedBundleId.value.isNullOrEmpty()) {
                        it.firstOrNull()?.let { card ->
                            selectBundle(card.bundleId)
                        }
                    }
                }
            }
        }
        // bag info
        viewModelScope.launch {
            // Picks the first allowance whose connectionId matches input.connectionId, or emits
            // null when none does.
            val passengers = ancillariesPurchaseRepository.getPassengers(input.shopId)
            bagAllowance.emit(
                passengers.toBagAllowances(
                    contextRepository.isNotRestrictedMarket()
                ).firstOrNull { it.connectionId == input.connectionId }
            )
        }
    }

    fun selectBundle(bundleId: String) {
        // The id is set before the cart call, so the UI reflects the choice while the update runs.
        // A null input.passengerId is sent as an empty string.
        selectedBundleId.value = bundleId
        addBundleToCart(bundleId, input.passengerId.orEmpty(), input.shopId)
    }

    fun trackBundleDisplay() {
        // Does nothing when no bundle is selected or when the selected id has no kpiData entry.
        getSelectedBundleKpiData()?.let {
            tracking.trackBundleScreenView(
                bundleName = it.code,
                productClassList = it.productsClass,
                price = it.price,
                priceCurrency = it.currency,
            )
        }
    }

    fun trackProductSelected(productClass: ProductClass) {
        getSelectedBundleKpiData()?.let {
            tracking.trackBundleChange(
                bundleName = it.code,
                productName = productClass.className,
                productClassList = it.productsClass,
                price = it.price,
                priceCurrency = it.currency,
            )
        }
    }

    /**
     * Reports the removed product class through the more-info tracking event, with the same bundle
     * fields as the other events.
     */
    fun trackProductRemoved(productClass: ProductClass) {
        getSelectedBundleKpiData()?.let {
            tracking.trackBundleMoreInfo(
                bundleName = it.code,
                productName = productClass.className,
                productClassList = it.productsClass,
                price = it.price,
                priceCurrency = it.currency,
            )
        }
    }

    fun trackBundleValidation() {
        getSelectedBundleKpiData()?.let {
            tracking.trackBundleContinue(
                bundleName = it.code,
                productClassList = it.productsClass,
                price = it.price,
                priceCurrency = it.currency,
            )
        }
        // The GTM event is sent even when the selected bundle has no kpiData entry.
        gtmTracking.trackBundleDetails(input.entryPoint)
    }

    /**
     * Names and prices keep kpiData order. The currency comes from the first entry with a
     * non-empty one, so entries with "" and "EUR" give "EUR", and an empty kpiData gives "".
     */
    fun trackBundlesDisplayed() {
        tracking.trackBundleMenuView(
            bundleNames = kpiData.map { it.code },
            bundlePrices = kpiData.map { it.price },
            priceCurrency = kpiData.firstOrNull { it.currency.isNotNullOrEmpty() }?.currency.orEmpty(),
        )
        gtmTracking.trackBundleMenu(input.entryPoint)
    }

    fun trackBundleClick(bundleId: String) {
        kpiData.find { it.bundleId == bundleId }?.let {
            tracking.trackBundleSelection(
                bundleName = it.code,
                price = it.price,
                priceCurrency = it.currency,
            )
        }
    }

    /**
     * Opens the seat flow for the same segment and connection, with no follow-up action.
     */
    fun createSeatMapIntent(context: Context): Intent = ancillariesPurchaseRepository.getAncillaryIntent(
        context = context,
        pnr = input.shopId,
        productClass = ProductClass.SEAT,
        analyticsFlow = input.entryPoint,
        nextAction = AncillariesInput.NextAction.None,
        segmentId = input.segmentId,
        connectionId = input.connectionId
    )

    /**
     * The selection is cleared synchronously. The refresh runs in a new scope rather than
     * viewModelScope, so clearing the view model does not cancel it.
     */
    fun clearCart() {
        selectedBundleId.value = null
        CoroutineScope(dispatcher.mainImmediateDispatcher).launch {
            try {
                // The increment sits inside try, so finally always balances it, and any refresh
                // failure is swallowed.
                waitingLiveData.increment()
                ancillariesPurchaseRepository.refreshReservation(input.shopId)
            } catch (e: Exception) {
                // errors are ignored
            } finally {
                waitingLiveData.decrement()
            }
        }
    }

    fun updateOutput(context: Context) {
        // Reads only cached values and does not fetch, so a cart or reservation that was never
        // loaded reaches the callback as null or empty strings.
        val cart = ancillariesPurchaseRepository.getCachedCart(input.shopId)
        val checkoutIntent = ancillariesActionCallback.buildCheckoutIntent(
            context = context,
            shopId = input.shopId,
            bookingCode = ancillariesPurchaseRepository.getReservation(input.shopId)?.bookingCode.orEmpty(),
            lastName = ancillariesPurchaseRepository.getPassengers(input.shopId).firstOrNull()?.lastName.orEmpty(),
            entryPoint = input.entryPoint,
            response = cart,
            offeredProducts = findEnvironmentalOfferedProducts(ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId), cart)
        )
        outputLiveData.value = AncillariesOutput(checkoutIntent)
        // Tracking uses the same cached cart that went into the checkout intent.
        trackAncillarySelection(cart)
    }

    private fun buildBundleCards(
        bundles: AvailableAncillariesResponse?,
        cart: CartResponse?
    ): List<BundleCardData> {
        // Cleared first so kpiData matches only this build. Bundles skipped by mapNotNull add
        // nothing, so kpiData and the returned cards stay aligned.
        kpiData.clear()
        // The numeric segmentId is compared as text with input.segmentId, and compensation
        // products are excluded.
        return bundles?.offeredProducts?.bundledAncillaryList
            ?.filter { it.segmentId.toString() == input.segmentId && !it.isCompensationProduct() }
            ?.mapNotNull { bundle ->
                val bestPrice = bundle.priceList.firstOrNull {
                    it.isCurrency()
                }
                val price = bestPrice?.formatPrice().orEmpty()
                val alternatePrice = bestPrice?.formatAlternatePrice().orEmpty()
                // A name is shown only when the bundle covers one distinct passenger. Ids [p1, p1]
                // resolve p1's full name, and [p1, p2] give null.
                val passengerName = bundle.ancillaryProductList.map { it.passengerId }.distinct()
                    .takeIf { it.count() == 1 }?.let { ids ->
                        ancillariesPurchaseRepository.getPassengers(input.shopId)
                            .firstOrNull { pax -> pax.id == ids.first() }?.fullName
                    }

                // Products are grouped by their class string, so each class yields at most one
                // item. Classes other than the four handled below are dropped through the else
                // branch.
                val productClassBundles = bundle.ancillaryProductList.groupBy { it.productClass }
                val ancillaryItems = productClassBundles.mapNotNull { (productClass, products) ->
                    when (productClass) {
                        ProductClass.SEAT.className -> {
                            // Seat details come from the cart, not the bundle. Seat offers in row
                            // 12, columns A and B, give the zone "12A, 12B", and a missing row or
                            // column adds nothing.
                            val seatOffers = cart?.productList?.filter { it.productClass == productClass }
                                ?.filterIsInstance<ProductOffer.SeatOffer>()
                                .orEmpty()
                            val zone = seatOffers.joinToString(", ") { "${it.rowNumber?.toString().orEmpty()}${it.columnCode.orEmpty()}" }
                            // The type is the title-cased name of the first seat offer only.
                            val type = seatOffers.firstOrNull()?.name.orEmpty().toTitleCase()
                            AncillaryItem.SeatItem(zone, type)
                        }
                        ProductClass.LUGGAGE.className -> {
                            val baggageOffers = cart?.productList?.filter { it.productClass == productClass }
                                ?.filterIsInstance<ProductOffer.BaggageOffer>()
                                .orEmpty()
                            // A null amount counts as one bag, so amounts 2 and null total 3. The
                            // name comes from the first baggage offer.
                            AncillaryItem.BaggageItem(baggageOffers.sumOf { it.amount ?: 1 }, baggageOffers.firstOrNull()?.name.orEmpty())
                        }
                        ProductClass.LOUNGE.className -> {
                            val loungeOffer = cart?.productList?.find { it.productClass == productClass }
                            // A matching cart product that is not a LoungeOffer yields an empty
                            // description.
                            AncillaryItem.LoungeItem(description = (loungeOffer as? ProductOffer.LoungeOffer)?.name ?: "")
                        }
                        ProductClass.MEAL.className -> {
                            val mealOffer = cart?.productList?.find { it.productClass == productClass }
                            AncillaryItem.MealItem(
                                name = (mealOffer as? ProductOffer.MealOffer)?.name ?: "",
                                description =(mealOffer as? ProductOffer.MealOffer)?.description?: "",
                                note = products.firstOrNull()?.imageUrl
                            )
                        }
                        else -> null
                    }
                }

                // Product names are deduplicated in order, so "Seat", "Seat", "Meal" gives "Seat +
                // Meal".
                val label = bundle.ancillaryProductList.map { it.name }.distinct().joinToString(" + ")
                val drawableResId = ancillaryItems.getBundleDrawableRes()

                // A bundle without any price nor id is not displayed
                if (listOf(price, alternatePrice, bundle.productId.orEmpty()).none { it.isNotNullOrEmpty() }) {
                    return@mapNotNull null
                }

                // Classes are kept per product, duplicates included, and null classes are dropped.
                val productList : List<String> = bundle.ancillaryProductList.mapNotNull { it.productClass }
                kpiData.add(
                    BundleDataForKpi(
                        bundleId = bundle.productId.orEmpty(),
                        code = bundle.code.orEmpty(),
                        price = bestPrice?.amount ?: 0.0,
                        currency = bestPrice?.currencyCode.orEmpty(),
                        productsClass = productList
                    )
                )

                BundleCardData(
                    bundleId = bundle.productId.orEmpty(),
                    paxNumber = bundle.ancillaryProductList.map { it.passengerId }.distinct().count(),
                    title = bundle.code.orEmpty(),
                    desc = label,
                    actualPrice = price,
                    initialPrice = alternatePrice,
                    passengerName = passengerName,
                    ancillaryItems = ancillaryItems,
                    imageCardId = drawableResId
                )
            }.orEmpty()
    }

    private fun addBundleToCart(bundleId: String, passengerId: String, shopId: String) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // On each path through this block the counter is decremented exactly once: either at
            // the early return or in the final finally.
            waitingLiveData.increment()
            var exception: Exception? = null
            // Set when the shop had to be recreated, the bundle is then added again
            var retry = false
            try {
                ancillariesPurchaseRepository.refreshReservation(shopId)
                // The reservation is refreshed before the add, so the add is made against current
                // shop state.
                ancillariesPurchaseRepository.addProductsToCart(
                    shopId,
                    listOf(
                        ProductToAdd(
                            productClass = ProductClass.BUNDLE.className,
                            productId = bundleId,
                            passengerId = passengerId,
                        )
                    )
                )
            } catch (e: Exception) {
                exception = e
                // A retry happens only when the first listed API error carries the PRDS_0001 code,
                // compared without case. Any other failure keeps its exception.
                if(e is AncillaryOfferApiExceptionList &&
                    AncillaryErrorCode.PRDS_0001.code.equals(e.exceptions.firstOrNull()?.code, ignoreCase = true)){
                    retry = true
                    try {
                        ancillariesPurchaseRepository.postShop(shopId)
                        // A successful postShop clears the error so the flow continues to the
                        // second attempt. A failing postShop replaces it.
                        exception = null
                    }catch (e : Exception){
                        exception = e
                    }
                }
            }
            // Any remaining failure ends the update here, and the reservation detail is not
            // fetched.
            if(exception != null) {
                waitingLiveData.decrement()
                return@launch
            }
            try {
                // The second attempt repeats the refresh and add in the same order as the first.
                // Its failures are swallowed by the catch below.
                if (retry) {
                    ancillariesPurchaseRepository.refreshReservation(shopId)
                    ancillariesPurchaseRepository.addProductsToCart(
                        shopId,
                        listOf(
                            ProductToAdd(
                                productClass = ProductClass.BUNDLE.className,
                                productId = bundleId,
                                passengerId = passengerId,
                            )
                        )
                    )
                }
                // Runs after a first-try success and after a retry alike, fetching reservation
                // detail once the cart holds the bundle.
                ancillariesPurchaseRepository.getReservationDetail(shopId)
            } catch (e: Exception) {
                // errors are ignored
            } finally {
                waitingLiveData.decrement()
            }
        }
    }

    private fun trackAncillarySelection(cart: CartResponse?) {
        val paxList = ancillariesPurchaseRepository.getPassengers(input.shopId)
        // Keeps only products tied to a bundle and drops environmental offers. A null cart stays
        // null.
        val filteredCart = cart?.copy(
            productList = cart.productList.filter {
                it.bundleId != null && it !is ProductOffer.EnvironmentalOffer
            },
        )
        // Only the "pn_sku" entry of the built parameters is used, and it is null when the map
        // lacks that key.
        val sku =
            ancillariesCommonEventParamUseCase.buildSkuParams(null, filteredCart, emptyList())["pn_sku"]

        // A missing SKU is sent as the text "null" and sets ADD_TO_CART to false.
        optimizelyRepository.trackEvent(
            OptimizelyEventType.ANCILLARY_SELECTION,
            mapOf(
                OptimizelyEventProperty.TYPE to "BUN",
                OptimizelyEventProperty.FLOW to input.entryPoint.flowName,
                OptimizelyEventProperty.SKU to sku.toString(),
                OptimizelyEventProperty.ADD_TO_CART to (sku != null) as Any,
                OptimizelyEventProperty.ENTRY_POINT to (when (input.entryPoint.entryPoint) {
                    // Only the three listed entry points map to a name. Every other entry point
                    // sends an empty string.
                    AnalyticsEntryPoint.NBA_TRIP_LIST -> "nba_trip_list"
                    AnalyticsEntryPoint.NBA_TRIP_DETAIL -> "nba_trip_detail"
                    AnalyticsEntryPoint.NBA_TIME_LINE -> "nba_timeline"
                    else -> ""
                }),
                OptimizelyEventProperty.PASSENGER_COUNT to paxList.size as Any,
            )
        )
    }

    /**
     * Returns null when nothing is selected or when the selection is not among the cards from the
     * latest build.
     */
    private fun getSelectedBundleKpiData() : BundleDataForKpi? {
        return kpiData.find { it.bundleId == selectedBundleId.value }
    }
}
