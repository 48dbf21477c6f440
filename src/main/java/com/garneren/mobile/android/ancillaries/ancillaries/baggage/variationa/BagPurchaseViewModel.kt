/*
 * Drives a baggage purchase screen. At start it reads the cached cart, loads the luggage offers
 * and turns them into per-passenger selections keyed by BTU id or connection id, along with
 * connection tabs, allowances, discount and error notifications and an optional benefit banner.
 * The private flows connections, paxOffers, bagAllowances and notifications hold that state, and
 * totalPrice and the per-connection flows are derived from them. addBag and removeBag change one
 * quantity in paxOffers; validateCart then compares the selection with the cached cart, rewrites
 * the cart only when they differ, and exits. The mutable baggageOffers list is the price and
 * product lookup behind every step, so loadBaggageDetail must fill it before the other methods can
 * give results.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseAction
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.AmexBagBenefit
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagAllowance
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.BagPurchaseState
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.SpecialBagDisplay
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.extensions.toBagAllowances
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Discount
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Manages state and user actions for the baggage purchase screen (Variation A).
 *
 * Loads baggage offers for the current [input], transforms them into [PaxOffer] lists
 * grouped by passenger and connection, tracks user interactions, and interacts with
 * the purchase repository to add or remove baggage from the cart.
 */
class BagPurchaseViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    private val brokerRepository: IBrokerRepository,
    private val bagPurchaseEventTracking: BagPurchaseEventTracking,
    private val bagPurchaseGtmEventTracking: BagPurchaseGTMEventTracking,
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

    private val bookingId: String = input.shopId
    /**
     * Passengers and reservation are read once, when the view model is built, and reused by every
     * later build. loadSpecialBagUri reads both again from the repository, and
     * getCartNotifications reads the reservation again.
     */
    private val passengers: List<AncillariesPassenger> = ancillaryPurchaseRepository.getPassengers(bookingId)
    private val reservation: AncillariesReservation? = ancillaryPurchaseRepository.getReservation(bookingId)
    /**
     * Raw luggage offers sorted by ascending quantity, refilled in place by loadBaggageDetail. It
     * is a plain list, not a flow, so readers see new contents only when they next run.
     * loadBaggageDetail emits paxOffers after refilling it, which makes totalPrice recompute
     * against the new offers.
     */
    private val baggageOffers = mutableListOf<ProductOffer.BaggageOffer>()
    /**
     * Tab entries, one per BTU or per connection that has at least one offer, in reservation
     * order. The position of an entry is the connectionIndex taken by the get...ForConnection
     * methods.
     */
    private val connections: MutableStateFlow<List<BagConnection>> = MutableStateFlow(emptyList())


    /**
     * Holds the last special-baggage lookup so that a new click can cancel it before starting
     * another.
     */
    private var specialBagJob: Job? = null

    /**
     * Starts as Loading; loadBaggageDetail switches it to Error when no offers could be loaded.
     */
    val purchaseState: MutableState<BagPurchaseState> = mutableStateOf(BagPurchaseState.Loading)

    /**
     * Current selection per passenger. Each BagOffer's currentAmount is the chosen quantity, and
     * its minAmount is the floor it is compared against to decide whether the bag counts as
     * selected.
     */
    private val paxOffers = MutableStateFlow<List<PaxOffer>>(emptyList())
    private val bagAllowances = MutableStateFlow<List<BagAllowance>>(emptyList())

    /**
     * Set to display = true only by loadBaggageDetail, outside the booking flow, when the cached
     * available ancillaries link a special-baggage offer.
     */
    val specialBagDisplay: MutableState<SpecialBagDisplay> = mutableStateOf(SpecialBagDisplay())
    /**
     * Null unless the benefit feature is enabled and findAmexBenefit finds both a matching error
     * and a link; activateAmexBag does nothing while this is null.
     */
    val amexBagBenefit: MutableState<AmexBagBenefit?> = mutableStateOf<AmexBagBenefit?>(null)

    /**
     * One tab title per entry of connections, for example "Paris - Rome", in the same order, so a
     * tab index equals its connectionIndex.
     */
    val tabs: Flow<ImmutableList<TrinityTabData>> = connections.map { connectionList ->
        connectionList
            .map { connection -> TrinityTabData("${connection.departure} - ${connection.arrival}") }
            .toImmutableList()
    }

    /**
     * distinctUntilChanged keeps a reload with the same number of connections from emitting again.
     */
    val connectionCount: Flow<Int> = connections
        .map { connectionList -> connectionList.size }
        .distinctUntilChanged()

    /**
     * The label spans the whole trip, from the first entry's departure to the last entry's
     * arrival; with no connections it becomes " - ".
     */
    val connectionLabels: Flow<String> = connections.map { connectionList ->
        "${connectionList.firstOrNull()?.departure.orEmpty()} - ${connectionList.lastOrNull()?.arrival.orEmpty()}"
    }


    /**
     * Written only by onSpecialBagClicked; observers read it through deepLink.
     */
    private val deepLinkUri = MutableLiveData<Uri>()
    val deepLink: LiveData<Uri>
        get() = deepLinkUri.toSingleEvent()

    /**
     * Online-discount and cart notifications from buildBagNotifications, filtered per connection
     * by getBagNotificationForConnection.
     */
    private val notifications = MutableStateFlow<List<BagNotification>>(emptyList())

    // Amex activated flow
    private val _amexActivated = MutableSharedFlow<Boolean>(replay = 1)
    /**
     * With replay = 1, a collector that subscribes after a successful activation still receives
     * the last true value.
     */
    val amexActivated: SharedFlow<Boolean> = _amexActivated.asSharedFlow()

    // Errors raised while activating the Amex bag
    private val _errors = MutableSharedFlow<AncillariesErrors>()
    /**
     * _errors has no replay or buffer, so an error emitted while nobody collects is dropped. Only
     * activateAmexBag emits here; other failures go to mutableErrors.
     */
    val amexErrors: SharedFlow<AncillariesErrors> = _errors

    /**
     * Recomputed on every paxOffers emission and shared eagerly from creation, so totalPrice.value
     * is current even with no collector. Example: two selected bags priced 30 and 45 EUR with no
     * miles prices give monetaryAmount 75, currencyCode EUR and milesAmount null. With no bag
     * selected, all amounts are null and noProducts is true.
     */
    val totalPrice: StateFlow<TotalPriceData> = paxOffers
        .map { offers ->
            // Each selected bag is priced by the offer for its passenger, connection, code and
            // chosen quantity.
            val selectedPrices = offers.flatMap { paxOffer ->
                paxOffer.offers.filter { it.currentAmount != it.minAmount }.map { bagOffer ->
                    baggageOffers.find {
                        // The match key is the BTU id when present, else the connection id, the
                        // same key buildPaxOffers used for connectionBtuId. A selection with no
                        // offer at that exact quantity contributes an empty price list.
                        it.passengerId == paxOffer.id &&
                            (it.btuId ?: it.connectionId) == bagOffer.connectionBtuId &&
                            it.code == bagOffer.code &&
                            it.getQuantity() == bagOffer.currentAmount
                    }?.priceList.orEmpty()
                }
            }
            // Only the first currency price and the first miles price of each bag are counted, so
            // a bag priced both ways adds to both totals.
            val monetary = selectedPrices.mapNotNull { prices -> prices.firstOrNull { it.isCurrency() } }
            val miles = selectedPrices.mapNotNull { prices -> prices.firstOrNull { it.isMiles() } }
            // noProducts becomes false as soon as any bag differs from its floor, even if none of
            // those bags found a matching price.
            TotalPriceData(
                monetaryAmount = monetary.mapNotNull { it.amount }.takeIf { it.isNotEmpty() }?.sum(),
                currencyCode = monetary.firstNotNullOfOrNull { it.currencyCode },
                milesAmount = miles.mapNotNull { it.milesAmount }.takeIf { it.isNotEmpty() }?.sum(),
                noProducts = selectedPrices.isEmpty()
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TotalPriceData())

    // endregion

    init {
        // Runs on the immediate main dispatcher. The screen-view event is tracked only after
        // loadBaggageDetail returns, so it reports the built paxOffers rather than the empty
        // initial list.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The cached cart supplies the quantities already chosen, which become each offer's
            // starting currentAmount.
            val cart = ancillaryPurchaseRepository.getCachedCart(bookingId)
            loadBaggageDetail(cart)
            bagPurchaseEventTracking.trackBaggageScreenView(
                input.entryPoint,
                passengers,
                paxOffers.value
            )
        }
    }

    // region INTERNAL FUNCTIONS
    /**
     * Returns the [AmexBagBenefit] (message, link and optional CTA) built from the first PRDS_0089
     * error of [errorList] that carries a message, or `null` if there is none or no link is given.
     */
    private fun findAmexBenefit(
        errorList: List<com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error>,
        patchShopLink: String?,
        patchShopCta: String?
    ): AmexBagBenefit? =
        errorList.firstNotNullOfOrNull { error ->
            if (error.code == AncillaryErrorCode.PRDS_0089.code) {
                // A PRDS_0089 error without a description is passed over and the next one is
                // tried. When patchShopLink is null, every match yields null, so the result is
                // null.
                error.description?.let { message ->
                    patchShopLink?.let { link -> AmexBagBenefit(message, link, patchShopCta) }
                }
            } else {
                null
            }
        }

    // endregion

    // region PUBLIC ACTIONS

    /**
     * Validates the current baggage cart and proceeds with adding it to the purchase repository.
     * This method launches a coroutine to handle cart validation and proceed with the purchase, while tracking relevant events.
     *
     * @param context The Android context required for cart validation and proceeding with the purchase.
     */
    fun validateCart(context: Context) {
        // The launched coroutine does the validation. The continue event below is tracked without
        // waiting for it to finish, using paxOffers and totalPrice as they are at that moment.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            validateCartAndProceed(context)
        }

        bagPurchaseEventTracking.trackContinue(
            input.entryPoint,
            passengers,
            paxOffers.value,
            totalPrice.value
        )
    }


    /**
     * Validates the baggage cart, synchronises the purchase repository with the latest quantities, then finishes the checkout.
     *
     * Steps:
     * 1. Skips the synchronisation if the cart is already up-to-date.
     * 2. Removes any existing baggage from the repository cart.
     * 3. Re-adds every bag item whose [PaxOffer.BagOffer.currentAmount] differs from its [PaxOffer.BagOffer.minAmount],
     *    or refreshes the cart when there is none.
     * 4. Tracks the purchase event and exits the ancillary.
     *
     * @param context Android context used by the exit callback to start the appropriate next activity.
     */
    suspend fun validateCartAndProceed(context: Context) {
        // waitingState is acquired inside try and released in finally, so a failure at any step
        // still releases it. Every failure becomes one DefaultError on mutableErrors, and
        // exitAncillary is then not reached.
        try {
            waitingState.acquire()

            // Step 1 — nothing to synchronise if the cart matches the current offer state
            if (!cartMatchesPaxOffers()) {
                // A selection whose exact quantity has no offer is left out of productsToAdd. Each
                // ProductToAdd carries the offer's connectionId, not its BTU id, even though
                // selections are keyed by BTU id when one exists. An offer without a productId is
                // sent with an empty id.
                val currentPaxOffers = paxOffers.value

                // Step 3's ProductToAdd list, only for items whose quantity changed
                val productsToAdd = currentPaxOffers.flatMap { paxOffer ->
                    paxOffer.offers
                        .filter { it.currentAmount != it.minAmount }
                        .mapNotNull { bagOffer ->
                            baggageOffers.firstOrNull { bag ->
                                bag.passengerId == paxOffer.id &&
                                    (bag.btuId
                                        ?: bag.connectionId) == bagOffer.connectionBtuId &&
                                    bag.code == bagOffer.code &&
                                    bag.getQuantity() == bagOffer.currentAmount
                            }?.let { bag ->
                                ProductToAdd(
                                    productClass = ProductClass.LUGGAGE.className,
                                    productId = bag.productId ?: "",
                                    passengerId = paxOffer.id,
                                    connectionId = bag.connectionId
                                )
                            }
                        }
                }

                // Steps 2 and 3 — drop existing baggage and re-add the full set; if every selection
                // is back at minAmount, nothing is added and the cart is fetched again instead.
                replaceBagsInCart(productsToAdd)
            }

            // These run whether or not the cart had to change, so the add-to-cart event and the
            // exit also happen when the cart already matched, using totalPrice at that time.
            trackSelection(ProductClass.LUGGAGE)
            bagPurchaseEventTracking.trackAddToCart("BAG", totalPrice.value)
            exitAncillary(context)

        } catch (e: Exception) {
            mutableErrors.emit(AncillariesErrors.DefaultError())
        } finally {
            waitingState.release()
        }
    }

    /**
     * Activates the Amex baggage offer through the link of [amexBagBenefit], then reloads the cart
     * and the baggage offers.
     */
    fun activateAmexBag() {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The link is read when the coroutine runs. With no benefit the coroutine returns
            // before acquiring waitingState, so there is nothing to release.
            val bagLink = amexBagBenefit.value?.url ?: return@launch
            try {
                waitingState.acquire()
                // The cart returned by activateAmexBagInCart, not the cached cart, supplies the
                // starting quantities when loadBaggageDetail rebuilds the offers. true is emitted
                // only after that rebuild has finished.
                val cart = activateAmexBagInCart(bagLink)
                loadBaggageDetail(cart)
                _amexActivated.emit(true)
            } catch (e: Exception) {
                // Failures here go to _errors, observed through amexErrors, not to mutableErrors
                // as in the other actions.
                _errors.emit(AncillariesErrors.DefaultError())
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Increments the bag quantity for [paxId], [connectionId], and [bagCode].
     * Updates [paxOffers] and the passenger's discount labels.
     */
    fun addBag(paxId: String, connectionId: String, bagCode: String) {
        updateBagOffers(paxId, connectionId, bagCode, true)
        bagPurchaseEventTracking.trackBagAction(input.entryPoint, BagPurchaseAction.ADD)
        // The passenger index is 0-based and trackBagSelection sends it plus one; an unknown id
        // gives -1, which sends no index at all. Example: the second passenger has index 1 and is
        // sent as INDEX 2.
        val paxIndex = passengers.indexOfFirst { it.id == paxId }
        trackBagSelection("add_bag", paxIndex.takeIf { it != -1 })
    }

    /**
     * Decrements the bag quantity for [paxId], [connectionId], and [bagCode].
     * Updates [paxOffers] and the passenger's discount labels.
     */
    fun removeBag(paxId: String, connectionId: String, bagCode: String) {
        // Mirrors addBag, with the REMOVE action and the "remove_bag" button name.
        updateBagOffers(paxId, connectionId, bagCode, false)
        bagPurchaseEventTracking.trackBagAction(input.entryPoint, BagPurchaseAction.REMOVE)
        val paxIndex = passengers.indexOfFirst { it.id == paxId }
        trackBagSelection("remove_bag", paxIndex.takeIf { it != -1 })
    }

    private fun updateBagOffers(
        paxId: String,
        connectionBtuId: String,
        bagCode: String,
        addAction: Boolean
    ) {
        viewModelScope.launch {
            // The new list is built from the value read inside this coroutine and emitted whole,
            // so totalPrice and every per-connection flow recompute from it.
            val updatedPaxOffers = paxOffers.value.map { paxOffer ->
                if (paxOffer.id == paxId) {
                    val updatedOffers = paxOffer.offers.map { bagOffer ->
                        if (bagOffer.code == bagCode && bagOffer.connectionBtuId == connectionBtuId) {
                            // No bounds are checked here: the new amount is simply one more or one
                            // less than currentAmount, so keeping it between minAmount and
                            // maxAmount depends on the callers.
                            val updatedAmount =
                                if (addAction) bagOffer.currentAmount + 1 else bagOffer.currentAmount - 1
                            // Prices are looked up for the new total quantity. Going from 1 to 2
                            // bags shows the price of the 2-bag offer rather than adding a second
                            // 1-bag price; at 0, both prices become null.
                            val (monetaryPrice, milesPrice) = findOfferPrices(
                                paxId,
                                connectionBtuId,
                                bagCode,
                                updatedAmount
                            )
                            bagOffer.copy(
                                currentAmount = updatedAmount,
                                monetaryPrice = monetaryPrice,
                                milesPrice = milesPrice
                            )
                        } else {
                            bagOffer
                        }
                    }.toImmutableList()
                    // total adds currentAmount over all of this passenger's offers, on every
                    // connection and code. Example: 1 cabin bag and 2 hold bags give 3, so
                    // discountLabels keeps only discounts from offers of this passenger,
                    // connection and code whose quantity is 3. When total is 0, the quantity
                    // filter is dropped.
                    val total = updatedOffers.sumOf { it.currentAmount }
                    val quantity = if (total > 0) total else null
                    // fbNotifications is replaced by labels for this connection and code only,
                    // whereas buildPaxOffers filled it from all of the passenger's offers.
                    paxOffer.copy(
                        offers = updatedOffers,
                        fbNotifications = discountLabels(
                            baggageOffers, paxId, connectionBtuId, bagCode, quantity
                        )
                    )
                } else {
                    paxOffer
                }
            }
            paxOffers.emit(updatedPaxOffers)
        }
    }

    suspend fun loadSpecialBagUri(): Uri? {
        // Reads the reservation and passengers from the repository again instead of using the
        // fields; each missing value becomes an empty string. travelerFirstname holds the first
        // passenger's lastName.
        val reservation = ancillaryPurchaseRepository.getReservation(input.shopId)
        val travelerFirstname =
            ancillaryPurchaseRepository.getPassengers(input.shopId).firstOrNull()?.lastName.orEmpty()
        val bookingCode = reservation?.bookingCode.orEmpty()
        val flightNumber = reservation?.segments?.firstOrNull()?.flightNumber.orEmpty()
        val connectionOriginCode = reservation?.connections?.firstOrNull()?.originCode.orEmpty()

        // The broker's special-baggage link: booking code, last name, flight and origin, in order.
        return brokerRepository.getSearchUri(
            bookingCode,
            travelerFirstname,
            flightNumber,
            connectionOriginCode
        )
    }

    fun onSpecialBagClicked() {
        // Cancelling the earlier job, together with the isActive check below, means only the
        // latest click can publish a deep link.
        specialBagJob?.cancel()
        bagPurchaseEventTracking.trackSpecialBaggageClick(input.entryPoint)
        trackBagSelection("special_baggage")
        specialBagJob = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // A failed lookup emits DefaultError on mutableErrors and yields null, so nothing is
            // published. waitingState is released in finally on both paths.
            val uri = try {
                waitingState.acquire()
                loadSpecialBagUri()
            } catch (e: Exception) {
                mutableErrors.emit(AncillariesErrors.DefaultError())
                null
            } finally {
                waitingState.release()
            }
            // isActive is false once a newer click or the end of viewModelScope has cancelled this
            // job; a late URI is then discarded.
            if (uri != null && isActive) {
                deepLinkUri.value = uri
            }
        }
    }

    fun onBagDetailsClicked() {
        // Only bagPurchaseGtmEventTracking is called; no state changes.
        bagPurchaseGtmEventTracking.trackBaggageScreenView(input.entryPoint)
    }

    /**
     * Tracks a flight tab change.
     */
    fun onPaxSelected(paxIndex: Int, connectionIndex: Int) {
        // Both indexes are passed on unchanged, and passengers is copied into a new mutable list
        // for the tracker.
        bagPurchaseEventTracking.trackFlightTab(input.entryPoint, connectionIndex, paxIndex, passengers.toMutableList())
    }


    fun trackBagSelection(button: String, index: Int? = null) {
        // FLOW and BUTTON are always sent. INDEX is sent only when an index is given, shifted to
        // start at 1, so index 0 is sent as 1.
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.BAGGAGE_SELECTION,
            properties = mapOf(
                OptimizelyEventProperty.FLOW to input.entryPoint.flowName,
                OptimizelyEventProperty.BUTTON to button,
            ) + (index?.let { mapOf(OptimizelyEventProperty.INDEX to (it + 1)) } ?: emptyMap())
        )

    }

    // endregion

    // region CONNECTION FUNCTIONS


    fun getBagNotificationForConnection(connectionIndex: Int): Flow<List<BagNotification>> {
        // The connection id is read from connections once, at call time. A flow obtained before
        // loadBaggageDetail emits connections, or with an index outside the list, is bound to a
        // null id and keeps only notifications whose id equals null.
        val connectionId = connections.value.getOrNull(connectionIndex)?.id
        return notifications
            .map { notificationList -> notificationList.filter { it.btuOrConnectionId == connectionId } }
            .distinctUntilChanged()
    }

    /**
     * Returns a [Flow] of every [PaxOffer] that holds at least one bag offer belonging to the
     * connection identified by [connectionIndex] in [connections], with that connection's offers only.
     *
     * Passengers whose offers are exclusively for other connections are omitted.
     */
    fun getPaxListForConnection(connectionIndex: Int): Flow<ImmutableList<PaxOffer>> {
        // The id is also read once here. Unlike getBagAllowanceForConnection, later changes to
        // connections do not rebind this flow.
        val connectionId = connections.value.getOrNull(connectionIndex)?.id
        return paxOffers
            .map { offers ->
                offers
                    .filter { paxOffer -> paxOffer.offers.any { it.connectionBtuId == connectionId } }
                    .map { paxOffer -> paxOffer.copy(offers = paxOffer.offers.filter { it.connectionBtuId == connectionId }.toImmutableList()) }
                    .toImmutableList()
            }
            .distinctUntilChanged()
    }

    /**
     * Combines connections and bagAllowances, so it updates when either changes. With an index
     * outside connections the compared id is null, and with no allowance for the id the result is
     * null.
     */
    fun getBagAllowanceForConnection(connectionIndex: Int): Flow<BagAllowance?> =
        combine(
            connections.map { it.getOrNull(connectionIndex) },
            bagAllowances
        ) { connection, allowances ->
            allowances.firstOrNull { it.connectionId == connection?.id }
        }.distinctUntilChanged()


    fun onBaggageHelpClicked() {
        // Only tracks the terms view on bagPurchaseGtmEventTracking; no state changes.
        bagPurchaseGtmEventTracking.trackAmexTermsView()
    }

    fun onBaggageRulesClicked() {
        bagPurchaseEventTracking.trackViewBaggageRules(input.entryPoint)
        trackBagSelection("baggage_rules")
    }
    fun onBagPurchaseClosed() {
        // Calls the two rules-screen trackers and changes no state.
        bagPurchaseEventTracking.trackBaggageRulesScreenView(input.entryPoint)
        bagPurchaseGtmEventTracking.trackBaggageRulesOverlay()
    }

    /**
     * Called by loadBaggageDetail with every offer and with the cart's baggage items. A passenger
     * with neither usable offers nor purchased bags is left out of the result.
     */
    fun buildPaxOffers(
        paxList: List<AncillariesPassenger>,
        offers: List<ProductOffer.BaggageOffer>,
        bagInCart: List<ProductOffer.BaggageOffer>
    ): List<PaxOffer> =
        paxList.mapNotNull { pax ->
            val isBtu = offers.any { it.btuId.isNotNullOrEmpty() }
            // Offers are keyed by BTU id when the offer has one, else by connection id.
            // totalPrice, findOfferPrices and cartMatchesPaxOffers use the same key. A null key
            // becomes an empty connectionBtuId below.
            val paxBagOffers = offers
                .filter { it.passengerId == pax.id }
                .groupBy { it.btuId ?: it.connectionId }

            // Within each key, the offers of one code form a single BagOffer whose range comes
            // from their quantities. Example: offers for 1, 2 and 3 bags with 2 in the cart give
            // currentAmount 2, minAmount 0 and maxAmount 3. PaidHandBaggage is dropped while that
            // feature is off.
            val bagOffers = paxBagOffers.flatMap { (connectionId, bags) ->
                bags.groupBy { it.code }.mapNotNull { (code, offer) ->
                    if (code == "PaidHandBaggage" && !featureRepository.isPaidHandBaggageEnabled) {
                        // Skip PaidHandBaggage if not enabled
                        null
                    } else {
                        val cartItem =
                            bagInCart.firstOrNull {
                                // The cart item is matched on passenger, key and code, and its
                                // quantity and prices form the starting state. A passenger with
                                // nothing in the cart starts at 0 with no prices.
                                it.passengerId == pax.id
                                        && (it.btuId ?: it.connectionId) == connectionId
                                        && it.code == code
                            }

                        val name = offer.firstOrNull()?.name
                        // The local minAmount holds the cart quantity and is passed as
                        // currentAmount. The BagOffer's minAmount is the smallest offered quantity
                        // minus one.
                        val minAmount = cartItem?.getQuantity() ?: 0
                        // minOf cannot fail because groupBy never yields an empty group; for the
                        // same reason, the ?: 1 fallback of maxAmount is never used.
                        val minimumOfferQuantity = offer.minOf { it.getQuantity() } - 1
                        val maxAmount = offer.maxOfOrNull { it.getQuantity() } ?: 1
                        val monetaryPrice =
                            cartItem?.priceList?.firstOrNull { it.isCurrency() }?.formatPrice()
                        val milesPrice =
                            cartItem?.priceList?.firstOrNull { it.isMiles() }?.formatMiles()

                        PaxOffer.BagOffer(
                            connectionBtuId = connectionId ?: "",
                            code = code ?: "",
                            name = name,
                            currentAmount = minAmount,
                            minAmount = minimumOfferQuantity,
                            maxAmount = maxAmount,
                            monetaryPrice = monetaryPrice,
                            milesPrice = milesPrice
                        )
                    }
                }
            }.toImmutableList()

            // isBtu is true when any offer at all has a BTU id, not only one of this passenger's.
            // Without BTUs, every purchased bag is listed per connection as "amount x name". With
            // BTUs, each bag's connection id is replaced by the id of the BTU containing it, or by
            // an empty string when no BTU does.
            val purchasedBags = when {
                !isBtu -> {
                    // If no BTU, we simply map all bags
                    pax.products.bags.map {
                        PaxOffer.BagPurchased(
                            name = "${it.amount} x ${it.name}",
                            connectionId = it.connectionId
                        )
                    }
                }

                else -> {
                    // Replace connectionId in purchasedBags with corresponding BTU id
                    val updatedPurchasedBags = pax.products.bags.map { bag ->
                        val btuId = reservation?.btus
                            ?.firstOrNull { btu -> btu.connectionsIds.contains(bag.connectionId) }
                            ?.id
                        // After grouping by productType and BTU id, only the first bag of each
                        // group is shown, with its own amount. For example, the same bag type
                        // bought on two connections of one BTU appears once.
                        bag.copy(
                            connectionId = btuId ?: ""
                        )
                    }

                    // Group by productType and connectionId to handle "X x baggage name" case
                    updatedPurchasedBags
                        .groupBy { "${it.productType}_${it.connectionId}" }
                        .values.mapNotNull { baggages ->
                            baggages.firstOrNull()?.let { baggage ->
                                PaxOffer.BagPurchased(
                                    name = "${baggage.amount} x ${baggage.name}",
                                    // Access connectionId and amount from the first item if available
                                    connectionId = baggage.connectionId
                                )
                            }
                        }
                }
            }.toImmutableList()

            // fbNotifications lists every non-Online discount label of the passenger, across all
            // connections, codes and quantities.
            val isPurchaseBase = bagOffers.isEmpty() && purchasedBags.isEmpty()
            if (isPurchaseBase) null else PaxOffer(
                id = pax.id,
                name = pax.fullName,
                fbIcon = pax.tierLevel?.getFlyingBlueTierDrawable(),
                offers = bagOffers,
                fbNotifications = discountLabels(offers, pax.id),
                bagPurchased = purchasedBags
            )
        }

    /**
     * Filters and returns a flat list of [Discount] items from the provided baggage [baggageOffers]
     * based on specified criteria (passenger, connection, code, and quantity).
     * Criteria left `null` are not applied.
     *
     * @param baggageOffers The list of baggage offers to filter from.
     * @param passengerId Optional passenger identifier to filter by.
     * @param connectionId Optional connection identifier to filter by.
     * @param code Optional bag code to filter by.
     * @param quantity Optional quantity to filter by.
     * @return A flat list of matching discounts.
     */
    private fun collectDiscounts(
        baggageOffers: List<ProductOffer.BaggageOffer>,
        passengerId: String? = null,
        connectionId: String? = null,
        code: String? = null,
        quantity: Int? = null
    ): List<Discount> {
        // The connection filter compares against the BTU id when the offer has one, else the
        // connection id. Each matching offer contributes every discount of every one of its
        // prices; with only passengerId given, all of that passenger's discounts are returned.
        return baggageOffers
            .filter { offer ->
                (passengerId == null || offer.passengerId == passengerId) &&
                    (connectionId == null || (offer.btuId ?: offer.connectionId) == connectionId) &&
                    (quantity == null || offer.getQuantity() == quantity) &&
                    (code == null || offer.code == code)
            }
            .flatMap { it.priceList }
            .flatMap { it.discountList }
    }


    /**
     * Builds a list of meaningful discount labels from the provided baggage offers,
     * filtering out irrelevant ones (like "Online" type or blank entries).
     *
     * @param baggageOffers The list of baggage offers to extract discounts from.
     * @param passengerId Optional passenger identifier to filter by.
     * @param connectionId Optional connection identifier to filter by.
     * @param code Optional bag code to filter by.
     * @param quantity Optional quantity to filter by.
     * @return A list of user-facing discount labels.
     */
    private fun discountLabels(
        baggageOffers: List<ProductOffer.BaggageOffer>,
        passengerId: String? = null,
        connectionId: String? = null,
        code: String? = null,
        quantity: Int? = null
    ): List<String> {
        // Online discounts are left to buildBagNotifications. Each remaining discount gives its
        // first non-empty display text, and identical texts from several offers or prices collapse
        // into one.
        val discounts = collectDiscounts(baggageOffers, passengerId, connectionId, code, quantity)

        return discounts
            .filter { it.discountType != "Online" }
            .mapNotNull { discount ->
                discount.displayTextList?.firstOrNull { it.isNotNullOrEmpty() }
            }
            .distinct()
    }

    /**
     * Builds a notification list with the online discounts of the given baggage offers
     * followed by the notifications from [getCartNotifications].
     */
    fun buildBagNotifications(bagOffers: List<ProductOffer.BaggageOffer>): List<BagNotification> {
        // Grouping by BTU id or connection id matches the ids stored in connections, which lets
        // getBagNotificationForConnection filter by them.
        val groupByConnectionId = bagOffers.groupBy { it.btuId ?: it.connectionId }
        val initAmexNotifications = mutableListOf<BagNotification>()
        // For each key, the first Online discount in offer order that has a non-empty text yields
        // one notification with the discount icon. Since baggageOffers is sorted by quantity, this
        // is the discount on the lowest quantity that carries one. Keys without such a discount
        // add nothing.
        groupByConnectionId.forEach { (connectionId, offers) ->
            val mostDiscountedOfferLabel = collectDiscounts(offers)
                .firstOrNull { discount -> discount.discountType == "Online" && discount.displayTextList.orEmpty().any { it.isNotNullOrEmpty() } }
            mostDiscountedOfferLabel?.let {
                val mostDiscountedLabel = it.displayTextList?.firstOrNull { label -> label.isNotNullOrEmpty() }
                val notification = BagNotification(
                    description = mostDiscountedLabel ?: "",
                    btuOrConnectionId = connectionId ?: "",
                    iconId = R.drawable.ic_discount
                )
                initAmexNotifications.add(notification)
            }
        }
        // Discount notifications come first, followed by the cart notifications.
        return initAmexNotifications + getCartNotifications()
    }

    /**
     * Turns the PRDS_0088 errors of the cached available ancillaries into [BagNotification] items,
     * filling in the origin and destination of the matching BTU.
     */
    fun getCartNotifications(): List<BagNotification> {
        val notifications = mutableListOf<BagNotification>()
        // The reservation and the cached available ancillaries are read from the repository on
        // every call.
        val booking =  ancillaryPurchaseRepository.getReservation(bookingId)
        val availableAnc = ancillaryPurchaseRepository.getCachedAvailableAncillaries(bookingId)
        // Each PRDS_0088 error is tied to the first BTU whose connectionsIds contains the error's
        // connection id as text. An error with no such BTU, as in a reservation without BTUs,
        // produces nothing.
        availableAnc?.errors
            ?.filter { error -> error.code == AncillaryErrorCode.PRDS_0088.code }
            ?.forEach { error ->
                val connection =
                    booking?.btus?.firstOrNull { it.connectionsIds.contains(error.connectionId.toString()) }
                val template = error.description
                // The placeholders get the BTU's cities, so "from {{origin}} to {{destination}}"
                // with Paris and Rome becomes "from Paris to Rome"; a missing city becomes an
                // empty string.
                val formattedMessage =
                    template?.replace("{{origin}}", connection?.originCity ?: "")
                        ?.replace("{{destination}}", connection?.destinationCity ?: "")
                if (connection != null && formattedMessage != null && formattedMessage.isNotNullOrEmpty()) {
                    val bagLabel = BagNotification(
                        description = formattedMessage,
                        btuOrConnectionId = connection.id,
                        iconId = R.drawable.ic_info
                    )
                    notifications.add(bagLabel)
                }
            }

        // Notifications with the same text are reduced to the first one, even when they belong to
        // different BTUs.
        return notifications.distinctBy { it.description }
    }

    /**
     * Scans the [errorList] for a Amex error and returns
     * its message if found, or `null` otherwise.
     */
    fun findAmexErrorMessage(
        errorList: List<com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Error>
    ): String? {
        // The search is skipped, returning null, while isPaidHandBaggageEnabled is off. Otherwise
        // the first PRDS_0085 error with a non-empty description is used.
        val amexError =
            errorList.takeIf { featureRepository.isPaidHandBaggageEnabled }
                ?.firstOrNull {
                    it.code == AncillaryErrorCode.PRDS_0085.code &&
                        it.description.isNotNullOrEmpty()
                }
        val message = amexError?.description

        // The banner impression is tracked as a side effect each time a message is found, so every
        // loadBaggageDetail that finds one tracks it again.
        if (message != null) {
            bagPurchaseEventTracking.trackBannerImpression(input.entryPoint)
        }

        return message
    }

    private fun findOfferPrices(
        passengerId: String,
        connectionId: String,
        code: String,
        quantity: Int
    ): Pair<String?, String?> {
        // Quantity 0 means no bag, so no price is shown and no lookup is made.
        if (quantity == 0) return Pair(null, null)
        // An offer for exactly this quantity is needed; without one, both prices are null.
        val offer = baggageOffers.find {
            it.passengerId == passengerId &&
                    (it.btuId ?: it.connectionId) == connectionId &&
                    it.code == code &&
                    it.getQuantity() == quantity
        }
        val priceList = offer?.priceList.orEmpty()
        val monetaryPrice = priceList.firstOrNull { it.isCurrency() }?.formatPrice()
        val milesPrice = priceList.firstOrNull { it.isMiles() }?.formatMiles()
        return Pair(monetaryPrice, milesPrice)
    }

    /**
     * Compares product ids, not quantities: the selection matches when it resolves to as many
     * products as the cached cart holds baggage product ids and includes all of them. Selections
     * without an offer at their quantity are dropped before counting.
     */
    private fun cartMatchesPaxOffers(): Boolean {
        val currentPaxOffers = paxOffers.value

        // For every changed bag, this takes the product id of the offer with the same
        // passenger, key, code and chosen quantity.
        val updatedOfferPairs = currentPaxOffers
            .flatMap { paxOffer ->
                paxOffer.offers
                    .filter { it.currentAmount != it.minAmount }
                    .mapNotNull { bagOffer ->
                        baggageOffers.find { bag ->
                            bag.passengerId == paxOffer.id &&
                                    (bag.btuId ?: bag.connectionId) == bagOffer.connectionBtuId &&
                                    bag.code == bagOffer.code &&
                                    bag.getQuantity() == bagOffer.currentAmount
                        }?.productId
                    }
            }

        // Cart items without a productId are ignored, and non-baggage products in the cart take no
        // part.
        val cartProductIds = ancillaryPurchaseRepository
            .getCachedCart(input.shopId)
            ?.productList
            ?.filterIsInstance<ProductOffer.BaggageOffer>()
            ?.mapNotNull { it.productId }
            .orEmpty()

        // Example: selections resolving to products A and B match a cart holding B and A. With no
        // changed selection and no baggage in the cart, the result is also true, so
        // validateCartAndProceed skips the rewrite.
        return updatedOfferPairs.size == cartProductIds.size && updatedOfferPairs.containsAll(
            cartProductIds
        )
    }

    /**
     * Order matters here. baggageOffers is refilled first because every builder below reads it,
     * connections are emitted before paxOffers, and paxOffers and notifications come last.
     */
    private suspend fun loadBaggageDetail(cart: CartResponse?) {
        try {
            // The fetch runs on the IO dispatcher. Any exception or missing response gives an
            // empty list, which leads to the Error state below.
            withContext(dispatcher.ioDispatcher) {
                val fetched = ancillaryPurchaseRepository.loadProductOffer(input.shopId, ProductClass.LUGGAGE)
                    ?.productList
                    ?.filterIsInstance<ProductOffer.BaggageOffer>()
                    ?.sortedBy { it.getQuantity() }
                fetched.orEmpty()
            }
        } catch (e: Exception) {
            emptyList()
        }.also {
            // Clearing before refilling in place ensures earlier offers never mix with the new
            // ones.
            baggageOffers.clear()
            baggageOffers.addAll(it)
        }


        // On an empty list the method stops after setting Error, leaving connections, allowances,
        // banner, paxOffers and notifications at their previous values.
        if (baggageOffers.isEmpty()) {
            purchaseState.value = BagPurchaseState.Error(Exception())
            return
        }

        val cartBaggageOffers = cart
            ?.productList
            ?.filterIsInstance<ProductOffer.BaggageOffer>()
            .orEmpty()

        // If any offer carries a BTU id, tabs come from the reservation's BTUs; otherwise they
        // come from its connections. In both cases only entries with at least one offer are kept,
        // in reservation order, and without a reservation the list is empty.
        val isBtu = baggageOffers.any { it.btuId.isNotNullOrEmpty() }
        val emittedConnections = if (isBtu) {
            reservation?.btus
                ?.filter { btu -> baggageOffers.any { it.btuId == btu.id } }
                ?.map { btu ->
                    BagConnection(
                        id = btu.id,
                        departure = btu.originCity,
                        arrival = btu.destinationCity,
                        isBtu = true,
                    )
                }.orEmpty()
        } else {
            reservation?.connections
                ?.filter { conn -> baggageOffers.any { it.connectionId == conn.id } }
                ?.map { conn ->
                    BagConnection(
                        id = conn.id,
                        departure = conn.originCity,
                        arrival = conn.destinationCity,
                        isBtu = false,
                    )
                }.orEmpty()
        }
        connections.emit(emittedConnections)

        val isNotRestrictedMarket = contextRepository.isNotRestrictedMarket()
        // The errors of all offers feed both the allowance message and the benefit banner.
        val errorList = baggageOffers.flatMap { it.errorList }
        val paidHandBagAmexError = findAmexErrorMessage(errorList)

        bagAllowances.emit(
            passengers.toBagAllowances(
                isNotRestrictedMarket,
                paidHandBagAmexError
            )
        )

        // The booking flow never shows special baggage. Elsewhere, display is only ever switched
        // on here, never back off.
        if (input.entryPoint !is AnalyticsCheckoutFlow.Booking) {
            val availableAnc = ancillaryPurchaseRepository.getCachedAvailableAncillaries(input.shopId)
            val hasSpecialBaggage = availableAnc
                ?.links?.offerList?.any { it.productClass == ProductClass.SPECIAL_BAGGAGE.className } == true
            if (hasSpecialBaggage) {
                specialBagDisplay.value = SpecialBagDisplay(display = true)
            }
        }

        val amexBenefit = if (featureRepository.isAmexBagBenefitEnabled) {
            // The first non-null link and the first non-null CTA are taken across all offers,
            // whichever offers carry them.
            val patchShopLink = baggageOffers.firstNotNullOfOrNull { it.patchShopLink }
            val patchShopCta = baggageOffers.firstNotNullOfOrNull { it.patchShopCta }
            findAmexBenefit(errorList, patchShopLink, patchShopCta)
        } else null
        amexBagBenefit.value = amexBenefit

        // Cart baggage supplies the starting quantities; this emission also makes totalPrice
        // recompute against the refilled offers.
        paxOffers.emit(buildPaxOffers(passengers, baggageOffers, cartBaggageOffers))
        notifications.emit(buildBagNotifications(baggageOffers))
    }

    // endregion

    // region NESTED TYPES

    private data class BagConnection(
        val id: String,
        val departure: String,
        val arrival: String,
        val isBtu: Boolean,
    )

    // endregion

}
