/*
 * Drives the variation A bag purchase view model directly, without an activity, against a
 * StubTravelApi server. The per-booking repository forwards the shop, product offer and
 * add-to-cart calls to a real AncillaryOfferRepository, answers reservation and passengers with
 * fixed data, and leaves everything else to `answering()`. The view model is built by hand with
 * that repository and doubles. The single test walks through loading, adding, removing and
 * validating bags, checking the tab, the offer limits, the prices and the cart the server stores.
 * Every read of changed state goes through the await helper, because the view model's work
 * finishes asynchronously.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics.BagPurchaseGTMEventTracking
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
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * Extra baggage (variation A): the bag offer of a booked flight comes from the stand-in server
 * through the ancillary-offer component; adding bags prices them by the offer for that many bags,
 * and the chosen bags go into the booking's cart.
 */
@RunWith(RobolectricTestRunner::class)
class BagPurchaseViewModelTest {

    /**
     * Only the offers module and an IOptimizelyRepository double are registered; the view model
     * itself is constructed by hand, not resolved through Koin.
     */
    private val api = StubTravelApi(offersModule, module { single<IOptimizelyRepository> { answering() } })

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
     * The purchase repository's offer calls made the same way: the shop, then each luggage offer link of the shop, through
     * the real offer repository. The passenger and the reservation are the booked ones.
     */
    private fun repository(bookingCode: String): IAncillariesPurchaseRepository {
        // Built on the AncillaryOfferComponent that the init block pointed at this server.
        val offerRepository = AncillaryOfferRepository(AncillaryOfferComponent)
        // Blocks once, while the repository is built, to fetch the booking's shop; `!!` fails the
        // test if the server returns none.
        val shop: AvailableAncillariesResponse = runBlocking { offerRepository.getAvailableAncillaries(bookingCode) }!!
        // Any call not overridden below is answered by the `answering()` double.
        return object : IAncillariesPurchaseRepository by answering() {
            override fun getCachedAvailableAncillaries(pnr: String) = shop
            /**
             * Ignores pnr and productIds: it filters the shop's offer links by class name, drops
             * links without an href and joins the product lists of every fetched link.
             */
            override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
                productList = shop.links!!.offerList.filter { it.productClass == productClass.className }.mapNotNull { it.href }
                    .flatMap { offerRepository.getProductOffer(it, productClass)!!.productList }
            )
            /**
             * One connection, id "1", AMS to BCN; the tab title is built from its two city names.
             */
            override fun getReservation(pnr: String) = AncillariesReservation(
                bookingCode,
                listOf(AncillariesReservation.Connection("1", "AMS", "Amsterdam", "BCN", "Barcelona", "2027-03-10")),
                emptyList(), emptyList(), emptyList()
            )
            /**
             * One passenger with id "1" and no baggage conditions, so no bag is included for free
             * and the offer starts at zero.
             */
            override fun getPassengers(pnr: String) = listOf(
                AncillariesPassenger("1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), listOf("AMS"), listOf("BCN"), AncillariesPassenger.Products(), null, null)
            )
            /**
             * No cart exists yet.
             */
            override fun getCachedCart(pnr: String): CartResponse? = null
            /**
             * Posts the chosen products to the shop's addProductLink; `!!` fails if the shop
             * carries no such link.
             */
            override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
                offerRepository.addProductsToCart(shop.links!!.addProductLink!!, productToAdd)
            }
        }
    }

    /**
     * The same firebase double and use case instance feed both tracking objects and the view
     * model; the constructor arguments are positional, so their order must match the constructor.
     */
    private fun viewModel(bookingCode: String): BagPurchaseViewModel {
        val firebase = answering<IFirebaseRepository>()
        val useCase = AncillariesCommonEventParamUseCase()
        return BagPurchaseViewModel(
            AncillariesInput(shopId = bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            StandInCheckoutCallback, repository(bookingCode), answering(), BagPurchaseEventTracking(firebase, useCase),
            BagPurchaseGTMEventTracking(firebase), answering(), answering(), answering(), useCase, firebase,
            object : DispatcherProvider {}, StringProvider(RuntimeEnvironment.getApplication())
        )
    }

    /** Lets the view model's loading (on the IO dispatcher, then back on the main looper) finish. */
    private fun <T> BagPurchaseViewModel.await(read: BagPurchaseViewModel.() -> T, done: (T) -> Boolean): T = awaitValue(read = { read() }, done = done)

    @Test
    fun theBagOfferLoadsFromTheStandInAndAddingBagsPricesThem() {
        // Creates the booking on the server and returns its code, which is used as the shop id and
        // as the cart key.
        val bookingCode = api.book("AMS", "BCN")
        // Builds the repository, and with it the shop fetch, before the view model exists.
        val vm = viewModel(bookingCode)

        // Waits for the first non-empty tab list, since the tabs stay empty until loading
        // finishes.
        val tabs = vm.await({ runBlocking { tabs.first() } }) { it.isNotEmpty() }
        assertEquals(listOf("Amsterdam - Barcelona"), tabs.map { it.title })
        // single() asserts that connection 0 has exactly one passenger.
        val pax = runBlocking { vm.getPaxListForConnection(0).first() }.single()
        // single() fails if the passenger has no BAG23 offer or has more than one.
        val bag23 = pax.offers.single { it.code == "BAG23" }
        // The stand-in offers one to three bags per passenger and connection
        assertEquals(0, bag23.currentAmount)
        assertEquals(3, bag23.maxAmount)
        // With no bags chosen the total reports no products.
        assertTrue(vm.totalPrice.value.noProducts)

        // A 23 kg bag on the 1,240 km Amsterdam-Barcelona flight: 35 + 0.01 per km
        vm.addBag("1", bag23.connectionBtuId, "BAG23")
        // Waits until a price appears, because the offer for the new amount is priced
        // asynchronously.
        val one = vm.await({ totalPrice.value }) { it.monetaryAmount != null }
        // The 0.01 tolerance absorbs rounding of the distance-based price.
        assertEquals(47.41, one.monetaryAmount!!, 0.01)
        assertEquals("EUR", one.currencyCode)

        vm.addBag("1", bag23.connectionBtuId, "BAG23")
        // Two bags cost twice one, 2 × 47.41 = 94.82; the wait ends as soon as the amount differs
        // from the one-bag price.
        assertEquals(94.82, vm.await({ totalPrice.value }) { it.monetaryAmount != 47.41 }.monetaryAmount!!, 0.01)

        // Back to none: nothing to pay
        vm.removeBag("1", bag23.connectionBtuId, "BAG23")
        // The second removal brings the count back to zero, so the wait ends on noProducts and the
        // amount is null.
        vm.removeBag("1", bag23.connectionBtuId, "BAG23")
        assertNull(vm.await({ totalPrice.value }) { it.noProducts }.monetaryAmount)

        // Continue with one bag: it goes into the booking's cart on the stand-in
        vm.addBag("1", bag23.connectionBtuId, "BAG23")
        // Waits for the price so the bag is part of the selection before validation.
        vm.await({ totalPrice.value }) { it.monetaryAmount != null }
        // Starts the cart update, which posts through addProductsToCart above.
        vm.validateCart(RuntimeEnvironment.getApplication())
        // Reads the server's "ancillaryCarts" store for this booking; the entry is missing or
        // empty until the add request lands.
        val cart = vm.await({ api.server.data.store("ancillaryCarts")[bookingCode] as Map<*, *>? }) { !it.isNullOrEmpty() }
        // Exactly one cart entry, whose key is built from the booking code and the BAG23 code.
        assertEquals(listOf("$bookingCode-BAG23-1-1-1"), cart?.keys?.toList())
    }
}
