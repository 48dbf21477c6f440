/*
 * Drives the baggage purchase screen: on creation it loads baggage offers, then fills state flows
 * for connections, allowances, per-passenger offers and discount notifications that the UI reads
 * per tab index. addBag and removeBag change selected counts in paxOffersListFlow, which
 * totalPriceFlow turns into a running total. validateCart compares the selections with the cached
 * cart, replaces the cart's luggage when they differ, sends a selection event to the optimizely
 * repository and leaves the screen. A separate path fetches a special-baggage deep link, and
 * analytics go to bagPurchaseEventTracking throughout.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.analytics.BagPurchaseAction
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.analytics.BagPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagAllowance
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BagPurchaseState
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer.BagOffer
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer.BagPurchased
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.SpecialBagDisplay
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.getActualMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.getActualPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getBaggageAllowance
import com.garneren.mobile.android.ancillaries.common.util.extensions.getIcon
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Discount
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer.BaggageOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer

/**
 * Extends AncillaryViewModel, whose _loadingStateFlow counter, _error flow and exitAncillary are
 * used below.
 */
internal class BagPurchaseViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    private val brokerRepository: IBrokerRepository,
    private val bagPurchaseEventTracking: BagPurchaseEventTracking,
    private val contextRepository: IContextRepository,
    private val featureRepository: IFeatureRepository,
    private val optimizelyRepository: IOptimizelyRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val dispatcher: DispatcherProvider
) : AncillaryViewModel(input, ancillariesActionCallback, ancillaryPurchaseRepository) {

    private val shopId = input.shopId
    /**
     * Passenger snapshot read once at construction; analytics calls and getPaxOffers in init use
     * it, while init rereads the cache for allowances.
     */
    private val paxList = ancillaryPurchaseRepository.getCachePassengersList(shopId)
    /**
     * Connections that have at least one baggage offer, in reservation order; the tab index passed
     * to the per-connection getters indexes into this list.
     */
    private val bagConnectionsStateFlow = MutableStateFlow<List<BagConnection>>(emptyList())

    /**
     * Starts as Loading; init sets Error when no offers load.
     */
    var bagDataState = mutableStateOf<BagPurchaseState>(BagPurchaseState.Loading)
        private set

    /**
     * Per-passenger offers with their selected counts; the single source for totals, tracking and
     * cart validation.
     */
    private val paxOffersListFlow = MutableStateFlow<List<PaxOffer>>(emptyList())
    /**
     * Allowances for all connections; per-connection views filter it by connectionId.
     */
    private val bagAllowanceStateFlow = MutableStateFlow<List<BagAllowance>>(emptyList())

    /**
     * init sets SpecialBagDisplay(true) only outside the Booking flow and only when a cached offer
     * link has the special-baggage product class.
     */
    var specialBagState = mutableStateOf(SpecialBagDisplay())
        private set

    /**
     * Last special-baggage link request, kept so a new click can cancel it.
     */
    private var specialBaggageCallJob: Job? = null

    /**
     * Tab order matches bagConnectionsStateFlow, so a tab index lines up with the per-connection
     * getters.
     */
    val connectionState: Flow<ImmutableList<TrinityTabData>> = bagConnectionsStateFlow.map { connections ->
        connections.map { TrinityTabData("${it.departure} - ${it.arrival}") }.toImmutableList()
    }
    /**
     * An id not found gives -1, which coerceAtLeast turns into 0, so the first tab opens;
     * distinctUntilChanged drops repeats when the list changes but the index does not.
     */
    val defaultPageIndex: Flow<Int> =
        bagConnectionsStateFlow.map { connections ->
            connections.indexOfFirst { it.id == input.connectionId }.coerceAtLeast(0)
        }.distinctUntilChanged()
    /**
     * Runs from the first connection's departure to the last one's arrival; with no connections
     * both sides are empty and the text is just " - ".
     */
    val toolbarSubtitleFlow: Flow<String> = bagConnectionsStateFlow.map { connections ->
        "${connections.firstOrNull()?.departure.orEmpty()} - ${connections.lastOrNull()?.arrival.orEmpty()}"
    }

    /**
     * Raw offers set once in init; price lookups and cart matching search it by passenger,
     * connection, code and amount.
     */
    private var bagOffers: List<BaggageOffer> = emptyList()

    /**
     * Receives the special-baggage link; read through toSingleEvent.
     */
    private val _deepLinkSpecialBaggageResult: MutableLiveData<Uri> = MutableLiveData()
    val deepLinkSpecialBaggageResult: LiveData<Uri>
        get() = _deepLinkSpecialBaggageResult.toSingleEvent()

    /**
     * Online discount texts per connection, built in init by getBagNotification.
     */
    private val notificationStateFlow = MutableStateFlow<List<BagNotification>>(emptyList())

    /**
     * Uses the same selection rule as isCartSameAsSelectedProducts; takes the first non-null price
     * and the first non-null miles among selected offers, and the last flag says whether anything
     * is selected. Eager sharing keeps value current so validateCart can read it synchronously.
     */
    val totalPriceFlow: StateFlow<TotalPriceData> = paxOffersListFlow.map { paxOffers ->
        val selectedOffers = paxOffers.flatMap { it.offers }.filter { it.currentAmount != it.minAmount }
        TotalPriceData(
            selectedOffers.firstNotNullOfOrNull { it.actualPrice },
            selectedOffers.firstNotNullOfOrNull { it.actualMiles },
            null,
            selectedOffers.isNotEmpty()
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = TotalPriceData()
    )

    init {

        // Runs on the main dispatcher and switches to io only for the load; any exception there
        // becomes an empty offer list, which leads to the Error branch.
        viewModelScope.launch(dispatcher.main()) {
            try {
                bagOffers = withContext(dispatcher.io()) {
                    ancillaryPurchaseRepository.getBaggageOffers(input.shopId)
                }
            } catch (e: Exception) {
                bagOffers = emptyList()
            }

            // With no offers the screen shows Error, and the landing event is still sent, carrying
            // the still-empty pax offers.
            if (bagOffers.isEmpty()) {
                this@BagPurchaseViewModel.bagDataState.value = BagPurchaseState.Error(Exception())
                this@BagPurchaseViewModel.bagPurchaseEventTracking.sendLandOnTripBaggage(
                    input.entryPoint,
                    this@BagPurchaseViewModel.paxList,
                    this@BagPurchaseViewModel.paxOffersListFlow.value
                )
            } else {
                // Baggage already in the cached cart presets each offer's count and price; a
                // missing cart or product list gives an empty list.
                val currentBaggageInCart =
                    this@BagPurchaseViewModel.ancillaryPurchaseRepository.getCacheCart(
                        this@BagPurchaseViewModel.shopId
                    )?.productList
                        ?.filterIsInstance<BaggageOffer>() ?: emptyList()

                // Only connections with at least one offer become tabs; a missing reservation
                // gives no tabs.
                this@BagPurchaseViewModel.bagConnectionsStateFlow.emit(
                    this@BagPurchaseViewModel.ancillariesPurchaseRepository.getCacheReservation(
                        this@BagPurchaseViewModel.shopId
                    )?.connections?.filter { connection ->
                        this@BagPurchaseViewModel.bagOffers.any { it.connectionId == connection.id }
                    }?.map { connection ->
                        BagConnection(
                            id = connection.id,
                            departure = connection.originCity,
                            arrival = connection.destinationCity
                        )
                    } ?: emptyList()
                )

                val passengers =
                    this@BagPurchaseViewModel.ancillariesPurchaseRepository.getCachePassengersList(
                        this@BagPurchaseViewModel.shopId
                    )

                // Allowances use the metric setting and the hand-baggage message found in all
                // offers' error lists, which is null when the feature flag is off.
                this@BagPurchaseViewModel.bagAllowanceStateFlow.emit(
                    getBaggageAllowance(
                        passengers,
                        this@BagPurchaseViewModel.contextRepository.isMetric(),
                        this@BagPurchaseViewModel.getHandBaggageNotification(this@BagPurchaseViewModel.bagOffers.flatMap { it.errorList })
                    )
                )

                // The special-baggage card is never shown in the Booking flow.
                if (input.entryPoint !is AnalyticsCheckoutFlow.Booking) {
                    val hasSpecialBaggage =
                        this@BagPurchaseViewModel.ancillaryPurchaseRepository.getCacheOffer(
                            input.shopId
                        )?.shopLinks?.offerList?.any {
                            it.productClass == ProductClass.SPECIAL_BAGGAGE.className
                        } ?: false
                    if (hasSpecialBaggage) {
                        specialBagState.value = SpecialBagDisplay(true)
                    }
                }

                // Emitted before the landing event below, so that event carries the built offers.
                this@BagPurchaseViewModel.paxOffersListFlow.emit(
                    this@BagPurchaseViewModel.getPaxOffers(
                        this@BagPurchaseViewModel.paxList,
                        this@BagPurchaseViewModel.bagOffers,
                        currentBaggageInCart
                    )
                )

                this@BagPurchaseViewModel.notificationStateFlow.emit(
                    this@BagPurchaseViewModel.getBagNotification(
                        this@BagPurchaseViewModel.bagOffers
                    )
                )

                this@BagPurchaseViewModel.bagPurchaseEventTracking.sendLandOnTripBaggage(
                    input.entryPoint,
                    this@BagPurchaseViewModel.paxList,
                    this@BagPurchaseViewModel.paxOffersListFlow.value
                )
            }
        }
    }

    /**
     * Collects the discounts of every offer matching all given filters, where a null filter
     * matches everything; e.g. with only paxId set, every connection and code of that passenger is
     * searched. The lazy sequence lets callers taking the first match stop scanning early.
     */
    private fun getDiscountList(
        offers: List<BaggageOffer>,
        paxId: String? = null,
        connectionId: String? = null,
        bagCode: String? = null,
        amount: Int? = null
    ): Sequence<Discount> {
        val offers = offers.asSequence().filter {
            (paxId == null || it.passengerId == paxId) &&
                    (connectionId == null || it.connectionId == connectionId) &&
                    (amount == null || it.amount == amount) &&
                    (bagCode == null || it.code == bagCode)
        }.flatMap { offer ->
            offer.priceList
        }.flatMap { price ->
            price.discountList
        }
        return offers
    }

    /**
     * Returns the first non-empty text of the first discount of type "FB" that has any non-empty
     * text; null when there is none. Filters go straight to getDiscountList.
     */
    private fun getFbNotification(
        offers: List<BaggageOffer>,
        paxId: String? = null,
        connectionId: String? = null,
        bagCode: String? = null,
        amountNb: Int? = null
    ): String? = getDiscountList(offers, paxId, connectionId, bagCode, amountNb).firstOrNull {
        it.discountType == "FB" && it.displayTextList?.any { text -> text.isNotNullOrEmpty() } == true
    }?.displayTextList?.firstOrNull { text -> text.isNotNullOrEmpty() }

    /**
     * Finds the exact offer for passenger, connection, code and count, then takes the actual price
     * from its first currency entry and the actual miles from its first miles entry; e.g. amount 2
     * looks up the two-bag offer. No match gives null for both.
     */
    private fun getPricesForOffer(
        paxId: String,
        connectionId: String,
        bagCode: String,
        amount: Int
    ): Pair<String?, String?> {
        // A count of zero means nothing is bought, so both prices are null.
        if (amount == 0) {
            return null to null
        }
        val offer = bagOffers.firstOrNull {
            it.passengerId == paxId && it.connectionId == connectionId && it.code == bagCode && it.amount() == amount
        }
        val price = offer?.priceList
        return price?.firstOrNull { it.isCurrency }?.getActualPrice() to price?.firstOrNull { it.isMiles }
            ?.getActualMiles()
    }

    /**
     * True when the selected product ids and the product ids of baggage in the cached cart have
     * equal size and the selection contains every cart id, ignoring order; selections with no
     * matching offer and cart items without an id are left out.
     */
    private fun isCartSameAsSelectedProducts(): Boolean {
        // A bag offer counts as selected only when currentAmount differs from minAmount.
        // Selections are matched to product ids by passenger, connection, code and amount.
        val cart: List<String> = paxOffersListFlow.value.flatMap { paxOffers ->
            paxOffers.offers
                .filter { it.currentAmount != it.minAmount }
                .mapNotNull { bagOffer ->
                    bagOffers.firstOrNull {
                        it.passengerId == paxOffers.id &&
                                it.connectionId == bagOffer.connectionId &&
                                it.code == bagOffer.code &&
                                it.amount() == bagOffer.currentAmount
                    }?.productId
                }
        }
        val bagInCart = ancillaryPurchaseRepository.getCacheCart(input.shopId)
            ?.productList
            ?.filterIsInstance<BaggageOffer>()
            ?.mapNotNull { it.productId } ?: emptyList()
        // E.g. [a, b] against [b, a] matches, but [a] against [a, b] does not because the sizes
        // differ.
        return cart.size == bagInCart.size && cart.containsAll(bagInCart)
    }

    /**
     * Applies +1 or -1 to one passenger's offer for one code on one connection, recomputes that
     * offer's prices for the new count and refreshes the passenger's FB message. The new list is
     * emitted from a launched coroutine, so it may not be visible right after the call returns.
     */
    private fun updateBagOffers(paxId: String, connectionId: String, bagCode: String, addAction: Boolean) {
        viewModelScope.launch {
            paxOffersListFlow.emit(
                paxOffersListFlow.value.map { paxOffer ->
                    if (paxOffer.id == paxId) {
                        val updatedOffers = paxOffer.offers.map { bagOffer ->
                            if (bagOffer.code == bagCode && bagOffer.connectionId == connectionId) {
                                // E.g. adding turns 1 into 2; a result of 0 makes
                                // getPricesForOffer clear both prices.
                                val amountNb = if (addAction) bagOffer.currentAmount + 1 else bagOffer.currentAmount - 1
                                val (currency, miles) = getPricesForOffer(paxId, connectionId, bagCode, amountNb)
                                bagOffer.copy(
                                    currentAmount = amountNb,
                                    actualPrice = currency,
                                    actualMiles = miles
                                )
                            } else {
                                bagOffer
                            }
                        }.toImmutableList()
                        // The FB lookup is narrowed by passenger, connection and code and by the
                        // sum of counts over all this passenger's offers, e.g. counts 1 and 2 give
                        // amount 3; a sum of 0 becomes null, which drops the amount filter.
                        paxOffer.copy(
                            offers = updatedOffers,
                            fbNotification = getFbNotification(
                                bagOffers,
                                paxId,
                                connectionId,
                                bagCode,
                                updatedOffers.sumOf { it.currentAmount }.takeIf { it > 0 }
                            )
                        )
                    } else {
                        paxOffer
                    }
                }
            )
        }
    }

    /**
     * The tracking event is sent right away, independent of the launched update.
     */
    fun addBag(paxId: String, connectionId: String, bagCode: String) {
        updateBagOffers(paxId, connectionId, bagCode, true)
        bagPurchaseEventTracking.sendClickOnBagPurchaseUpdateEvent(
            input.entryPoint,
            BagPurchaseAction.ADD
        )
    }

    /**
     * The connection id is read once, at call time; a call before connections load, or an
     * out-of-range index, leaves it null for the life of the returned flow. distinctUntilChanged
     * suppresses emissions when only other connections' allowances change.
     */
    fun getBagAllowanceForConnection(index: Int): Flow<BagAllowance?> {
        val connectionId = bagConnectionsStateFlow.value.getOrNull(index)?.id
        return bagAllowanceStateFlow.map { allowances ->
            allowances.firstOrNull { it.connectionId == connectionId }
        }.distinctUntilChanged()
    }

    /**
     * Groups offers by connection and takes, per group, the first non-empty text of the first
     * discount of type "Online"; connections without one produce no entry, and a null connection
     * id is stored as an empty string.
     */
    internal fun getBagNotification(bagOffers: List<BaggageOffer>): List<BagNotification> =
        bagOffers.groupBy { offer ->
            offer.connectionId
        }.mapNotNull { (connectionId, offers) ->
            getDiscountList(offers)
                .firstOrNull {
                    it.discountType == "Online" && it.displayTextList?.any { text -> text.isNotNullOrEmpty() } == true
                }?.displayTextList?.firstOrNull { text -> text.isNotNullOrEmpty() }?.let {
                    BagNotification(it, connectionId ?: "")
                }
        }

    /**
     * Same call-time id capture as getBagAllowanceForConnection, applied to notifications.
     */
    fun getBagNotificationForConnection(index: Int): Flow<BagNotification?> {
        val connectionId = this@BagPurchaseViewModel.bagConnectionsStateFlow.value.getOrNull(index)?.id
        return notificationStateFlow.map { notifications ->
            notifications.firstOrNull { it.connectionId == connectionId }
        }.distinctUntilChanged()
    }

    /**
     * Null when the paid hand-baggage feature is off; otherwise the description of the first
     * PRDS_0085 error that has one. Finding it also sends the hand-bag alert landing event.
     */
    fun getHandBaggageNotification(errorList: List<Error>) = if (!featureRepository.isPaidHandBaggageEnabled()) {
        null
    } else {
        errorList.firstOrNull { it.code == AncillaryErrorCode.PRDS_0085.label && it.description.isNotNullOrEmpty() }
            ?.description?.also {
                bagPurchaseEventTracking.sendLandOnTripBaggageWithHandBagAlert(
                    input.entryPoint
                )
            }
    }

    /**
     * Keeps every passenger but narrows their offers and purchased bags to the connection at the
     * given index, captured at call time.
     */
    fun getPaxListForConnection(index: Int): Flow<ImmutableList<PaxOffer>> {
        val connectionId = this@BagPurchaseViewModel.bagConnectionsStateFlow.value.getOrNull(index)?.id
        return paxOffersListFlow.map { paxOffers ->
            paxOffers.map { paxOffer ->
                paxOffer.copy(
                    offers = paxOffer.offers.filter { it.connectionId == connectionId }.toImmutableList(),
                    bags = paxOffer.bags.filter { it.connectionId == connectionId }.toImmutableList()
                )
            }.toImmutableList()
        }.distinctUntilChanged()
    }

    /**
     * Builds one PaxOffer per passenger from that passenger's offers, grouped by connection and
     * then code, so each connection and code pair becomes one BagOffer spanning all its amounts.
     * Offers coded "PaidHandBaggage" are skipped unless the feature flag is on.
     */
    internal fun getPaxOffers(
        paxList: List<AncillariesPassenger>,
        offers: List<BaggageOffer>,
        bagInCart: List<BaggageOffer>
    ): List<PaxOffer> =
        paxList.mapNotNull { pax ->
            @Suppress("DuplicatedCode")
            val paxOffers = offers.filter {
                it.passengerId == pax.id
            }.groupBy { offer ->
                offer.connectionId
            }.flatMap { (connectionId, offers) ->
                offers.groupBy { offer ->
                    offer.code
                }.mapNotNull { (code, offers) ->
                    if (
                        (code != "PaidHandBaggage" ||
                                featureRepository.isPaidHandBaggageEnabled())
                    ) {
                        // The cart entry for the same passenger, connection and code sets the
                        // starting count and prices; without one the count starts at 0 and prices
                        // are null.
                        val bagInCart = bagInCart.firstOrNull {
                            it.passengerId == pax.id && it.connectionId == connectionId && it.code == code
                        }
                        // minAmount is one below the smallest offered amount and maxAmount the
                        // largest; e.g. amounts 1, 2 and 3 give minAmount 0 and maxAmount 3, so a
                        // count of 0 reads as unselected.
                        BagOffer(
                            connectionId = connectionId ?: "",
                            code = code ?: "",
                            name = offers.firstOrNull()?.name,
                            currentAmount = bagInCart?.amount() ?: 0,
                            minAmount = (offers.minOf { it.amount() } - 1),
                            maxAmount = (offers.maxOfOrNull { it.amount() } ?: 1),
                            actualPrice = bagInCart?.priceList?.firstOrNull { it.isCurrency }
                                ?.getActualPrice(),
                            actualMiles = bagInCart?.priceList?.firstOrNull { it.isMiles }
                                ?.getActualMiles()
                        )
                    } else {
                        null
                    }
                }
            }.toImmutableList()
            // Bags already bought show as text such as "2 x Checked bag", tagged with their
            // connection.
            val bags = pax.products.bags.map {
                BagPurchased(
                    "${it.amount} x ${it.name}",
                    it.connectionId
                )
            }.toImmutableList()
            // Passengers with neither offers nor purchased bags are dropped; the FB message
            // searches all this passenger's offers with no connection, code or amount filter.
            when {
                paxOffers.isEmpty() && bags.isEmpty() -> null
                else -> PaxOffer(
                    id = pax.id,
                    name = pax.fullName,
                    statusIcon = pax.tierLevel?.getIcon(),
                    offers = paxOffers,
                    fbNotification = getFbNotification(offers = offers, paxId = pax.id),
                    bags = bags
                )
            }
        }

    /**
     * Reports tab switches with the page count and current page.
     */
    fun onTabChanged(currentPage: Int, pageCount: Int) {
        bagPurchaseEventTracking.sendUserClickOnFlightTabs(
            input.entryPoint,
            pageCount,
            currentPage,
            paxList
        )
    }

    fun onViewRulesClicked() {
        bagPurchaseEventTracking.sendClickOnViewBaggageRules(input.entryPoint)
    }

    fun onViewRulesLands() {
        bagPurchaseEventTracking.sendLandOnTripBaggageRules(input.entryPoint)
    }

    /**
     * Same as addBag with a decrement and the REMOVE action.
     */
    fun removeBag(paxId: String, connectionId: String, bagCode: String) {
        updateBagOffers(paxId, connectionId, bagCode, false)
        bagPurchaseEventTracking.sendClickOnBagPurchaseUpdateEvent(
            input.entryPoint,
            BagPurchaseAction.REMOVE
        )
    }

    /**
     * Synchronises the cart with the selections, sends the selection event and exits. The loading
     * counter is raised on entry and lowered in finally, so it stays balanced on every path; any
     * exception emits DefaultError and skips the exit.
     */
    internal suspend fun suspendValidateCart(context: Context) {
        try {
            _loadingStateFlow.increment()
            // When the cart already matches, no cart calls are made and the flow goes straight to
            // tracking.
            if (!isCartSameAsSelectedProducts()) {
                val paxOffers = paxOffersListFlow.value
                val bagInCart = ancillaryPurchaseRepository.getCacheCart(input.shopId)
                    ?.productList
                    ?.filterIsInstance<BaggageOffer>()
                // Existing luggage is removed through the first luggage product link of the cached
                // offer before adding, so the cart's luggage is replaced rather than appended to.
                if (bagInCart.isNotNullOrEmpty()) {
                    ancillariesPurchaseRepository.getCacheOffer(input.shopId)
                        ?.shopLinks?.productLinkList?.firstOrNull {
                            it.productClass == ProductClass.LUGGAGE.className
                        }?.href?.let { href ->
                            ancillariesPurchaseRepository.removeProductFromCart(listOf(href))
                        }
                }

                // Each selection maps to the offer for its exact count; a missing productId is
                // sent as an empty string.
                val bagList = paxOffers.flatMap { offer ->
                    offer.offers.filter { it.currentAmount != it.minAmount }.mapNotNull { bagOffer ->
                        bagOffers.firstOrNull {
                            it.passengerId == offer.id &&
                                    it.connectionId == bagOffer.connectionId &&
                                    it.code == bagOffer.code &&
                                    it.amount() == bagOffer.currentAmount
                        }?.let {
                            ProductToAdd(
                                productClass = ProductClass.LUGGAGE.className,
                                productId = it.productId ?: "",
                                passengerId = offer.id,
                                connectionId = it.connectionId
                            )
                        }
                    }
                }
                // With no selections left, the cart is loaded again instead of adding products.
                if (bagList.isEmpty()) {
                    ancillariesPurchaseRepository.getCart(input.shopId)
                } else {
                    ancillaryPurchaseRepository.addProductsToCart(input.shopId, bagList)
                }
            }

            // The SKU comes from the cached cart narrowed to luggage products, read under the key
            // "pn_sku"; a missing cart passes null to getSKUParam.
            val skuCode = ancillariesPurchaseRepository
                .getCacheCart(shopId)
                ?.let { cart ->
                    cart.copy(
                        productList = cart.productList.filter {
                            it.productClass == ProductClass.LUGGAGE.className
                        }
                    )
                }.let {
                    ancillariesCommonEventParamUseCase.getSKUParam(null, it, emptyList())
                }["pn_sku"]

            // ADD_TO_CART is true only when a SKU was found; SKU is sent as text, so a missing one
            // becomes "null".
            optimizelyRepository.trackEvent(
                OptimizelyEventType.ANCILLARY_SELECTION,
                mapOf(
                    OptimizelyEventProperty.TYPE to "BAG",
                    OptimizelyEventProperty.FLOW to input.entryPoint.flowName,
                    OptimizelyEventProperty.SKU to skuCode.toString(),
                    OptimizelyEventProperty.ADD_TO_CART to (skuCode != null)
                )
            )

            // Reached only when no step above threw.
            exitAncillary(context)
        } catch (e: Exception) {
            _error.emit(AncillariesErrors.DefaultError())
        } finally {
            _loadingStateFlow.decrement()
        }
    }

    /**
     * Launches validation on the main dispatcher and sends the continue event without waiting for
     * it, so the event carries the selections and total as they are at the click.
     */
    fun validateCart(context: Context) {
        viewModelScope.launch(dispatcher.main()) {
            suspendValidateCart(context)
        }
        bagPurchaseEventTracking.sendUserClicksOnContinueWithinBagOverview(
            input.entryPoint,
            paxList,
            paxOffersListFlow.value,
            totalPriceFlow.value
        )
    }

    /**
     * Builds the broker request from the cached reservation and the first cached passenger:
     * booking code, last name, first segment's flight number and first connection's origin code;
     * anything missing is sent as an empty string.
     */
    suspend fun getSpecialBaggageUri(): Uri? {
        val reservation = ancillariesPurchaseRepository.getCacheReservation(input.shopId)
        val passenger = ancillariesPurchaseRepository.getCachePassengersList(input.shopId).firstOrNull()
        return brokerRepository.getSpecialBaggageUri(
            pnrCode = reservation?.bookingCode ?: "",
            lastName = passenger?.lastName ?: "",
            flightNumber = reservation?.segments?.firstOrNull()?.flightNumber ?: "",
            airportCode = reservation?.connections?.firstOrNull()?.originCode ?: ""
        )
    }

    /**
     * Cancels any earlier request first so repeated taps leave one request running.
     */
    fun onSpecialBagClicked() {
        specialBaggageCallJob?.cancel()
        bagPurchaseEventTracking.sendClickOnSpecialBagCardEvent(this@BagPurchaseViewModel.input.entryPoint)
        specialBaggageCallJob = viewModelScope.launch(dispatcher.main()) {
            val uri = try {
                _loadingStateFlow.increment()
                getSpecialBaggageUri()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _error.emit(AncillariesErrors.DefaultError())
                null
            } finally {
                // Lowered in finally so the counter stays balanced on success, failure and
                // cancellation.
                _loadingStateFlow.decrement()
            }
            // isActive keeps a request cancelled after the fetch returned from publishing its
            // link.
            if (uri != null && isActive) {
                _deepLinkSpecialBaggageResult.value = uri
            }
        }
    }

    /**
     * One tab's connection: its id and the origin and destination city names.
     */
    private data class BagConnection(val id: String, val departure: String, val arrival: String)


    /**
     * Loads luggage product offers for the shop, keeps the baggage ones sorted by amount, and
     * returns an empty list when the response or its product list is null.
     */
    private suspend fun loadBaggageOffers(input: AncillariesInput): List<ProductOffer.BaggageOffer> {
        return ancillaryPurchaseRepository.loadProductOffer(input.shopId, ProductClass.LUGGAGE)
            ?.productList
            ?.filterIsInstance<ProductOffer.BaggageOffer>()
            ?.sortedBy { it.amount }
            .orEmpty()
    }
}
