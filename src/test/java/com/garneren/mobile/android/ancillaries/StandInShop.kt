/*
 * Books a trip on StubTravelApi and fetches its ancillary shop, then exposes both through a
 * hand-written purchase repository and through the app's own AncillariesPurchaseRepository.
 * Construction order matters, because the components are initialized in init before the booking
 * and shop properties below it run. The hand-written repository writes the cart to a state flow
 * after each add, while serverCart reads the server's own cart store, so a test can compare the
 * two. Callers must close the instance to shut the server down, best with use.
 */
package com.garneren.mobile.android.ancillaries

import com.garneren.mobile.android.ancillaries.repository.AncillariesPurchaseRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.koin.dsl.module

/**
 * A booking of [adults] adults on the first Amsterdam-Barcelona flight of 10 March 2027 on the
 * stand-in server, and its ancillary shop, reached the way the purchase repository reaches it: the shop, each offer link of a product class
 * and the shop's cart link, through the real offer repository. Passengers are numbered 1.. as the
 * shop numbers them.
 */
class StandInShop(adults: Int) : AutoCloseable {

    /**
     * Test API built with the offers module, plus an IOptimizelyRepository from answering() bound
     * in Koin.
     */
    val api = StubTravelApi(offersModule, module { single<IOptimizelyRepository> { answering() } })

    /**
     * Must run before bookingCode and shop are set, because Kotlin runs property initializers and
     * init blocks in declaration order, and those calls go through these components.
     */
    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    /**
     * Books the given number of adults; the returned code keys every later call.
     */
    val bookingCode: String = api.book(adults = adults)

    private val offers = AncillaryOfferRepository(AncillaryOfferComponent)
    /**
     * Fetched once, during construction; !! fails construction if the repository returns no shop.
     */
    val shop: AvailableAncillariesResponse = runBlocking { offers.getAvailableAncillaries(bookingCode) }!!
    /**
     * Null until the first add; afterwards it holds the cart the server returned for the latest
     * add.
     */
    val cart = MutableStateFlow<CartResponse?>(null)

    /**
     * Ids run 1..adults, so for adults = 2 the passengers are "1" and "2", with first names PAX1
     * and PAX2.
     */
    val passengers = (1..adults).map { index ->
        AncillariesPassenger(
            "$index", "PAX$index", "DOE", emptyList(), emptyList(), emptyList(), listOf("AMS"), listOf("BCN"),
            AncillariesPassenger.Products(), null, null
        )
    }
    /**
     * One connection with one segment, between the same two airports as the passengers' routes.
     */
    val reservation = AncillariesReservation(
        bookingCode,
        listOf(AncillariesReservation.Connection("1", "AMS", "Amsterdam", "BCN", "Barcelona", "2027-03-10")),
        listOf(AncillariesReservation.Segment("1", "1", "AMS", "Amsterdam", "BCN", "Barcelona", "KL1675", 130)),
        emptyList(), emptyList()
    )

    /**
     * Members that are not overridden are delegated to answering(); the overrides ignore the pnr
     * and always serve this one booking.
     */
    val repository: IAncillariesPurchaseRepository = object : IAncillariesPurchaseRepository by answering() {
        override fun getCachedAvailableAncillaries(pnr: String) = shop
        override fun getAvailableAncillariesFlow(pnr: String) = flowOf(shop)
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>): OfferResponse {
            // Follows every offer link of the requested product class and merges their products
            // and related content into one response; if no link matches, both lists are empty.
            val answers = shop.links!!.offerList.filter { it.productClass == productClass.className }.mapNotNull { it.href }
                .map { offers.getProductOffer(it, productClass)!! }
            return OfferResponse(productList = answers.flatMap { it.productList }, relatedContent = answers.flatMap { it.relatedContent })
        }
        override fun getReservation(pnr: String) = reservation
        override fun getReservationFlow(pnr: String) = flowOf(reservation)
        override suspend fun refreshReservation(pnr: String) = Unit
        override suspend fun getReservationDetail(pnr: String) = Unit
        override fun getPassengers(pnr: String) = passengers
        override fun getCachedCart(pnr: String): CartResponse? = cart.value
        override fun getCartFlow(pnr: String) = cart
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            // Posts to the shop's add-product link and publishes the cart the server returns, so
            // collectors of getCartFlow see the change.
            cart.value = offers.addProductsToCart(shop.links!!.addProductLink!!, productToAdd)
        }
    }

    /** The app's purchase repository (features off), holding the booking's shop and its reservation details, as a screen finds it. */
    val purchases by lazy {
        // Created on first use; both loads finish before the repository is returned, so a screen
        // built on it finds the shop and reservation already held.
        AncillariesPurchaseRepository(offers, answering(), answering()).also {
            runBlocking { it.getAvailableAncillaries(bookingCode, false); it.getReservationDetail(bookingCode) }
        }
    }

    /** The products of the booking's cart on the stand-in, by product id. */
    @Suppress("UNCHECKED_CAST")
    fun serverCart(): Map<String, Map<String, Any?>> =
        api.server.data.store("ancillaryCarts")[bookingCode] as Map<String, Map<String, Any?>>? ?: emptyMap()

    /**
     * Shuts down the test API; inside use, this runs even when the test fails.
     */
    override fun close() = api.close()
}
