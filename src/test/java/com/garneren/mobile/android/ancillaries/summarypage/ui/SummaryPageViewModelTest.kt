/*
 * Drives SummaryPageViewModel through a repository whose shop, reservation, passenger and cart
 * answers come from this class's fields, and through a callback that records each checkout request
 * instead of building one. A view model's cards are read only after the Robolectric main looper is
 * idled, so that work it queued on the main thread has run. One test swaps both for the shop of
 * StandInShop and the app's own callback resolved from Koin, and follows the exit through to the
 * order that the cart's checkout link creates. Koin is started in setUp before any view model
 * exists and stopped in tearDown, so each test begins with an empty context.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubEventParamUseCase
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubEventTracking
import com.garneren.mobile.android.ancillaries.summarypage.analytics.HubGTMEventTracking
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.ancillaries.summarypage.model.FlightDetail
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.cul.checkout.CheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationStoreRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.feature.model.FeatureData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.OptionalSeats
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.request.Channel
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import com.tornetec.android.totoro.di.AncillariesActionCallbackImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The ancillaries summary page (the hub leading to checkout): one card per product the shop offers
 * or the cart holds, each flight's offer or cart content, and leaving towards checkout or back to
 * the trip.
 */
@RunWith(RobolectricTestRunner::class)
class SummaryPageViewModelTest {

    /** Interface stand-ins answering null/Unit, except for the members named in [answers]. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    /**
     * Same text as the reservation's booking code; used as the view model's shop id and expected
     * back in cleared.
     */
    private val shopId = "ABC123"
    /**
     * The one flight, Amsterdam to Barcelona; the seat offer and the cart seat both name segment
     * 11 and the bag offer names connection 1, so each card is expected to find exactly one
     * flight.
     */
    private val segment = AncillariesReservation.Segment("1", "11", "AMS", "Amsterdam", "BCN", "Barcelona", "KL1673", 150)
    private val reservation = AncillariesReservation(
        "ABC123",
        listOf(AncillariesReservation.Connection("1", "AMS", "Amsterdam", "BCN", "Barcelona", "2027-03-10")),
        listOf(segment),
        emptyList(),
        emptyList()
    )
    /**
     * Passenger "1" is the one the cart seat is held by; the card shows the upper-case names as
     * "John Doe".
     */
    private val passenger = AncillariesPassenger(
        "1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        AncillariesPassenger.Products(), null, null
    )
    /**
     * One bag for connection 1 at 47.41 EUR and one seat offer for segment 11; with a single bag
     * price the bag flight reports only one product and that price as its minimum.
     */
    private val shop = AvailableAncillariesResponse(
        offeredProducts = OfferedProducts(
            ancillaryList = listOf(
                OfferedProductDetail(productClass = ProductClass.LUGGAGE.className, code = "BAG23", connectionId = 1, amount = 1, priceList = listOf(Price(amount = 47.41, currencyCode = "EUR"))),
                OfferedProductDetail(productClass = ProductClass.SEAT.className, segmentId = 11, priceList = listOf(Price(amount = 25.0, currencyCode = "EUR"))),
            )
        )
    )
    /**
     * Seat 12C with an optional extra seat 12D; the card renders the extra seat in parentheses
     * after the main one, as "12C (+12D)".
     */
    private val seatInCart = ProductOffer.SeatOffer(
        productClass = ProductClass.SEAT.className,
        segmentId = "11",
        passengerId = "1",
        columnCode = "C",
        rowNumber = 12,
        stockKeepingUnit = null,
        priceList = listOf(Price(amount = 25.0, currencyCode = "EUR")),
        optionalSeatProducts = listOf(OptionalSeats("EXTRA", optionalSeats = listOf(OptionalSeats.Seat(12, "D"))))
    )

    /**
     * Both getCartFlow and getCachedCart read this one flow, so the cart seen as a stream and as a
     * snapshot cannot differ; it holds a CartResponse with no checkout link.
     */
    private val cart = MutableStateFlow<CartResponse?>(CartResponse(productList = listOf(seatInCart)))
    /**
     * Every booking code passed to clearCache, in call order.
     */
    private val cleared = mutableListOf<String>()
    /**
     * One entry per buildCheckoutIntent call; staying empty shows checkout was never built.
     */
    private val checkoutCalls = mutableListOf<Map<String, Any?>>()

    /**
     * Members not overridden come from the reflective proxy and answer null, false or Unit; the
     * overrides ignore the booking code, so any code yields the same shop and cart.
     */
    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override fun getCartFlow(pnr: String) = cart
        override fun getCachedCart(pnr: String) = cart.value
        override fun getAvailableAncillariesFlow(pnr: String) = flowOf(shop)
        override fun getCachedAvailableAncillaries(pnr: String) = shop
        override fun getPassengers(pnr: String) = listOf(passenger)
        override fun getReservation(pnr: String) = reservation
        override fun getReservationFlow(pnr: String) = flowOf(reservation)
        override fun clearCache(pnr: String) {
            cleared += pnr
        }
    }

    /**
     * Returns an empty default intent and a checkout intent with the action "checkout", keeping no
     * other state than checkoutCalls.
     */
    private val callback = object : IAncillariesActionCallback {
        override fun getDefaultIntent(context: Context) = Intent()
        override fun buildCheckoutIntent(
            context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
            response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
            searchId: String?, orderLinks: String?
        ): Intent {
            // Only the shop id, booking code and last name are recorded; the cart, feedback and
            // offers passed in are not looked at.
            checkoutCalls += mapOf("shopId" to shopId, "bookingCode" to bookingCode, "lastName" to lastName)
            return Intent("checkout")
        }
    }

    @Before
    fun setUp() {
        // Prices are formatted through the price-format flag, read from Koin.
        startKoin { modules(module { single<IOptimizelyRepository> { answering() } }) }
    }

    @After
    fun tearDown() {
        // Without this the next test's startKoin would throw because a Koin application is already
        // started; it also drops the modules the checkout test loads with loadKoinModules.
        stopKoin()
    }

    /**
     * Defaults come from the fields above, so a test passes only what it replaces; the feature
     * repository answers getAncillaryNewNotification with FeatureData.Ancillaries(false) and false
     * or null for everything else, and the DispatcherProvider keeps all its default members.
     */
    private fun viewModel(
        flow: AnalyticsCheckoutFlow,
        shopId: String = this.shopId,
        repository: IAncillariesPurchaseRepository = this.repository,
        callback: IAncillariesActionCallback = this.callback
    ): SummaryPageViewModel {
        // One proxy serves both trackers, so every analytics call is accepted and dropped.
        val firebase = answering<IFirebaseRepository>()
        return SummaryPageViewModel(
            AncillariesInput(shopId = shopId, entryPoint = flow),
            repository,
            answering(),
            callback,
            HubEventTracking(firebase, HubEventParamUseCase(), AncillariesCommonEventParamUseCase()),
            HubGTMEventTracking(firebase),
            HubEventParamUseCase(),
            answering<IFeatureRepository>(mapOf("getAncillaryNewNotification" to FeatureData.Ancillaries(false))),
            StringProvider(RuntimeEnvironment.getApplication()),
            WaitingLiveData(),
            object : DispatcherProvider {}
        )
    }

    private fun SummaryPageViewModel.cards(): List<Ancillary> {
        // Runs the work queued on the main looper before the cards are read; the !! fails the test
        // if the list was never published.
        ShadowLooper.idleMainLooper()
        return ancillaries.value!!
    }

    @Test
    fun summaryShowsTheCartSeatAndTheBagOfferPerFlight() {
        val cards = viewModel(AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)).cards()

        // single fails when the view model builds no seat card or more than one.
        val seat = cards.filterIsInstance<Ancillary.MultiFlightAncillary>().single { it.productClass == ProductClass.SEAT }
        val seatFlight = seat.flightsDetail.single()
        assertEquals("Amsterdam", seatFlight.flightOrigin)
        // The cart seat with its optional extra seat, for the passenger who holds it.
        assertEquals(listOf(FlightDetail.PurchasedAncillaries.SeatAncillary("John Doe", "12C (+12D)")), seatFlight.currentAncillaries)

        val bags = cards.filterIsInstance<Ancillary.MultiFlightAncillary>().single { it.productClass == ProductClass.LUGGAGE }
        val bagFlight = bags.flightsDetail.single()
        // The bag is offered on its flight but not yet in the cart, so the flight has offers and a
        // lowest price while its current ancillaries stay empty and the card itself carries no
        // price.
        assertTrue(bagFlight.hasOffers)
        assertTrue(bagFlight.onlyOneProduct)
        assertNotNull(bagFlight.minPrice)
        assertTrue(bagFlight.currentAncillaries.isEmpty())
        assertNull(bags.price)
    }

    @Test
    fun aBagOfTheShopInTheCartGoesOnToTheCheckoutOfItsOrderUnpaid() = StandInShop(adults = 1).use { shop ->
        // one bag, taken from the bag offer as the bag page takes it
        val bag = runBlocking { shop.repository.loadProductOffer(shop.bookingCode, ProductClass.LUGGAGE) }!!.productList.filterIsInstance<ProductOffer.BaggageOffer>().first()
        // The bag goes into the cart of StandInShop through its own repository, the way the bag
        // page adds it.
        runBlocking { shop.repository.addProductsToCart(shop.bookingCode, listOf(ProductToAdd(ProductClass.LUGGAGE.className, bag.productId!!, "1", connectionId = bag.connectionId))) }
        // the app's callback, with the checkout's start-up state it fills
        val checkout = CheckoutInitializationRepository(CheckoutInitializationStoreRepository(), PreferenceRepository(RuntimeEnvironment.getApplication()))
        // Added to the context started in setUp; AncillariesActionCallbackImpl receives the Koin
        // scope and takes the checkout initialization repository, the shop's repository and the
        // event parameter use case from it.
        loadKoinModules(module {
            single<ICheckoutInitializationRepository> { checkout }
            single { shop.repository }
            single { AncillariesCommonEventParamUseCase() }
            single<IAncillariesActionCallback> { AncillariesActionCallbackImpl(this) }
        })
        // The callback is fetched from Koin so that the app's implementation, not the recording
        // one, builds the checkout.
        val vm = viewModel(AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false), shop.bookingCode, shop.repository, GlobalContext.get().get())
        val outputs = mutableListOf<AncillariesOutput>()
        // observeForever needs no lifecycle owner, so every output the view model emits lands in
        // the list.
        vm.output.observeForever { outputs += it }

        vm.exit(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        assertEquals(CheckoutActivity::class.java.name, outputs.single().activityToOpen?.component?.className)
        // what the checkout loads first: the order of the cart's checkout link (CheckoutViewModel.loadOrder)
        val state = checkout.dataStateFlow.value
        // The callback has filled the checkout's start-up state with the booking code and the
        // passenger's last name.
        assertEquals(listOf(shop.bookingCode, "DOE"), listOf(state.bookingCode, state.lastName))
        // Posts the cart's checkout link with the conversation state id, country "NL" and the PAY
        // channel; the !! fails if no order comes back.
        val order = runBlocking { OrderComponent.postOrderAncillaryShop(state.cartCheckoutLink, state.conversationStateId, "NL", Channel.PAY) }.order!!
        assertEquals(listOf(bag.code), order.productList?.baggageProducts?.map { it.code })
        assertEquals(listOf("UNPAID"), order.productList?.baggageProducts?.map { it.status })
        // The order total equals the price of the single bag added, so nothing else was ordered.
        assertEquals(bag.priceList.single().amount, order.totalPrice?.amount)
    }

    @Test
    fun leavingWithoutCheckoutLinkEndsTheFlowAndDropsAFilledCart() {
        // The fixed cart holds a seat but its CartResponse has no checkout link, so exit cannot
        // lead to checkout.
        val vm = viewModel(AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false))
        val outputs = mutableListOf<AncillariesOutput>()
        vm.output.observeForever { outputs += it }

        vm.exit(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()

        // Products without a way to pay for them: back to the trip with code 1001, cache cleared.
        assertEquals(AncillariesOutput(result = 1001, finishActivity = true), outputs.single())
        // clearCache ran exactly once, for the shop id.
        assertEquals(listOf(shopId), cleared)
        assertTrue(checkoutCalls.isEmpty())
    }
}
