/*
 * Keeps per-session caches of available ancillary offers, shopping carts, reservation details and
 * passengers, fills them through the ancillary offer repository, and publishes each change through
 * state flows. It also builds the intents that open each ancillary purchase screen. A session
 * starts with postShop or getShop, which store the offer response; that response's shopId and
 * links then drive reservation lookup, cart calls and offer loading. getReservationDetail maps the
 * reservation response into reservation and passenger models. Cart changes go through the offer
 * repository and are written back through updateCartCache. Feature flags and an experiment
 * variation choose which product classes are requested and which screen opens.
 */
package com.garneren.mobile.android.ancillaries.repository

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionActivity
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui.BagCounterActivity
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.BagPurchaseActivity
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.ChangePassActivity
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.ConciergerieActivity
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.LoungeActivity
import com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.MealActivity
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui.ReforestationActivity
import com.garneren.mobile.android.ancillaries.ancillaries.saf.ui.EnvironmentActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinActivity
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.WifiPurchaseActivity
import com.garneren.mobile.android.ancillaries.bundles.ui.BundleActivity
import com.garneren.mobile.android.ancillaries.summarypage.ui.SummaryPageActivity
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.cul.ancillaries.model.AncillaryCabinClass
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.amexbag.AmexBagRequest
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Membership
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Offer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.FlightInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implementation class of [IAncillariesPurchaseRepository]
 *
 * @property ancillaryOfferRepository repository for the ancillary offer module
 */
class AncillariesPurchaseRepository(
    internal val ancillaryOfferRepository: IAncillaryOfferRepository,
    private val featureRepository: IFeatureRepository,
    private val optimizelyRepository: IOptimizelyRepository
) : IAncillariesPurchaseRepository {

    /**
     * Taken by updateCartCache, updateOffersCache, storePassengers, removeAllData and
     * updatePassengerDetails around their map writes and emissions. A kotlinx Mutex is not
     * reentrant, so none of these may call another of them while holding it, or the coroutine
     * suspends forever.
     */
    private val mutex = Mutex()

    /**
     * Ids passed to clearCache, read by hasCart. Being a list, it can hold the same id more than
     * once: two clearCache calls for "S1" give two true answers from hasCart("S1") before it turns
     * false.
     */
    private val hash : MutableList<String> = mutableListOf()
    /**
     * Offer responses keyed by the session key. The stored response's shopId is the cart id used
     * by addProductsToCart, cleanCart and getCart, and its links feed getReservationDetail,
     * getOffer and loadProductOffer, so most other methods do nothing useful for a key until this
     * map holds it.
     */
    private val hashOffer : HashMap<String, AvailableAncillariesResponse> = HashMap()
    /**
     * Carts are keyed by the same session key as hashOffer, not by the cart id, so getCartFlow and
     * getCachedCart must be given the session key.
     */
    private val hashCart : HashMap<String, CartResponse> = HashMap()

    /**
     * Reservation and passenger lists per session key. getReservationDetail fetches again whenever
     * either map lacks the key, so both are filled together.
     */
    private val ancillariesReservationHash: HashMap<String, AncillariesReservation> = HashMap()
    private val ancillariesPassengerHash: HashMap<String, List<AncillariesPassenger>> = HashMap()

    /**
     * Each flow holds a timestamp paired with the live map itself, not a copy. Because the map
     * instance never changes, only the new timestamp makes the new pair unequal to the old one,
     * and StateFlow emits only unequal values. Two updates in the same millisecond give equal
     * pairs, and the second one is conflated. Readers map the pair to one key's entry.
     */
    private val _availableAncillariesFlow = MutableStateFlow<Pair<Long, Map<String, AvailableAncillariesResponse>>>(0L to emptyMap())
    private val _shoppingCartFlow = MutableStateFlow<Pair<Long, Map<String, CartResponse>>>(0L to emptyMap())
    private val _reservationFlow = MutableStateFlow<Pair<Long, Map<String, AncillariesReservation>>>(0L to emptyMap())
    private val _passengerFlow = MutableStateFlow<Pair<Long, Map<String, List<AncillariesPassenger>>>>(0L to emptyMap())

    /**
     * Evaluated on first use only and then reused for every later luggage intent from this
     * instance, so a variation change after that first read is not picked up.
     */
    val pageVariant: String by lazy {
        optimizelyRepository.getVariation(
            OptimizelyFlag.BAGS_ANCILLARY_PAGE_REDESIGN,
            OptimizelyVariationType.VARIATION_A_ORIGINAL)
    }

    /**
     * Joins carrier code and flight number without a separator, so "AB" and "123" give "AB123". If
     * either part is null or empty, the result is null, and the segment mapping then stores "".
     */
    private fun buildFlightCode(flightInfo: FlightInfo): String? {
        return if(flightInfo.carrierCode.isNotNullOrEmpty() && flightInfo.flightNumber.isNotNullOrEmpty()) flightInfo.carrierCode + flightInfo.flightNumber else null
    }

    /**
     * Matches the whole text, ignoring case, against fixed tier names. "Ultimate" and "Platinum
     * Ultimate" both give PLATINUM_ULTIMATE. Any other text, including an empty one, gives null.
     */
    private fun parseTierLevel(tierLevel: String) : AncillariesPassenger.FlyingBlueTierLevels? {

        return when {
            "Explorer".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.EXPLORER
            "Silver".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.SILVER
            "Gold".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.GOLD
            "Platinum".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.PLATINUM
            "Platinum Ultimate".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_ULTIMATE
            "Platinum for life".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_FOR_LIFE
            "Ultimate platinum for life".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_FOR_LIFE_ULTIMATE
            "Club 2000".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.CLUB_2000
            "Hippocampe".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.HIPPOCAMPE
            "Skipper of the flying dutchman".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.CLUB_2000_SKIPPER
            "Ultimate".equals(tierLevel, true) -> AncillariesPassenger.FlyingBlueTierLevels.PLATINUM_ULTIMATE
            else -> null
        }
    }

    /**
     * Spaces are removed from both class names before comparing, so a product class written with
     * or without spaces matches INSURANCE alike. The product type is compared ignoring case. Both
     * conditions must hold.
     */
    private fun isAllianzFusionOffer(offer: Offer) : Boolean{
        return offer.productClass?.replace(" ", "") == ProductClass.INSURANCE.className.replace(" ", "") &&
                "AllianzFusion".equals(offer.productType, true)
    }


    /**
     * A non-null response replaces the cached cart. A null one removes the key, so getCartFlow
     * then maps that key to null. A new pair is emitted in both cases, even when nothing was
     * cached before.
     */
    private suspend fun updateCartCache(sessionId: String, response: CartResponse?){
        mutex.withLock {
            if (response != null){
                hashCart[sessionId] = response
            }
            else{
                if (hashCart.containsKey(sessionId)) {
                    hashCart.remove(sessionId)
                }
            }

            _shoppingCartFlow.emit(System.currentTimeMillis() to hashCart)
        }
    }

    /**
     * Only getReservationDetail calls this. It writes and emits without taking the mutex.
     */
    private suspend fun storeReservation(sessionId: String, reservation: AncillariesReservation){
        ancillariesReservationHash[sessionId] = reservation
        _reservationFlow.emit(System.currentTimeMillis() to ancillariesReservationHash)
    }

    /**
     * Same rule as updateCartCache: a null response drops the session's offers, and a pair is
     * emitted in either case.
     */
    private suspend fun updateOffersCache(sessionId: String, response: AvailableAncillariesResponse?){
        mutex.withLock {
            if (response != null){
                hashOffer[sessionId] = response
            }
            else{
                if (hashOffer.containsKey(sessionId)) {
                    hashOffer.remove(sessionId)
                }
            }
            _availableAncillariesFlow.emit(System.currentTimeMillis() to hashOffer)
        }
    }

    /**
     * Replaces the whole passenger list for the session; it does not merge with the earlier one.
     */
    private suspend fun storePassengers(sessionId: String, ancillariesPassenger: List<AncillariesPassenger>){
        mutex.withLock {
            ancillariesPassengerHash[sessionId] = ancillariesPassenger
            _passengerFlow.emit(System.currentTimeMillis() to ancillariesPassengerHash)
        }
    }

    /**
     * Clears one session key from all four cache maps under one lock, emitting only for maps that
     * actually held the key, so observers of untouched maps get no new value. The clearCache id
     * list is left as it is.
     */
    suspend fun removeAllData(sessionId: String){
        mutex.withLock {
            if (hashOffer.containsKey(sessionId)) {
                hashOffer.remove(sessionId)
                _availableAncillariesFlow.emit(System.currentTimeMillis() to hashOffer)
            }
            if (hashCart.containsKey(sessionId)) {
                hashCart.remove(sessionId)
                _shoppingCartFlow.emit(System.currentTimeMillis() to hashCart)
            }
            if (ancillariesPassengerHash.containsKey(sessionId)) {
                ancillariesPassengerHash.remove(sessionId)
                _passengerFlow.emit(System.currentTimeMillis() to ancillariesPassengerHash)
            }
            if (ancillariesReservationHash.containsKey(sessionId)) {
                ancillariesReservationHash.remove(sessionId)
                _reservationFlow.emit(System.currentTimeMillis() to ancillariesReservationHash)
            }
        }
    }

    override suspend fun refreshReservation(pnr: String) {
        // Drops the stored reservation and passengers, so getReservationDetail fetches both again.
        ancillariesReservationHash.remove(pnr)
        ancillariesPassengerHash.remove(pnr)
        // Refills happen only if the session's offers are cached with a reservation details link.
        // Otherwise both entries stay removed and getReservation returns null for the key.
        getReservationDetail(pnr)
    }

    override suspend fun updatePassengerDetails(
        id: String,
        firstName: String,
        lastName: String,
        pax: Int,
        tier: String,
    ) {
        // Renames the passenger with this id and sets its tier in every stored shop; pax is not
        // kept by the stored passenger.
        mutex.withLock {
            // setValue through the entry set swaps each list in place while iterating, which
            // HashMap entries allow. One pair is emitted after all sessions are updated, so a
            // passenger id found in two sessions is renamed in both.
            ancillariesPassengerHash.entries.forEach { entry ->
                entry.setValue(entry.value.map {
                    // parseTierLevel gives null for an unknown tier text, so such a call clears a
                    // tier the passenger had before.
                    if (it.id == id) it.copy(firstName = firstName, lastName = lastName, tierLevel = parseTierLevel(tier)) else it
                })
            }
            _passengerFlow.emit(System.currentTimeMillis() to ancillariesPassengerHash)
        }
    }

    suspend fun bundleReseat(
        sessionId: String,
        shopId: String,
        offerShopId: String,
        segmentId: Int,
        productCode: String
    ) {
        // The reseat goes to offerShopId. Afterwards the cart is read again with shopId as the
        // cart id and stored under sessionId, because nothing from the reseat call itself reaches
        // the cache.
        ancillaryOfferRepository.reseatBundle(offerShopId, segmentId, productCode)
        // refresh the cached shopping cart
        getCart(sessionId, shopId)
    }

    override fun hasCart(shopId: String): Boolean {
        // MutableList.remove drops one occurrence and reports whether one was there. After
        // clearCache("S1"), the first hasCart("S1") is true and the next is false, so asking also
        // consumes the mark.
        return hash.remove(shopId)
    }

    override suspend fun addAmexBag(sessionId: String, amexBagRequest: AmexBagRequest) {
        // The session key is sent as the reservation id. No cache map or flow is updated here.
        ancillaryOfferRepository.addAmexBag(reservationId = sessionId, request = amexBagRequest)
    }

    override suspend fun addProductsToCart(shopId: String, productList: List<ProductToAdd>) {
        coroutineScope{

            // Replacement is decided against the cached cart only. With no cart cached for the
            // key, nothing is removed before adding.
            val cart = hashCart[shopId]
            // Collects removal links for cart items that the new products replace. A cart item
            // matches when it belongs to the same passenger (any passenger for insurance), has the
            // same class, and shares the class-specific key. For example, a new seat for P1 on
            // segment 2 replaces P1's cart seat on segment 2 but not the one on segment 3.
            var productToRemoveList =
                cart?.productList
                    ?.filter { offer ->

                        productList.any { product ->
                            ((product.productClass == ProductClass.INSURANCE.className || offer.passengerId == product.passengerId) &&
                                    offer.productClass == when {
                                // The environmental and reforestation flags override the class
                                // compared against the cart item. The class-specific key below
                                // still uses the product's own productClass.
                                product.isEnvironmental -> ProductClass.ENVIRONMENTAL.className
                                product.isReforestation -> ProductClass.REFORESTATION.className
                                else -> product.productClass
                            }) &&
                            when (product.productClass) {
                                // Seat, wifi, lounge and meal are replaced per flight segment.
                                ProductClass.SEAT.className,
                                ProductClass.WIFI.className,
                                ProductClass.LOUNGE.className,
                                ProductClass.MEAL.className -> offer.segmentId == product.segmentId
                                // Bags are replaced per connection and only within the same
                                // product type, so a different bag type on the same connection
                                // stays in the cart.
                                ProductClass.LUGGAGE.className -> offer.connectionId == product.connectionId && product.productType == offer.productType
                                else -> true
                            }

                        }
                    }
                    ?.mapNotNull {
                        // Environmental and reforestation items are removed through the link of
                        // that class in the cached offers' cart product list. Other items use
                        // their parent link when they have one, otherwise their own link. Items
                        // with no link are dropped, and repeated links are collapsed by distinct.
                        when {
                            it.productClass == ProductClass.ENVIRONMENTAL.className ->
                                getCachedAvailableAncillaries(shopId)?.links?.cartProductList?.find { it.productClass == ProductClass.ENVIRONMENTAL.className }?.href
                            it.productClass == ProductClass.REFORESTATION.className ->
                                getCachedAvailableAncillaries(shopId)?.links?.cartProductList?.find { it.productClass == ProductClass.REFORESTATION.className }?.href
                            it.cartLinks?.parentLink != null -> it.cartLinks?.parentLink ?: it.cartLinks?.selfLink
                            else -> it.cartLinks?.selfLink
                        }
                    }?.distinct().orEmpty()

            // Old items are removed before the new ones are added. This call uses the interface's
            // default for shouldThrow.
            if(productToRemoveList.isNotEmpty()) removeProductFromCart(productToRemoveList)

            // Falls back to an empty cart id when no offers are cached for the key.
            val cartId = hashOffer[shopId]?.shopId ?: ""

            val cartResponse = ancillaryOfferRepository.addProductsToCart(cartId, productList)
            // A null add response removes the cached cart for the key. The coroutineScope value is
            // discarded, because the method returns Unit.
            updateCartCache(shopId, cartResponse)
            cartResponse
        }
    }

    /**
     * Emits null for the key until getReservationDetail has stored a reservation, and again after
     * removeAllData.
     */
    override fun getReservationFlow(shopId: String): Flow<AncillariesReservation?> {
        return _reservationFlow.map { it.second[shopId] }
    }

    @SuppressLint("StopShip")
    override fun getAncillaryIntent(
        context: Context,
        shopId: String,
        productClass: ProductClass?,
        entryPoint: AnalyticsCheckoutFlow,
        nextAction: AncillariesInput.NextAction,
        segmentId: String?,
        connectionId: String?,
        isSeatProductInCheckinWindow: Boolean,
        offerShopId: String?,
        bookingCode: String?,
        passenger: List<AncillariesInput.Passenger>?,
        feedbackData: FeedbackData?,
        appFrom: String?,
        destination: String?,
        lang: String?,
        isCheckinContext: Boolean
    ): Intent {

        // One input object is shared by every branch below, so each screen receives the same shop
        // id, segment, connection, passengers and feedback.
        val ancillaryInput = AncillariesInput(
            shopId = shopId,
            segmentId = segmentId,
            connectionId = connectionId,
            entryPoint = entryPoint,
            checkinContext = isCheckinContext,
            nextAction = nextAction,
            passengerList = passenger,
            feedbackList = listOfNotNull(feedbackData),
            origin = appFrom
        )

        // A null productClass, and any class not listed, opens the summary page.
        return when(productClass) {
            ProductClass.SEAT -> {

                // Seat offers come from the cached offers only. With nothing cached, this list is
                // empty.
                val seatMapOfferList = getCachedAvailableAncillaries(shopId)?.links?.offerList
                    ?.filter { offer ->
                        offer.productClass == ProductClass.SEAT.className
                    }.orEmpty()

                // all is true on an empty list, so with the seat map skin feature on and no cached
                // seat offers, the skin screen opens. One seat offer without skin support switches
                // to the classic seat map.
                val isStandAloneSeatMapVariation = featureRepository.isSeatMapSkinEnabled
                        && seatMapOfferList.all { offer : Offer ->
                            offer.isSeatmapSkinAvailable
                        }
                if (isStandAloneSeatMapVariation) SeatMapSkinActivity.newIntent(context, ancillaryInput )
                else SeatMapActivity.createIntent(context, ancillaryInput)
            }

            ProductClass.HAND_LUGGAGE_COUNTER -> BagCounterActivity.createIntent(context, ancillaryInput)
            ProductClass.LUGGAGE, ProductClass.SPECIAL_BAGGAGE -> {
                // Only the variation B key opens the redesigned bag screen; every other variation
                // value falls back to variation A.
                when(pageVariant) {
                    OptimizelyVariationType.VARIATION_B_REDESIGN.key -> {
                        BagPurchaseActivity.createIntent(context, ancillaryInput)
                    }
                    else -> {
                        // Written fully qualified because the variation A screen has the same
                        // class name as the imported variation B one.
                        com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseActivity.createIntent(context, ancillaryInput)
                    }
                }
            }
            ProductClass.LOUNGE -> LoungeActivity.createIntent(context, ancillaryInput)
            ProductClass.LOUNGE_SERVICE_PRODUCT -> throw NotImplementedError()
            ProductClass.INSURANCE -> AllianzFusionActivity.createIntent(context, ancillaryInput)
            ProductClass.ENVIRONMENTAL -> EnvironmentActivity.createIntent(context,ancillaryInput)
            ProductClass.WIFI -> WifiPurchaseActivity.createIntent(context,ancillaryInput)
            ProductClass.MEAL -> MealActivity.newIntent(context,ancillaryInput)
            ProductClass.THIRD_PARTY -> throw NotImplementedError()
            ProductClass.REFORESTATION -> ReforestationActivity.newIntent(context,ancillaryInput)
            ProductClass.CHANGE_PASS -> ChangePassActivity.createIntent(context,ancillaryInput)
            ProductClass.CONCIERGERIE -> ConciergerieActivity.createIntent(context,ancillaryInput)
            ProductClass.BUNDLE -> BundleActivity.createIntent(context, ancillaryInput)
            else -> SummaryPageActivity.createIntent(context, ancillaryInput)
        }
    }

    /**
     * Keyed by the session key used in the cache writes. Emits null while no cart is cached.
     */
    override fun getCartFlow(shopId: String): Flow<CartResponse?> {
        return _shoppingCartFlow.map { it.second[shopId] }
    }

    /**
     * Fetches only if the reservation or the passengers are missing for the key. It needs cached
     * offers with a reservation details link, so postShop or getShop must have run first;
     * otherwise nothing is fetched or stored.
     */
    override suspend fun getReservationDetail(sessionId: String) {
        if(ancillariesReservationHash[sessionId] == null ||
            ancillariesPassengerHash[sessionId] == null){
            hashOffer[sessionId]?.let {
                it.links?.let { links ->
                    links.reservationDetailsDto?.let {
                        // A null reservation response leaves both caches as they were.
                        ancillaryOfferRepository.getReservationDetail(it)?.let{ reservationDetail ->
                            val mapConnection = reservationDetail.connections.map {
                                AncillariesReservation.Connection(
                                    it.connectionId,
                                    it.originAirport?.code ?: "",
                                    it.originCity?.value ?: "",
                                    it.destinationAirport?.code ?: "",
                                    it.destinationCity?.value ?: "",
                                    it.departureDate ?: "")
                            }

                            // Segments from all connections are flattened in connection order,
                            // each keeping its own connection id.
                            val mapSegmentFlight = reservationDetail.connections.flatMap { it.segments }.map {
                                AncillariesReservation.Segment(
                                    it.connectionId,
                                    it.segmentId,
                                    it.originAirport?.code ?: "",
                                    it.originCity?.value ?: "",
                                    it.destinationAirport?.code ?: "",
                                    it.destinationCity?.value ?: "",
                                    it.marketedFlightInfo?.let { buildFlightCode(it) } ?: "",
                                    it.durationInMinutes
                                )
                            }

                            val mapBtus = reservationDetail.btus.map {
                                AncillariesReservation.Btu(
                                    it.id,
                                    it.connectionsIds,
                                    it.originAirport?.code ?: "",
                                    it.originCity?.value ?: "",
                                    it.destinationAirport?.code ?: "",
                                    it.destinationCity?.value ?: ""
                                )
                            }
                            // The reservation is built from the three mapped lists plus the
                            // response's related contents, with "" when the code is absent.
                            val ancillariesReservation = AncillariesReservation(
                                reservationDetail.reservationCode ?: "",
                                mapConnection,
                                mapSegmentFlight,
                                mapBtus,
                                reservationDetail.relatedContents)

                            // The reservation is emitted before the passengers, so an observer of
                            // both flows can see the new reservation while the passenger flow
                            // still holds the old value.
                            storeReservation(sessionId, ancillariesReservation)

                            // Each passenger's products are picked from the reservation-wide
                            // bought products by passenger id, except where noted below.
                            val ancillariesPassengers = reservationDetail.passengers.map { passenger ->
                                val products = reservationDetail.boughtProducts

                                // A segment is dropped when AncillaryCabinClass.fromCode returns
                                // null for its cabin code. A missing code is passed as "". The
                                // connection id is that of the first connection whose segments
                                // contain this segment id.
                                val segmentCabinClass: List<AncillariesPassenger.CabinClassSegment> =
                                    passenger.passengerSegmentList.mapNotNull { segment ->
                                        AncillaryCabinClass.fromCode(segment.cabinClass ?: "")?.let { ancillaryCabin ->
                                            AncillariesPassenger.CabinClassSegment(
                                                cabin = ancillaryCabin,
                                                cabinName = segment.cabinName,
                                                segmentId = segment.segmentId,
                                                connectionId = reservationDetail.connections.firstOrNull { it.segments.map { it.segmentId }.contains(segment.segmentId) }?.connectionId
                                            )
                                        }
                                    }

                                // SAF and reforestation are both bought as ENVIRONMENTAL. They are
                                // told apart only by the product type "CO2 Compensation", and only
                                // the first match of each per passenger is kept.
                                val saf = products.firstOrNull { it.productClass == ProductClass.ENVIRONMENTAL.className && it.productType != "CO2 Compensation" && it.passengerId == passenger.passengerId }?.run {
                                    AncillariesPassenger.Saf(
                                        this.prices
                                    )
                                }

                                val reforestation =
                                    products.firstOrNull { it.productClass == ProductClass.ENVIRONMENTAL.className && it.productType == "CO2 Compensation" && it.passengerId == passenger.passengerId }
                                        ?.run {
                                            AncillariesPassenger.Reforestation(
                                                this.prices
                                            )
                                        }

                                // Every meal bought by the passenger is kept. A missing product id
                                // or segment id becomes "".
                                val meals = products.filter {
                                    it.productClass == ProductClass.MEAL.className && it.passengerId == passenger.passengerId
                                }.map {
                                    AncillariesPassenger.Meal(
                                        it.productId ?: "",
                                        it.segmentId?.toString() ?: "",
                                        it.name,
                                        it.description
                                    )
                                }

                                // Bag rows are grouped by product type, then by connection, and
                                // each group's amounts are summed, with a missing amount counting
                                // as 1. Two rows of one type on connection 1 with amounts null and
                                // 2 give one Bag with count 3. If connectionId is null, its key
                                // text becomes "null".
                                val bags = products.filter {
                                    it.productClass == ProductClass.LUGGAGE.className && it.passengerId == passenger.passengerId
                                }.groupBy { it.productType }.values.flatMap {
                                    it.groupBy { it.connectionId }.map {
                                        AncillariesPassenger.Bag(
                                            it.value.firstOrNull()?.name ?: "",
                                            it.value.sumOf { it.amount ?: 1 },
                                            it.key.toString(),
                                            it.value.firstOrNull()?.productType ?: ""
                                        )
                                    }
                                }

                                // Only wifi products with a non-empty code are kept.
                                val wifis = products.filter {
                                    it.productClass == ProductClass.WIFI.className && it.passengerId == passenger.passengerId && it.code.isNotNullOrEmpty()
                                }.map {
                                    AncillariesPassenger.Wifi(
                                        it.code ?: "",
                                        it.segmentId?.toString() ?: "",
                                        it.name
                                    )
                                }

                                // Only lounge products with a non-empty code are kept, mapped to
                                // their segment and name.
                                val lounges = products.filter {
                                    it.productClass == ProductClass.LOUNGE.className && it.passengerId == passenger.passengerId && it.code.isNotNullOrEmpty()
                                }.map {
                                    AncillariesPassenger.Lounge(
                                        it.segmentId?.toString() ?: "", it.name
                                    )
                                }

                                // Not filtered by passenger: every passenger gets the first
                                // insurance product and the first change pass in the reservation.
                                val allianzFusion =
                                    products.firstOrNull { it.productClass == ProductClass.INSURANCE.className }
                                        ?.run {
                                            AncillariesPassenger.AllianzFusion(
                                                this.name
                                            )
                                        }
                                val changePass =
                                    products.firstOrNull { it.productClass == ProductClass.CHANGE_PASS.className }
                                        ?.run {
                                            AncillariesPassenger.ChangePass(
                                                this.name
                                            )
                                        }
                                // Every conciergerie product in the reservation is given to every
                                // passenger, without a passenger filter.
                                val conciergeries = products.filter {  it.productClass == ProductClass.CONCIERGERIE.className }
                                    .map {  AncillariesPassenger.Conciergerie(it.name, it.segmentId?.toString()) }

                                // Seats come from the passenger's segments, not from the bought
                                // products. A segment counts only when it has both a segment id
                                // and a non-empty seat number; extra seat numbers default to an
                                // empty list.
                                val allProducts = AncillariesPassenger.Products(
                                    seats = passenger.passengerSegmentList.mapNotNull { segment ->
                                        segment.seatNumber?.let { seatNumber ->
                                            segment.segmentId?.let { segmentId ->
                                                if (seatNumber.isNotNullOrEmpty()) {
                                                    AncillariesPassenger.Seat(
                                                        flightId = segmentId,
                                                        seatNumber = seatNumber,
                                                        type = segment.seatName,
                                                        pesaSeats = segment.extraSeatNumbers.orEmpty()
                                                    )
                                                } else null
                                            }
                                        }
                                    },
                                    saf = saf,
                                    reforestation = reforestation,
                                    meals = meals,
                                    bags = bags,
                                    wifi = wifis,
                                    lounge = lounges,
                                    allianzFusion = allianzFusion,
                                    changePass = changePass,
                                    conciergerie = conciergeries

                                )

                                // A null baggageProperties list becomes empty. Null weight and
                                // dimension lists stay null.
                                val baggageConditionList = passenger.baggageConditions.map {

                                    val baggageProperties = it.baggageProperties.orEmpty().map {
                                        AncillariesPassenger.BaggageProperties(
                                            baggageName = it.baggageName,
                                            totalHandBaggageAllowance = it.totalHandBaggageAllowance,
                                            accessoryBaggageAllowance = it.accessoryBaggageAllowance,
                                            boughtHandBaggageAllowance = it.boughtHandBaggageAllowance,
                                            totalWeight = it.totalWeight?.map {
                                                AncillariesPassenger.TotalWeight(
                                                    value = it.value, unit = it.unit
                                                )
                                            },
                                            dimensions = it.dimensions?.map {
                                                AncillariesPassenger.Dimensions(
                                                    name = it.name,
                                                    maxLength = it.maxLength,
                                                    maxWidth = it.maxWidth,
                                                    maxHeight = it.maxHeight,
                                                    overAllMaximum = it.overAllMaximum,
                                                    unit = it.unit
                                                )
                                            }
                                        )
                                    }
                                    AncillariesPassenger.BaggageCondition(
                                        accessoryBaggageAllowance = it.accessoryBaggageAllowance,
                                        baggageBaseAllowanceType = it.baggageBaseAllowanceType,
                                        baseAllowance = it.baseAllowance,
                                        connection = it.connectionId,
                                        extraAllowance = it.extraAllowance,
                                        totalAllowance = it.totalAllowance,
                                        frequentFlyerAllowance = it.frequentFlyerAllowance,
                                        boughtAllowance = it.boughtAllowance,
                                        baggageProperties = baggageProperties
                                    )
                                }

                                // Arguments are positional, so their order must match the
                                // AncillariesPassenger constructor. A missing first or last name
                                // becomes "", and the tier is null when the card level is absent
                                // or not recognised.
                                AncillariesPassenger(
                                    passenger.passengerId,
                                    passenger.firstName ?: "",
                                    passenger.lastName ?: "",
                                    baggageConditionList,
                                    segmentCabinClass,
                                    passenger.passengerSegmentList.mapNotNull { it.haulType },
                                    passenger.passengerSegmentList.mapNotNull { it.originAirport },
                                    passenger.passengerSegmentList.mapNotNull { it.destinationAirport },
                                    allProducts,
                                    // id of the passenger linked to this one, if any
                                    reservationDetail.passengers.firstOrNull { other -> other.infantId == passenger.passengerId }?.passengerId,
                                    passenger.frequentFlyerCardLevel?.let { parseTierLevel(it) }
                                )
                            }

                            // Stored under the mutex, unlike the reservation above.
                            storePassengers(sessionId, ancillariesPassengers)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the cache only and returns an empty list when nothing is stored for the key.
     */
    override fun getPassengers(shopId: String): List<AncillariesPassenger> =
        ancillariesPassengerHash[shopId] ?: listOf()

    /**
     * Always asks the server, bypassing the cache, and stores the result under pnr.
     */
    override suspend fun getAvailableAncillaries(pnr: String, isCheckinContext: Boolean): AvailableAncillariesResponse? =
        getShop(pnr, useCache = false)

    suspend fun getShop(
        sessionId: String,
        useCache: Boolean,
    ): AvailableAncillariesResponse? {

        // A cached response is returned only when useCache is true and an entry exists; otherwise
        // the server is asked.
        hashOffer[sessionId].takeIf { useCache && it != null }?.let {
            return it
        }

        val response = ancillaryOfferRepository.getAvailableAncillaries(sessionId)

        // A null response removes any cached offers for the key.
        updateOffersCache(sessionId, response)

        return response
    }

    suspend fun cleanCart(sessionId: String) {

        // Runs only when the offers give a cart id and the cached cart has products. An empty or
        // missing cart skips the server call.
        hashOffer[sessionId]?.shopId?.let { cartId ->
            if (hashCart[sessionId]?.productList.isNotEmptyCollection()) {
                try {
                    ancillaryOfferRepository.clearShoppingCart(cartId)
                    // The cached cart is cleared only after the server call has returned, so on
                    // failure the cache still shows the old products.
                    updateCartCache(sessionId, null)
                } catch (e: Exception) {
                    // a failed clean-up is ignored
                }
            }
        }
    }

    /**
     * Emits null for a key until offers are cached, and after they are removed.
     */
    override fun getAvailableAncillariesFlow(shopId: String): Flow<AvailableAncillariesResponse?>
        = _availableAncillariesFlow.map { it.second[shopId] }


    /**
     * Always opens the seat map skin screen, without checking feature flags or cached offers, and
     * passes the operational seat map data through.
     */
    override fun getSeatMapIntent(
        context: Context,
        shopId: String,
        segmentId: String?,
        connectionId: String?,
        origin: String?,
        destination: String?,
        seatMapData: OperationalSeatMapData?,
        entryPoint: AnalyticsCheckoutFlow,
        nextAction: AncillariesInput.NextAction,
    ): Intent {

        val ancillaryInput = AncillariesInput(
            shopId = shopId,
            segmentId = segmentId,
            connectionId = connectionId,
            entryPoint = entryPoint,
            nextAction = nextAction,
            origin = origin,
            operationalSeatMapData = seatMapData
        )

        return SeatMapSkinActivity.newIntent(context,ancillaryInput)
    }

    override suspend fun getOffer(sessionId: String): OfferResponse? {
            // Uses the href of the first cached offer that passes isAllianzFusionOffer. It returns
            // null when no offers are cached, none match, or the match has no href.
            hashOffer[sessionId]?.let { availableAncillaries ->
                availableAncillaries.links?.offerList
                    ?.firstOrNull { offer -> isAllianzFusionOffer(offer) }
                    ?.href
                    ?.let { offerId ->
                        return coroutineScope {
                            ancillaryOfferRepository.fetchOffer(offerId)
                        }
                    }
            }
            return null
    }

    /**
     * Cache read only; nothing is fetched when the key is missing.
     */
    override fun getReservation(shopId: String): AncillariesReservation? {
        return ancillariesReservationHash[shopId]
    }

    override fun getPassengersFlow(shopId: String): Flow<List<AncillariesPassenger>> {
        // Emits an empty list instead of null when the key has no passengers.
        return _passengerFlow.map { it.second[shopId].orEmpty() }
    }

    override suspend fun postShop(
        sessionId: String,
        passengers: List<AncillariesInput.Passenger>?,
        useCache: Boolean
    ): AvailableAncillariesResponse? {

        // Same cache rule as getShop: the cached offers are reused only when useCache is true.
        hashOffer[sessionId].takeIf { useCache && it != null }?.let {
            return it
        }

        // Requested product classes come from feature flags. The bag flag adds both LUGGAGE and
        // SPECIAL_BAGGAGE, and BUNDLE is requested when either the environmental or the bundle
        // flag is on. With only the seat map and wifi flags on, the list is [SEAT, WIFI].
        val productClass = listOfNotNull(
            if(featureRepository.isSeatMapEnabled) ProductClass.SEAT else null,
            if(featureRepository.isBagPurchaseEnabled) ProductClass.LUGGAGE else null,
            if(featureRepository.isBagPurchaseEnabled) ProductClass.SPECIAL_BAGGAGE else null,
            if(featureRepository.isLoungeEnabled) ProductClass.LOUNGE else null,
            if(featureRepository.isAllianzInsuranceEnabled) ProductClass.THIRD_PARTY else null,
            if(featureRepository.isWifiEnabled) ProductClass.WIFI else null,
            if(featureRepository.isEnvironmentalEnabled) ProductClass.ENVIRONMENTAL else null,
            if(featureRepository.isMealEnabled) ProductClass.MEAL else null,
            if(featureRepository.isNatureRegenerationEnabled) ProductClass.REFORESTATION else null,
            if(featureRepository.isEnvironmentalEnabled || featureRepository.isBundleEnabled) ProductClass.BUNDLE else null,
            if(featureRepository.isWheelchairEnabled) ProductClass.SPECIAL_SERVICE_REQUEST else null,
            if(featureRepository.isChangePassEnabled) ProductClass.CHANGE_PASS else null,
            if(featureRepository.isConciergerieEnabled) ProductClass.CONCIERGERIE else null
        )

        // A null passenger list stays null and is sent as such. Each membership is copied into the
        // request type.
        val passengerDTO = passengers?.map { passenger ->
            val memberships = passenger.membershipList.map { membership ->
                Membership(
                    membershipType = membership.membershipType,
                    membershipNumber = membership.membershipNumber
                )
            }

            com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Passenger(
                membershipList = memberships,
                dateOfBirth = passenger.dateOfBirth,
                firstName = passenger.firstName,
                lastName = passenger.lastName,
                passengerId = passenger.id,
                passengerType = passenger.passengerType,
                prefix = passenger.prefix,
            )
        }

        // The response is cached under sessionId even when it is null, which removes an earlier
        // entry.
        val response = ancillaryOfferRepository.postAvailableOffers(sessionId, productClass, passengerDTO)

        updateOffersCache(sessionId, response)

        return response
    }

    override suspend fun startNewShop(sessionId: String, passengers: List<AncillariesInput.Passenger>?): AvailableAncillariesResponse? {
        // An empty session id returns null without any request. Reservation details are loaded
        // only after a non-null shop response, using the interface's default for useCache.
        return if(sessionId.isNotEmpty()){
            postShop(sessionId, passengers)?.also {
                getReservationDetail(sessionId)
            }
        } else null
    }

    override suspend fun removeProductFromCart(listShopId: List<String>, shouldThrow: Boolean) {
        // the last failure is kept and only rethrown when asked for
        var exception: Exception? = null
        // Each link is tried even after an earlier one fails. With three links where the second
        // fails, the first and third are still removed, and only the last failure is kept.
        listShopId.forEach {
            try {
                ancillaryOfferRepository.removeProductFromCart(it)
            } catch (e: Exception) {
                exception = e
            }
        }
        if (exception != null && shouldThrow) {
            throw exception!!
        }
    }

    /**
     * Returns the cached offers without fetching.
     */
    override fun getCachedAvailableAncillaries(shopId: String): AvailableAncillariesResponse? =
        hashOffer[shopId]

    override suspend fun loadProductOffer(
        sessionId: String,
        productClass: ProductClass,
        excludeList: List<String>
    ): OfferResponse? {

        // Takes the cached offers of the requested class, leaves out codes in excludeList ignoring
        // case, keeps one offer per code, and collects their hrefs. With excludeList ["ab"], an
        // offer coded "AB" is left out. An offer with a null code is never excluded.
        val availableProducts = hashOffer[sessionId]?.links?.offerList
        val uidList = availableProducts?.filter { it.productClass == productClass.className }?.filter { it.code?.uppercase() !in excludeList.map { it.uppercase() }  }?.distinctBy { it.code }?.mapNotNull {
            it.href
        }

        // These lists go to the loadProductOffer overload, and the result below is built from
        // whatever they hold after it returns.
        var listProductOffer = mutableListOf<ProductOffer>()
        var listRelatedContent = mutableListOf<RelatedContent>()
        // coroutineScope returns only after every coroutine started in it has finished, so the
        // lists are complete when they are read below.
        coroutineScope {
            loadProductOffer(
                uidList,
                this@AncillariesPurchaseRepository,
                productClass,
                listProductOffer,
                listRelatedContent
            )
        }

        // Returns null when no product offers were collected, even if related content was.
        return if(listProductOffer.isNotEmpty()){
            OfferResponse(
                productList = listProductOffer,
                relatedContent = listRelatedContent
            )
        } else null

    }

    /**
     * Cache read only.
     */
    override fun getCachedCart(shopId: String): CartResponse? {
       return hashCart[shopId]
    }

    /**
     * Adds the id to the list that hasCart consumes; the cache maps themselves are not touched.
     */
    override fun clearCache(shopId: String) {
        hash.add(shopId)
    }

    override suspend fun getCart(sessionId: String, shopId: String?): CartResponse? {
        // An explicit shopId is used as the cart id; otherwise the cached offers' shopId is used.
        // If neither exists, null is returned without a request.
        val cartId = shopId ?: hashOffer[sessionId]?.shopId

        return cartId?.let {
            // The response is stored under sessionId; a null response removes the cached cart.
            ancillaryOfferRepository.getShoppingCart(it).also {
                updateCartCache(sessionId, it)
            }
        }
    }
}
