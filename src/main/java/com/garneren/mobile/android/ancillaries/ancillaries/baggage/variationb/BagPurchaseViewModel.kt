/*
 * Drives a baggage purchase screen: on creation it loads the shop's luggage offers on the IO
 * dispatcher, derives the connection (or BTU) tabs and per-passenger bag cards from them and the
 * reservation, then moves the route from Loading to BagPurchase or Error. The connection list and
 * the card list are the two state flows everything else is derived from; the tab, summary, count
 * and total-price flows and the per-tab card flow are all built on them. The add and remove
 * actions rewrite the cards in place, and validation turns each changed item back into a cart
 * product by matching it against the stored offers. The Amex activation and special-bag actions
 * run under the base class waiting state and report through their own shared flows.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics.BagPurchaseAction
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics.BagPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.buildCabinBagItem
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.buildCheckinBagItem
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.getBagCountNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.getCabinBagCountNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.getDiscountNotifications
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.getErrorNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.getIncludedBag
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers.hasSpecialBaggageOffer
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.AmexBagBenefit
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BagNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BagRoute
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BaggageScreenVersionedTextState
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.findAccessoryItems
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.findCheckinBaggageItems
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.findHandBaggageItems
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.getCheckedBagAddedText
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.mapToBaggageScreenState
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.model.AncillariesVersionedContent
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.extensions.toAncillariesVersionedContent
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages state and user actions for the baggage purchase screen (Variation B).
 *
 * Loads the baggage offers of the shop in [input], builds one [PaxCard] per passenger with one bag
 * category per connection (or BTU): the included accessory, the cabin bag and the checked bag, the
 * last two with a quantity picker when an offer exists. The selection is priced against the offer
 * for the chosen number of bags and put into the shop's cart on validation.
 */
class BagPurchaseViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    private val brokerRepository: IBrokerRepository,
    private val bagPurchaseEventTracking: BagPurchaseEventTracking,
    private val contextRepository: IContextRepository,
    private val featureRepository: IFeatureRepository,
    optimizelyRepository: IOptimizelyRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    firebaseRepository: IFirebaseRepository,
    private val dispatcher: DispatcherProvider,
    private val stringProvider: StringProvider
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillaryPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {

    // region STATE

    private val passengers: List<AncillariesPassenger> = ancillaryPurchaseRepository.getPassengers(input.shopId)
    /**
     * Read once at construction and never refreshed, so a reload after the Amex activation still
     * uses this reservation for tabs, BTU lookups and broker parameters; every use handles it
     * being null.
     */
    val reservation: AncillariesReservation? = ancillaryPurchaseRepository.getReservation(input.shopId)

    /**
     * The shop's baggage offers, one per passenger, connection (or BTU), code and quantity, sorted
     * by quantity. Replaced on each load.
     */
    val baggageOfferStates = mutableListOf<ProductOffer.BaggageOffer>()

    /**
     * Written only by buildState; its order (reservation order, filtered to connections with an
     * offer) is the order of the tabs and of each card's bag categories.
     */
    private val connections = MutableStateFlow<List<BagConnection>>(emptyList())
    /**
     * One card per passenger, rebuilt on every load and rewritten by updateBagOffer;
     * launchValidateCart reads its current value to build the cart.
     */
    private val paxCards = MutableStateFlow<List<PaxCard>>(emptyList())

    /**
     * Starts at Loading and is set back to Loading at the start of every load, including the
     * reload after the Amex activation.
     */
    private val mutableRoute = MutableStateFlow(BagRoute.Loading)
    val routeFlow: Flow<BagRoute> = mutableRoute

    /**
     * These four flows are built from the shared connection and card state rather than held
     * separately, so they follow every load and every bag change without extra bookkeeping.
     */
    val tabsFlow: Flow<ImmutableList<TrinityTabData>> = ConnectionTabsFlow(connections)
    val bagSummaryFlow: Flow<String> = ConnectionTextFlow(connections)
    val bagCountFlow: Flow<Int> = ConnectionIndexFlow(connections, this, input)
    val totalPriceFlow: Flow<TotalPriceData> = BagPurchaseViewModelMapFlow(paxCards, this)

    /**
     * Stays null until the first load that returns at least one baggage offer.
     */
    private val bagTextState = MutableStateFlow<BaggageScreenVersionedTextState?>(null)
    val bagTextStateFlow: Flow<BaggageScreenVersionedTextState?> = bagTextState

    private val mutableBagNotifications = MutableStateFlow<List<BagNotification>>(emptyList())
    val bagNotifications: StateFlow<List<BagNotification>> = mutableBagNotifications

    /** True when the shop offers special baggage (never in the booking flow). */
    val bagAvailabilityState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Null when the Amex feature flag is off or no offer carries an activation link with a
     * matching error.
     */
    val amexBenefitState: MutableState<AmexBagBenefit?> = mutableStateOf(null)

    /**
     * No replay, so a URI emitted while nothing collects is not delivered later; the single extra
     * buffer slot lets the emit return without waiting for a slow collector.
     */
    private val mutableSpecialBagUri = MutableSharedFlow<Uri>(extraBufferCapacity = 1)
    val specialBagUri: Flow<Uri> = mutableSpecialBagUri

    /**
     * Replay of one lets a collector that subscribes after the activation still receive the last
     * result.
     */
    private val amexActivated = MutableSharedFlow<Boolean>(replay = 1)
    val amexActivatedFlow: SharedFlow<Boolean> = amexActivated.asSharedFlow()

    /** Errors raised while activating the Amex bag. */
    private val amexErrors = MutableSharedFlow<AncillariesErrors>()
    /**
     * Kept apart from the base class errors, so only Amex activation failures arrive here.
     */
    val errorFlow: SharedFlow<AncillariesErrors> = amexErrors

    // endregion

    init {
        // The offer request starts as soon as the view model is created, before any screen
        // collects a flow.
        loadBaggageDetail()
    }

    // region LOADING

    /**
     * Loads the baggage offers and builds the passenger cards; the route goes to BagPurchase, or
     * to Error when the shop has no baggage offer or the call fails.
     */
    fun loadBaggageDetail() {
        // The whole load runs in one coroutine on the main immediate dispatcher; only the
        // repository call is moved to IO.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            mutableRoute.value = BagRoute.Loading
            try {
                // The repository call is the only step moved to the IO dispatcher; the cached-cart
                // and cached-ancillaries reads below stay on the main dispatcher.
                val response = withContext(dispatcher.ioDispatcher) {
                    ancillaryPurchaseRepository.loadProductOffer(input.shopId, ProductClass.LUGGAGE)
                }
                // A null response, a null product list or a list without baggage offers all become
                // an empty list here and so take the Error route.
                val offers = response?.productList?.filterIsInstance<ProductOffer.BaggageOffer>()
                    ?.sortedBy { it.getQuantity() }.orEmpty()
                // Returning early leaves the earlier offers, tabs and cards as they were, since
                // nothing has been cleared yet.
                if (offers.isEmpty()) {
                    mutableRoute.value = BagRoute.Error
                    return@launch
                }
                // The list is only replaced after a non-empty result, so price lookups and
                // validation never see it half filled.
                baggageOfferStates.clear()
                baggageOfferStates.addAll(offers)
                val versionedContent = response?.relatedContent.orEmpty()
                    .flatMap { it.relatedVersionedContentList }
                    .toAncillariesVersionedContent()
                // The bags already in the cart are passed to the cabin and checked item builders
                // together with the offers.
                val cart = ancillaryPurchaseRepository.getCachedCart(input.shopId)
                    ?.productList?.filterIsInstance<ProductOffer.BaggageOffer>().orEmpty()
                // Runs before the route changes, so the screen switches to BagPurchase only once
                // the tabs and cards have been emitted.
                buildState(offers, cart, versionedContent)
                mutableRoute.value = BagRoute.BagPurchase
            } catch (e: Exception) {
                // Any failure in the request, the mapping or buildState ends in the Error route;
                // the state from a previous successful load is kept.
                mutableRoute.value = BagRoute.Error
            }
        }
    }

    private suspend fun buildState(
        offers: List<ProductOffer.BaggageOffer>,
        cart: List<ProductOffer.BaggageOffer>,
        versionedContent: List<AncillariesVersionedContent>
    ) {
        // One offer with a BTU id switches the whole screen to BTU keys; for example, offers
        // carrying btuId "B1" make the tabs come from reservation.btus, and connection ids are
        // then ignored for grouping.
        val isUsingBtu = offers.any { it.btuId.isNotNullOrEmpty() }
        // Only the connections (or BTUs) that have an offer get a tab, in reservation order. The
        // tab shows "origin - destination"; the id the offers carry is kept in arrival.
        val bagConnections = if (isUsingBtu) {
            reservation?.btus.orEmpty()
                .filter { btu -> offers.any { it.btuId == btu.id } }
                .map { btu -> BagConnection(btu.destinationCity, btu.originCity, btu.id, true) }
        } else {
            reservation?.connections.orEmpty()
                .filter { connection -> offers.any { it.connectionId == connection.id } }
                .map { connection -> BagConnection(connection.destinationCity, connection.originCity, connection.id, false) }
        }
        // Emitting the tabs first means the tab flows update before the cards exist; a tab may
        // briefly have no matching category.
        connections.emit(bagConnections)

        bagTextState.value = versionedContent.mapToBaggageScreenState()
        bagAvailabilityState.value = hasSpecialBaggageOffer(
            ancillaryPurchaseRepository.getCachedAvailableAncillaries(input.shopId),
            input.entryPoint
        )
        // The feature flag is checked before any offer is scanned; with the flag off the benefit
        // is cleared even if it was set by an earlier load.
        amexBenefitState.value = if (featureRepository.isAmexBagBenefitEnabled) findAmexBenefit(offers) else null
        // Computed from the cached available ancillaries, not from the offer response just loaded.
        mutableBagNotifications.value = getCartNotifications()

        // Markets that are not restricted get metric units (kg, cm) and the others imperial units
        // (lb, in); the chosen strings are passed into the item builders as they are.
        val isMetric = contextRepository.isNotRestrictedMarket()
        val weightMetric = if (isMetric) "kg" else "lb"
        val dimensionMetric = if (isMetric) "cm" else "in"
        val cabinContent = versionedContent.findHandBaggageItems().orEmpty()
        val checkinContent = versionedContent.findCheckinBaggageItems().orEmpty()
        val accessoryContent = versionedContent.findAccessoryItems().orEmpty()
        // Passed only to the cabin bag builder; the checked bag builder does not take it.
        val isSpecialFlow = featureRepository.isPaidHandBaggageEnabled

        // Each card holds one category per tab in the same order as connections, so a tab index
        // selects the same connection in every card.
        paxCards.emit(passengers.map { pax ->
            PaxCard(
                id = pax.id,
                name = pax.fullName,
                fbIcon = pax.tierLevel?.getFlyingBlueTierDrawable(),
                bagCategories = bagConnections.map { connection ->
                    val connectionBtuId = connection.arrival
                    // A BTU category looks up the connections the BTU groups together, while a
                    // plain connection uses its own id; the included bag and the count
                    // notifications take this list, while the offers are matched on
                    // connectionBtuId.
                    val connectionIds = if (connection.isBtu) {
                        // A BTU id that is missing from the reservation yields an empty connection
                        // list rather than an error.
                        reservation?.btus?.find { it.id == connectionBtuId }?.connectionsIds.orEmpty()
                    } else listOf(connectionBtuId)
                    PaxCard.BagCategory(
                        connectionBtuId = connectionBtuId,
                        name = null,
                        desc = null,
                        products = listOfNotNull(
                            pax.getIncludedBag(connectionIds, dimensionMetric, stringProvider, accessoryContent),
                            pax.buildCabinBagItem(connectionIds, connectionBtuId, offers, cart, dimensionMetric, isUsingBtu, stringProvider, isSpecialFlow, cabinContent),
                            pax.buildCheckinBagItem(connectionIds, connectionBtuId, offers, cart, weightMetric, isUsingBtu, stringProvider, checkinContent)
                        ).toImmutableList(),
                        notifications = (
                            listOfNotNull(
                                pax.getErrorNotification(offers, connectionBtuId, isUsingBtu, stringProvider),
                                pax.getBagCountNotification(connectionIds, stringProvider, checkinContent.getCheckedBagAddedText()),
                                pax.getCabinBagCountNotification(connectionIds, stringProvider)
                            ) + pax.getDiscountNotifications(offers, connectionBtuId, isUsingBtu)
                        ).toImmutableList()
                    )
                }.toImmutableList()
            )
        })
    }

    /**
     * The Amex benefit from the first PRDS_0089 error with a message, when some offer carries the
     * link to activate it.
     */
    private fun findAmexBenefit(offers: List<ProductOffer.BaggageOffer>): AmexBagBenefit? {
        // Without an activation link there is no benefit at all; the call-to-action text may be
        // missing.
        val link = offers.firstNotNullOfOrNull { it.patchShopLink } ?: return null
        val cta = offers.firstNotNullOfOrNull { it.patchShopCta }
        // Errors from all offers are searched in offer order, and the description filter is what
        // makes the forced unwrap below hold.
        return offers.flatMap { it.errorList }
            .firstOrNull { it.code == AncillaryErrorCode.PRDS_0089.code && it.description != null }
            ?.let { AmexBagBenefit(it.description!!, link, cta) }
    }

    /**
     * The PRDS_0088 errors of the shop, with the origin and destination of their BTU filled in.
     */
    private fun getCartNotifications(): List<BagNotification> =
        ancillaryPurchaseRepository.getCachedAvailableAncillaries(input.shopId)?.errors.orEmpty()
            .filter { it.code == AncillaryErrorCode.PRDS_0088.code }
            .mapNotNull { error ->
                val btu = reservation?.btus?.firstOrNull { it.connectionsIds.contains(error.connectionId.toString()) }
                    ?: return@mapNotNull null
                // Errors whose connection belongs to no BTU are dropped, and so are descriptions
                // that end up empty after the placeholders are filled in.
                error.description
                    ?.replace("{{origin}}", btu.originCity)
                    ?.replace("{{destination}}", btu.destinationCity)
                    ?.takeIf { it.isNotNullOrEmpty() }
                    ?.let { BagNotification(Severity.Information, it) }
            }
            .distinctBy { it.text }

    // endregion

    // region CONNECTIONS

    /** The passenger cards holding only the bag category of the connection at [connectionIndex]. */
    fun getPaxCardsForConnection(connectionIndex: Int): Flow<ImmutableList<PaxCard>> =
        combine(connections, paxCards) { connectionList, cards ->
            PaxCardsForConnection(connectionIndex)(connectionList, cards)
        }.distinctUntilChanged()

    // endregion

    // region ACTIONS

    fun addBag(paxId: String, connectionId: String, bagCode: String) {
        // The add event is tracked even when the amount is already at its maximum and the clamp
        // leaves it unchanged.
        updateBagOffer(paxId, connectionId, bagCode, 1)
        bagPurchaseEventTracking.trackBagAction(input.entryPoint, BagPurchaseAction.ADD)
    }

    fun onRemoveBag(paxId: String, connectionId: String, bagCode: String) {
        // As with adding, the event is tracked even when the amount is already at its minimum.
        updateBagOffer(paxId, connectionId, bagCode, -1)
        bagPurchaseEventTracking.trackBagAction(input.entryPoint, BagPurchaseAction.REMOVE)
    }

    /**
     * Moves the chosen amount of one bag offer by [step], within its bounds, and prices it by the
     * offer for that many added bags (none at the included amount).
     */
    private fun updateBagOffer(paxId: String, connectionBtuId: String, bagCode: String, step: Int) {
        // Only the card of paxId is copied; every other card is kept as it is, so a change on one
        // passenger or tab leaves the rest untouched.
        paxCards.value = paxCards.value.map { paxCard ->
            if (paxCard.id != paxId) return@map paxCard
            paxCard.copy(bagCategories = paxCard.bagCategories.map { category ->
                category.copy(products = category.products.map { item ->
                    if (item is PaxCard.BagItem.BagOffer && item.code == bagCode && item.connectionBtuId == connectionBtuId) {
                        // For example, with minAmount 1 (one bag included), currentAmount 1 and
                        // step 1 the amount becomes 2; a further step past maxAmount stays at
                        // maxAmount.
                        val amount = (item.currentAmount + step).coerceIn(item.minAmount, item.maxAmount)
                        // The offer is keyed by its BTU id when it has one, otherwise its
                        // connection id, and by the number of bags above the included amount; at
                        // amount 2 with minAmount 1 that is the offer of quantity 1.
                        val prices = baggageOfferStates.find {
                            it.passengerId == paxId && (it.btuId ?: it.connectionId) == connectionBtuId &&
                                it.code == bagCode && it.getQuantity() == amount - item.minAmount
                        }?.priceList.orEmpty()
                        // Without a matching offer both prices become null while the amount still
                        // changes.
                        item.copy(
                            currentAmount = amount,
                            monetaryPrice = prices.firstOrNull { it.isCurrency() }?.formatPrice(),
                            milesPrice = prices.firstOrNull { it.isMiles() }?.formatMiles()
                        )
                    } else item
                }.toImmutableList())
            }.toImmutableList())
        }
    }

    /**
     * Puts the chosen bags into the shop's cart (replacing the bags already there), then leaves
     * the screen for the next step.
     */
    fun launchValidateCart(context: Context) {
        // The base class waiting state is acquired inside the try and released in finally, so it
        // is released on success and on failure alike.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                waitingState.acquire()
                // Only items moved away from their included amount become products; an item whose
                // offer cannot be found is left out without an error.
                val productsToAdd = paxCards.value.flatMap { paxCard ->
                    paxCard.bagCategories.flatMap { it.products }
                        .filterIsInstance<PaxCard.BagItem.BagOffer>()
                        .filter { it.currentAmount != it.minAmount }
                        .mapNotNull { bagOffer ->
                            baggageOfferStates.firstOrNull {
                                // The same key as in updateBagOffer, so the product sent is the
                                // offer that priced the item on screen.
                                it.passengerId == paxCard.id &&
                                    (it.btuId ?: it.connectionId) == bagOffer.connectionBtuId &&
                                    it.code == bagOffer.code &&
                                    it.getQuantity() == bagOffer.currentAmount - bagOffer.minAmount
                            }?.let { offer ->
                                ProductToAdd(
                                    productClass = ProductClass.LUGGAGE.className,
                                    productId = offer.productId ?: "",
                                    passengerId = paxCard.id,
                                    connectionId = offer.connectionId
                                )
                            }
                        }
                }
                // Called even when the list is empty, so putting every amount back to its minimum
                // still replaces the cart's bags.
                replaceBagsInCart(productsToAdd)
                trackSelection(ProductClass.LUGGAGE)
                // Waits for the first total price the flow emits before tracking.
                bagPurchaseEventTracking.trackAddToCart("BAG", totalPriceFlow.first())
                // The screen is left only when the cart update and tracking did not throw.
                exitAncillary(context)
            } catch (e: Exception) {
                // Reported through the base class error flow, unlike Amex failures.
                mutableErrors.emit(AncillariesErrors.DefaultError())
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Activates the Amex bag through the link of [amexBenefitState], then reloads the cart and
     * the offers.
     */
    fun activateAmexBag() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Without a benefit link the call returns before the waiting state is taken, so
            // nothing needs to be released.
            val link = amexBenefitState.value?.url ?: return@launch
            try {
                waitingState.acquire()
                activateAmexBagInCart(link)
                // This starts a separate coroutine and returns at once, so the activation result
                // below is emitted before the reload has finished.
                loadBaggageDetail()
                // Reached only when the cart activation did not throw; on failure the offers are
                // not reloaded.
                amexActivated.emit(true)
            } catch (e: Exception) {
                amexErrors.emit(AncillariesErrors.DefaultError())
            } finally {
                waitingState.release()
            }
        }
    }

    /** Opens the broker's special baggage page for the booking's first flight. */
    fun onSpecialBagClicked() {
        // Tracked once per click, before the URI request and whatever its outcome.
        bagPurchaseEventTracking.trackSpecialBagClick(input.entryPoint)
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                waitingState.acquire()
                // Missing booking code, last name, flight number or origin code are passed as
                // empty strings rather than stopping the request.
                mutableSpecialBagUri.emit(brokerRepository.getSearchUri(
                    reservation?.bookingCode.orEmpty(),
                    passengers.firstOrNull()?.lastName.orEmpty(),
                    reservation?.segments?.firstOrNull()?.flightNumber.orEmpty(),
                    reservation?.connections?.firstOrNull()?.originCode.orEmpty()
                ))
            } catch (e: Exception) {
                mutableErrors.emit(AncillariesErrors.DefaultError())
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Tracks the page view with the entry point of the input.
     */
    fun trackScreenView() {
        bagPurchaseEventTracking.trackBagPageView(input.entryPoint)
    }

    /** Tracks a change of connection tab. */
    fun trackPassengerSelection(next: Int, prev: Int) {
        // Selecting the tab that is already shown tracks nothing.
        if (next == prev) return
        // Passes the number of tabs and the full passenger list with the new tab index.
        bagPurchaseEventTracking.trackBagTab(input.entryPoint, connections.value.size, next, passengers)
    }

    // endregion

    // region NESTED TYPES

    /**
     * A connection (or BTU) tab: [departure] and [id] are the origin and destination cities shown
     * on the tab, [arrival] the connection or BTU id the offers and bag categories carry.
     */
    data class BagConnection(
        val id: String,
        val departure: String,
        val arrival: String,
        val isBtu: Boolean,
    )

    // endregion
}
