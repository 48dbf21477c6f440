/*
 * Loads the Wifi offers for a reservation and turns them into one tab per segment and, for each
 * passenger, a list of owned products and purchasable offers that the screen can select. The
 * loaded backend offers and the two state flows, segments and paxOffers, are filled once in init.
 * Every later step reads from them: tabs, the selected tab index, the total price and the
 * per-segment passenger lists are all derived flows. selectProduct rewrites paxOffers when the
 * user makes a choice. validateCart then compares that choice with the cached cart, replaces the
 * cart's Wifi products if they differ, tracks the purchase and exits, bracketing its work with
 * waitingState acquire and release.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.WifiPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.WifiPurchaseGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.model.WifiPaxOffer
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for managing Wifi purchase flow, including segments, offers, cart updates and manage tracking.
 *
 * @param input [AncillariesInput] containing reservation details and the initial segment ID.
 * @property ancillaryPurchaseRepository Business repository to fetch and manipulate offers.
 */
class WifiPurchaseViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    optimizelyRepository: IOptimizelyRepository,
    private val dispatcher: DispatcherProvider,
    private val wifiPurchaseEventTracking: WifiPurchaseEventTracking,
    private val wifiPurchaseGtmEventTracking: WifiPurchaseGTMEventTracking,
    firebaseRepository: IFirebaseRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillaryPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {

    /**
     * The shop id is the key passed to every cached cart, reservation and passenger lookup;
     * validateCart and isSelectionInCart read input.shopId directly, which is the same value.
     */
    private val reservationId = input.shopId
    /**
     * Stays empty until init finishes loading, and then holds only reservation segments that have
     * at least one Wifi offer.
     */
    private val segments = MutableStateFlow<List<WifiSegment>>(emptyList())
    /**
     * Holds the selection state for the screen: selectProduct replaces it, and totalPrice and
     * getPaxOffersForCurrentIndex re-emit from it.
     */
    private val paxOffers = MutableStateFlow<List<WifiPaxOffer>>(emptyList())
    /**
     * A plain var, not a flow, so totalPrice only sees the loaded offers because init assigns this
     * before it assigns paxOffers.
     */
    private var wifiOffers = emptyList<ProductOffer.WifiOffer>()

    /**
     * Flow of tabs, one per segment
     */
    val tabs: Flow<ImmutableList<TrinityTabData>> = segments.map { segments ->
        segments.map { segment ->
            TrinityTabData(
                title = segment.title
            )
        }.toImmutableList()
    }

    /**
     * Flow of the tab index of the initially selected segment
     */
    val selectedTabIndex: Flow<Int> = segments.map { segments ->
        segments.indexOfFirst { it.id == input.segmentId }
    }.distinctUntilChanged()

    /**
     * Flow of total price cart for the selected product offers
     */
    val totalPrice: Flow<TotalPriceData> = paxOffers.map { paxOffers ->
        // Ids of the selected wifi product offers
        val wifiOffersProduct = paxOffers
            .flatMap { it.offers }
            .filterIsInstance<WifiPaxOffer.WifiProduct.Offer>()
            .filter { it.selected }
            .map { it.id }
        // Selected UI offer ids are matched back to backend offers by productId to get their price
        // lists.
        val offers = wifiOffers.filter { it.productId in wifiOffersProduct }

        // When nothing is selected, or no selected id matches a backend offer, the result is
        // flagged as having no products instead of carrying zero amounts.
        if (offers.isNotEmpty()) {
            // Each offer contributes the amount of its first currency price, or 0.0 if it has
            // none; for example, selected offers priced 10.0 and 5.5 give 15.5.
            val totalCurrency =
                offers.sumOf { it.priceList.firstOrNull { price -> price.isCurrency() }?.amount ?: 0.0 }
            // The code is taken from the first selected offer that has a non-empty currency code,
            // and it is null if no offer has one.
            val currencyCode =
                offers.mapNotNull { it.priceList.firstOrNull { price -> price.isCurrency() }?.currencyCode }
                    .firstOrNull { it.isNotNullOrEmpty() }
            // Miles are summed the same way, so an offer at 2000 miles plus one with no miles
            // price gives 2000.
            val totalMiles =
                offers.sumOf { it.priceList.firstOrNull { price -> price.isMiles() }?.milesAmount ?: 0 }
            TotalPriceData(
                monetaryAmount = totalCurrency,
                currencyCode = currencyCode,
                milesAmount = totalMiles,
            )
        } else {
            TotalPriceData(noProducts = true)
        }
    }

    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingState.acquire()
            // Any exception from loading is swallowed into an empty list, so a failed load and a
            // load with no offers both end in the NoOffersFound error below.
            val product =
                try {
                    ancillaryPurchaseRepository.loadProductOffer(
                        input.shopId,
                        ProductClass.WIFI
                    )?.productList?.filterIsInstance<ProductOffer.WifiOffer>()
                        ?: emptyList()
                } catch (_: Exception) {
                    emptyList()
                }

            wifiOffers = product

            // The early return skips the release at the end of the block, so the waiting state has
            // to be released here first.
            if (wifiOffers.isEmpty()) {
                mutableErrors.emit(AncillariesErrors.NoOffersFound(productClass = ProductClass.WIFI))
                waitingState.release()
                return@launch
            } else {
                // Wifi products already in the cached cart are used by buildPaxOffers to preselect
                // offers and lock the others.
                val cartOffers =
                    this@WifiPurchaseViewModel.ancillaryPurchaseRepository.getCachedCart(reservationId)?.productList?.filterIsInstance<ProductOffer.WifiOffer>()
                        ?: emptyList()

                // Tabs follow the reservation's segment order, but a segment is kept only if some
                // Wifi offer points at its id; the title joins the cities, for example "Paris -
                // Nice".
                val segmentPurchase =
                    this@WifiPurchaseViewModel.ancillaryPurchaseRepository.getReservation(reservationId)?.segments?.filter { segment ->
                        wifiOffers.any { it.segmentId == segment.id }
                    }?.map {
                        WifiSegment(
                            id = it.id,
                            title = "${it.originCity} - ${it.destinationCity}"
                        )
                    }

                // A null reservation leaves no tabs, and selectedTabIndex then emits -1 because
                // indexOfFirst finds no match.
                segments.value = segmentPurchase ?: emptyList()

                // This is assigned after wifiOffers, so the totalPrice emission it triggers prices
                // against the loaded offers.
                paxOffers.value =
                    buildPaxOffers(
                        this@WifiPurchaseViewModel.ancillaryPurchaseRepository.getPassengers(reservationId),
                        wifiOffers,
                        cartOffers
                    )
            }

            waitingState.release()
        }
    }

    /**
     * Builds a list of passenger offers, including both available offers and already owned Wifi products.
     *
     * @param paxList Passengers in the reservation
     * @param offers Wifi offers from the backend
     * @param offersInCart Offers already in the cart
     */
    fun buildPaxOffers(
        paxList: List<AncillariesPassenger>,
        offers: List<ProductOffer.WifiOffer>,
        offersInCart: List<ProductOffer.WifiOffer>
    ): List<WifiPaxOffer> {
        // mapNotNull drops passengers who end up with nothing to show, so the result can be
        // shorter than paxList.
        return paxList.mapNotNull { ancillariesPassenger ->

            // Filter available offers for this passenger
            val validOffers = offers.filter {
                // An offer belongs to a passenger only by matching passengerId, and offers coded
                // "Basic Messaging" are excluded whatever their case.
                it.passengerId == ancillariesPassenger.id && !it.code.equals(
                    "Basic Messaging",
                    ignoreCase = true
                )
            }

            // Extract already owned Wifi products
            val ownedProducts = ancillariesPassenger.products.wifi
                .groupBy { it.code to it.segmentId }
                .map { (key, details) ->
                    val name = details.firstOrNull { it.name.isNotNullOrEmpty() }?.name ?: ""
                    // Owned items are grouped by code and segment, so two owned entries with the
                    // same code on one segment become a single row with amount 2; the title is the
                    // first non-empty name in the group, or "" if there is none.
                    WifiPaxOffer.WifiProduct.BoughtProduct(
                        segmentId = key.second,
                        title = name,
                        amount = details.size
                    )
                }

            // A passenger is kept if either list is non-empty, so someone with only owned products
            // still gets a row.
            if (validOffers.isEmpty() && ownedProducts.isEmpty()) {
                // Skip passenger if there are no offers or owned products to display
                null
            } else {
                WifiPaxOffer(
                    id = ancillariesPassenger.id,
                    paxName = ancillariesPassenger.fullName,
                    paxTierLevelIconId = ancillariesPassenger.tierLevel?.let {
                        // Passengers without a tier level get a null icon.
                        it.getFlyingBlueTierDrawable(
                        )
                    },
                    offers = (ownedProducts + validOffers.map { offer ->
                        val alreadyInCart = offersInCart.any {
                            // An offer counts as already in the cart when a cart offer has the
                            // same passenger, segment and code, and it is then shown as selected.
                            it.passengerId == ancillariesPassenger.id &&
                                    it.segmentId == offer.segmentId &&
                                    it.code == offer.code
                        }

                        // Any cart offer for this passenger and segment blocks the other offers
                        // there, whatever its code. For example, with code A in the cart on S1,
                        // offer A is selected and enabled, offer B on S1 is disabled, and offers
                        // on S2 stay enabled.
                        val canNotBePurchasable = offersInCart.any {
                            it.passengerId == ancillariesPassenger.id &&
                                    it.segmentId == offer.segmentId
                        }

                        // Missing backend fields become empty strings. Owned products are listed
                        // before the purchasable offers in the resulting list.
                        WifiPaxOffer.WifiProduct.Offer(
                            id = offer.productId ?: "",
                            code = offer.code ?: "",
                            segmentId = offer.segmentId ?: "",
                            title = offer.name ?: "",
                            currencyPrice = offer.priceList.firstOrNull { it.isCurrency() }
                                ?.let { it.formatPrice() },
                            milesPrice = offer.priceList.firstOrNull { it.isMiles() }
                                ?.let { it.formatMiles() },
                            selected = alreadyInCart,
                            enable = alreadyInCart || canNotBePurchasable.not()
                        )
                    }).toImmutableList()
                )
            }
        }
    }

    /**
     * Filters passenger offers for a specific segment index.
     *
     * @param index Index of the selected segment tab.
     * @return Flow of filtered [WifiPaxOffer] for that segment.
     */
    fun getPaxOffersForCurrentIndex(index: Int): Flow<List<WifiPaxOffer>> {
        // The index is resolved against segments once, when this is called, so the returned flow
        // keeps filtering by that segment even if segments changes later.
        val segment = segments.value.getOrNull(index)
        return paxOffers.map { paxList ->
            paxList.mapNotNull { paxOffers ->
                val filteredOffers = paxOffers.offers.filter { it.segmentId == segment?.id }
                // Passengers with no entries on this segment are left out of the emitted list.
                paxOffers
                    .takeIf { filteredOffers.isNotEmpty() }
                    ?.copy(offers = filteredOffers.toImmutableList())
            }
        }
    }

    /**
     * Tracks the continue action.
     */
    fun trackContinue() {
        wifiPurchaseGtmEventTracking.trackOverlayView()
    }

    /**
     * Tracks the page view of the Wifi purchase screen.
     */
    fun trackPageView() {
        // The entry point comes from the input the screen was opened with.
        wifiPurchaseGtmEventTracking.trackPageView(input.entryPoint)
    }

    /**
     * Marks/unmarks a product as selected for a given segment and passenger.
     * Other offers in the same segment are deselected, and disabled while a product is selected.
     *
     * @param productId Selected product ID
     * @param segmentId Associated segment ID
     * @param paxId Associated passenger ID
     * @param select Whether the product is being selected or deselected
     */
    fun selectProduct(productId: String, segmentId: String, paxId: String, select: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Only the matching passenger is rewritten, and owned products pass through unchanged.
            // Selecting B on S1 selects B and disables the rest of S1; deselecting B re-enables
            // every offer on S1, which replaces the enable flags that were set from the cart.
            paxOffers.value = paxOffers.value.map { offers ->
                if (offers.id != paxId) return@map offers
                offers.copy(
                    offers = offers.offers.map { wifiOffer ->
                        if (wifiOffer !is WifiPaxOffer.WifiProduct.Offer) return@map wifiOffer
                        if (wifiOffer.segmentId == segmentId && wifiOffer.id == productId) {
                            // If this is the selected product
                            wifiOffer.copy(selected = select, enable = true)
                        } else if (wifiOffer.segmentId == segmentId) {
                            // If it's another product in the same segment, disable if something is selected
                            wifiOffer.copy(selected = false, enable = !select)
                        } else {
                            // Products from other segments remain unchanged
                            wifiOffer
                        }
                    }.toImmutableList()
                )
            }
        }
    }

    /**
     * Validates the cart by:
     *  - Removing previous offers and adding selected offers, when the selection differs from the cart
     *  - Tracks purchase ("Add To Cart")
     *  - Exiting ancillary
     *
     * @param context Context used to exit the ancillary
     */
    fun validateCart(context: Context) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The finally block releases the waiting state on success and on every failure,
            // including exceptions thrown by the cart calls or by exitAncillary.
            try {
                waitingState.acquire()
                // When the selection already equals the cart, no remove or add request is sent,
                // but tracking and exit still run.
                if (!isSelectionInCart()) {
                    val selectedPaxOffers = paxOffers.value
                    val offerCart =
                        ancillaryPurchaseRepository.getCachedCart(input.shopId)?.productList?.filterIsInstance<ProductOffer.WifiOffer>()

                    // Removal happens only if the cart holds Wifi offers, and it uses the Wifi
                    // cart link href from the cached available ancillaries; if no such link
                    // exists, nothing is removed before the add.
                    if (offerCart.isNotEmptyCollection()) {
                        val offerLink =
                            ancillaryPurchaseRepository.getCachedAvailableAncillaries(input.shopId)?.links
                                ?.cartProductList
                                ?.firstOrNull { it.productClass == ProductClass.WIFI.className }

                        val productIds = offerLink?.href

                        if (productIds != null) {
                            ancillaryPurchaseRepository.removeProductFromCart(
                                listOf(productIds)
                            )
                        }
                    }

                    // One entry is built for each selected offer of each passenger. If nothing is
                    // selected, no add request is made, so the cart is only cleared.
                    val productsToAdd = mutableListOf<ProductToAdd>()

                    selectedPaxOffers.forEach { passenger ->
                        passenger.offers.filterIsInstance<WifiPaxOffer.WifiProduct.Offer>()
                            .filter { it.selected }
                            .forEach { offer ->
                                productsToAdd.add(
                                    ProductToAdd(
                                        productClass = ProductClass.WIFI.className,
                                        productId = offer.id,
                                        passengerId = passenger.id,
                                        segmentId = offer.segmentId
                                    )
                                )
                            }
                    }

                    if (productsToAdd.isNotEmpty()) {
                        ancillaryPurchaseRepository.addProductsToCart(input.shopId, productsToAdd)
                    }
                }
                trackSelection(ProductClass.WIFI)
                // The tracked total is the current value derived from paxOffers at this moment.
                val totalContextual = totalPrice.first()
                wifiPurchaseEventTracking.trackAddToCart("WIFI", totalContextual)
                exitAncillary(
                    context = context
                )
            } catch (exception: Exception) {
                // Any failure in the steps above skips tracking and exit and is reported through
                // emitError instead.
                emitError(e = exception)
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Checks whether the user's current selections match the cart content.
     * Used to avoid unnecessary updates to the cart.
     */
    private fun isSelectionInCart(): Boolean {
        // Selected offers are mapped to backend product ids by passenger, segment and code rather
        // than by the UI id, and selections without a matching backend offer are dropped.
        val selectedProductIdFromCache = mutableListOf<String>()
        paxOffers.value.forEach { passenger ->
            val selectedOffer = passenger.offers.filterIsInstance<WifiPaxOffer.WifiProduct.Offer>()
                .filter { it.selected }

            val selectedProductId = selectedOffer.mapNotNull { offer ->
                wifiOffers.firstOrNull {
                    it.passengerId == passenger.id
                            && it.segmentId == offer.segmentId
                            && it.code == offer.code
                }?.productId
            }
            selectedProductIdFromCache.addAll(selectedProductId)
        }

        // A missing cart or a cart without Wifi products counts as an empty list.
        val actualProductIdFromCart = ancillaryPurchaseRepository.getCachedCart(input.shopId)?.productList
            ?.filterIsInstance<ProductOffer.WifiOffer>()
            ?.mapNotNull { it.productId }
            ?: emptyList()

        // Order does not matter: a selection of a and b matches a cart of b and a, while one
        // selected offer against an empty cart does not match. Nothing selected with an empty cart
        // counts as a match.
        return selectedProductIdFromCache.size == actualProductIdFromCart.size &&
                selectedProductIdFromCache.containsAll(actualProductIdFromCart)
    }

    /**
     * Represents a segment with a display name for the Wifi page.
     *
     * @param id Unique segment ID
     * @param title Human-readable title displayed in the UI
     */
    private data class WifiSegment(
        val id: String,
        val title: String
    )
}
