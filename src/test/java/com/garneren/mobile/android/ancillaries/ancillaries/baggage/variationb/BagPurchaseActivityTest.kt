/*
 * Launches the variation B bag purchase activity against a StubTravelApi server and drives the
 * screen's own view model through a whole purchase. The Koin setup mirrors variation A, but uses a
 * local proxy-based `answering` whose boolean answers can be switched on. The passenger now
 * carries a baggage condition that includes one 23 kg checked bag. The test reaches the activity's
 * view model by reflection, waits for the route and the passenger card, then adds and removes
 * bags, checks the prices of the bags beyond the included one, validates the cart and waits for
 * the page to finish. The await helper dumps the screen on timeout.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.di.getBagPurchaseModule
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BagRoute
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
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
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * The variation B bag page as the purchase repository opens it (its intent, its Koin module): the
 * booked passenger's bags on the booked connection from the stand-in server, the checked bag
 * chosen beyond the included one and priced, and the choice put into the booking's cart.
 */
@RunWith(RobolectricTestRunner::class)
class BagPurchaseActivityTest {

    /**
     * The compose rule only queries; Robolectric builds the activity that supplies the content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Shadows the imported answering: a JDK dynamic proxy over interface T that returns `flag` for
     * primitive-boolean methods and null for every other method. A method returning any other
     * primitive would get null and throw on unboxing, so only interfaces called for objects or
     * booleans can be served this way.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> answering(flag: Boolean = false): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.returnType == Boolean::class.javaPrimitiveType) flag else null
        } as T

    /**
     * Set before the activity is built; the lazy repository reads it on first resolution.
     */
    private lateinit var bookingCode: String

    /**
     * The purchase repository's calls made the same way (the repository itself is not in the build
     * yet): the shop and its luggage offer links through the real offer repository, the cart on the
     * stand-in; the passenger with the allowance the stand-in's reservation details give an adult.
     */
    private val repository: IAncillariesPurchaseRepository by lazy {
        // Uses the AncillaryOfferComponent configured in init, so every request goes to this
        // server.
        val offerRepository = AncillaryOfferRepository(AncillaryOfferComponent)
        // Blocking fetch of the shop the first time Koin resolves the repository; `!!` fails the
        // test if there is none.
        val shop = runBlocking { offerRepository.getAvailableAncillaries(bookingCode) }!!
        // Calls not overridden go to the local proxy with flag false, so boolean calls answer
        // false and all others answer null.
        object : IAncillariesPurchaseRepository by answering() {
            override fun getCachedAvailableAncillaries(pnr: String) = shop
            /**
             * Ignores pnr and productIds; it concatenates the products of every shop offer link
             * whose class name matches and whose href is present.
             */
            override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
                productList = shop.links!!.offerList.filter { it.productClass == productClass.className }.mapNotNull { it.href }
                    .flatMap { offerRepository.getProductOffer(it, productClass)!!.productList }
            )
            /**
             * One connection, id "1", AMS to BCN.
             */
            override fun getReservation(pnr: String) = AncillariesReservation(
                bookingCode,
                listOf(AncillariesReservation.Connection("1", "AMS", "Amsterdam", "BCN", "Barcelona", "2027-03-10")),
                emptyList(), emptyList(), emptyList()
            )
            /**
             * The passenger's baggage condition is on connection "1", matching the reservation,
             * and totals one bag: cabin allowance 1 at 12 kg plus a 23 kg checked bag. That
             * included bag is why the checked offer starts at an amount of 1.
             */
            override fun getPassengers(pnr: String) = listOf(
                AncillariesPassenger(
                    "1", "JOHN", "DOE",
                    listOf(AncillariesPassenger.BaggageCondition(
                        connection = "1", accessoryBaggageAllowance = 1, totalAllowance = 1,
                        baggageProperties = listOf(
                            AncillariesPassenger.BaggageProperties("Cabin", totalHandBaggageAllowance = 1, accessoryBaggageAllowance = 1,
                                totalWeight = listOf(AncillariesPassenger.TotalWeight(12.0, "kg"))),
                            AncillariesPassenger.BaggageProperties("CheckinBaggage", totalWeight = listOf(AncillariesPassenger.TotalWeight(23.0, "kg")))
                        )
                    )),
                    emptyList(), emptyList(), listOf("AMS"), listOf("BCN"), AncillariesPassenger.Products(), null, null
                )
            )
            /**
             * No cart exists yet.
             */
            override fun getCachedCart(pnr: String): CartResponse? = null
            /**
             * Posts the chosen products to the shop's addProductLink; `!!` fails if the link is
             * missing.
             */
            override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
                offerRepository.addProductsToCart(shop.links!!.addProductLink!!, productToAdd)
            }
        }
    }

    /**
     * The bag module comes from a function here, whereas variation A uses a module value.
     */
    private val api = StubTravelApi(offersModule, getBagPurchaseModule(), module {
        single<IAncillariesActionCallback> { StandInCheckoutCallback }
        // Resolved lazily by Koin when the activity first needs it, after the booking code is set.
        single { repository }
        single<IBrokerRepository> { answering() }
        // a market that weighs in kg
        single<IContextRepository> { answering(true) }
        single<IFeatureRepository> { answering() }
        single<IOptimizelyRepository> { answering() }
        single<IFirebaseRepository> { answering() }
        single { AncillariesCommonEventParamUseCase() }
        single<DispatcherProvider> { object : DispatcherProvider {} }
        single { StringProvider(RuntimeEnvironment.getApplication()) }
    })

    /**
     * Runs before each test method, so both components use this server by the time the activity
     * loads.
     */
    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    /**
     * Closes the server after each test.
     */
    @After
    fun tearDown() = api.close()
    /**
     * True when any node currently has exactly this text; it does not assert, so it can be polled.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Wraps awaitValue so a timeout reports what was awaited together with a dump of the semantics
     * tree; runCatching falls back to the exception's text when the root cannot be printed, for
     * example before any content is set.
     */
    private fun <T> await(what: String, read: () -> T, done: (T) -> Boolean): T = awaitValue(
        { "$what did not happen; the screen:\n" + runCatching { compose.onRoot().printToString() }.getOrElse { "$it" } }, read, done
    )

    @Test
    fun bagsChosenOnThePageArePricedAndPutInTheCart() {
        // Must precede the activity build, because the repository reads the code on first
        // resolution.
        bookingCode = api.book("AMS", "BCN")
        val input = AncillariesInput(shopId = bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false))
        // setup() runs create, start and resume; get() returns the activity instance for
        // reflection and finish checks.
        val activity = Robolectric.buildActivity(BagPurchaseActivity::class.java, BagPurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), input)).setup().get()
        // Reads the activity's private `viewModel$delegate` field, the backing field Kotlin
        // generates for a `by` delegate, so the test uses the very view model the screen shows.
        // Renaming the property or ceasing to declare it with a Lazy delegate breaks this line.
        val viewModel = BagPurchaseActivity::class.java.getDeclaredField("viewModel\$delegate")
            .apply { isAccessible = true }.get(activity).let { (it as Lazy<*>).value as BagPurchaseViewModel }
        // Waits for the first route other than Loading.
        val route = await("the offers loading", { runBlocking { viewModel.routeFlow.first() } }) { it != BagRoute.Loading }
        // Loading must end on the purchase page, not on another route.
        assertEquals(BagRoute.BagPurchase, route)
        // The passenger card being drawn shows the page content rendered, not just the view model
        // state.
        await("the passenger's bags showing", { shows("John Doe") }) { it }
        // Each single() asserts exactly one card on connection 0, one bag category and one
        // BagOffer among its products.
        val checked = runBlocking { viewModel.getPaxCardsForConnection(0).first() }.single()
            .bagCategories.single().products.filterIsInstance<PaxCard.BagItem.BagOffer>().single()
        // one 23 kg bag included; the stand-in sells up to three more on the connection
        assertEquals(1, checked.currentAmount)
        assertEquals(4, checked.maxAmount)
        // The included bag is not charged, so the total reports no products even though the amount
        // is 1.
        assertTrue(runBlocking { viewModel.totalPriceFlow.first() }.noProducts)

        // two more 23 kg bags on the 1,240 km Amsterdam-Barcelona flight: 2 x (35 + 0.01 per km)
        viewModel.addBag("1", checked.connectionBtuId, checked.code)
        // Amount 1 → 2 → 3.
        viewModel.addBag("1", checked.connectionBtuId, checked.code)
        // Read without waiting, so the price must already reflect both adds when addBag returns.
        val total = runBlocking { viewModel.totalPriceFlow.first() }
        assertEquals(94.82, total.monetaryAmount!!, 0.01)
        assertEquals("EUR", total.currencyCode)
        // Back to one bag beyond the included one: 94.82 / 2 = 47.41.
        viewModel.onRemoveBag("1", checked.connectionBtuId, checked.code)
        assertEquals(47.41, runBlocking { viewModel.totalPriceFlow.first() }.monetaryAmount!!, 0.01)

        // the one extra bag goes into the booking's cart and the page closes
        viewModel.launchValidateCart(activity)
        // Waits until the server's "ancillaryCarts" store holds a non-empty entry for the booking.
        val cart = await("the bag reaching the cart", { api.server.data.store("ancillaryCarts")[bookingCode] as Map<*, *>? }) { !it.isNullOrEmpty() }
        // One key: only the extra bag goes into the cart; the included one does not.
        assertEquals(listOf("$bookingCode-BAG23-1-1-1"), cart?.keys?.toList())
        // Validation finishes the activity once the cart update succeeds.
        await("the page closing", { activity.isFinishing }) { it }
    }
}
