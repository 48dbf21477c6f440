/*
 * Drives MealViewModel against a StubTravelApi through the real AncillaryOfferRepository. An
 * IAncillariesPurchaseRepository built by object delegation overrides only the calls the view
 * model needs. The first test books a flight and reads the shop, the meal offers, the catering and
 * the server's cart store. The second test scripts every answer in memory and records the add and
 * remove calls, to check how meals already in the cart are handled. Both tests make a choice, wait
 * until totalPriceFlow shows it and only then call validateCart, because loading and pricing
 * finish asynchronously.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.MealEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.MealGTMEventTracking
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.inspire.InspireRepository
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartLinks
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * Paid meals: the meal offer of a booked flight comes from the stand-in server through the
 * ancillary-offer component (business meals with their catering through inspire); the passenger's
 * choice makes the total, and it goes into the booking's cart.
 */
@RunWith(RobolectricTestRunner::class)
class MealViewModelTest {

    /**
     * The offers module plus an Optimizely binding, so the api can resolve everything the offer
     * endpoints need.
     */
    private val api = StubTravelApi(offersModule, module { single<IOptimizelyRepository> { answering() } })

    /**
     * Both components are initialised in the constructor, before any test builds an offer
     * repository on AncillaryOfferComponent or books through OrderComponent.
     */
    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /**
     * The purchase repository's offer calls made the same way: the shop, then its meal offer link, through the real offer
     * repository. The passenger and the reservation are the booked ones.
     */
    private fun repository(bookingCode: String): IAncillariesPurchaseRepository {
        // The real offer repository, so the requests go to the api's server rather than to
        // scripted answers.
        val offerRepository = AncillaryOfferRepository(AncillaryOfferComponent)
        // The shop is fetched once, blocking, when repository() is called; `!!` fails the test at
        // once if the booking has no shop.
        val shop: AvailableAncillariesResponse = runBlocking { offerRepository.getAvailableAncillaries(bookingCode) }!!
        // One segment, "1", AMS to BCN on KL1665 with 135, which matches the flight booked in the
        // first test.
        val reservation = AncillariesReservation(
            bookingCode, emptyList(),
            listOf(AncillariesReservation.Segment("1", "1", "AMS", "Amsterdam", "BCN", "Barcelona", "KL1665", 135)),
            emptyList(), emptyList()
        )
        // Members that are not overridden are delegated to answering(); only the calls below are
        // given real answers.
        return object : IAncillariesPurchaseRepository by answering() {
            override fun getCachedAvailableAncillaries(pnr: String) = shop
            override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>): OfferResponse {
                // productIds is ignored: every offer link of the shop with the requested class is
                // fetched and the answers are merged. With one MEAL link, answers holds one offer;
                // with two, their product and content lists are concatenated in link order.
                val answers = shop.links!!.offerList.filter { it.productClass == productClass.className }.mapNotNull { it.href }
                    .map { offerRepository.getProductOffer(it, productClass)!! }
                return OfferResponse(answers.flatMap { it.productList }, answers.flatMap { it.relatedContent })
            }
            override fun getReservation(pnr: String) = reservation
            override fun getReservationFlow(pnr: String) = flowOf(reservation)
            // One passenger, id "1", matching passengerId in the view model's input.
            override fun getPassengers(pnr: String) = listOf(
                AncillariesPassenger("1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), listOf("AMS"), listOf("BCN"), AncillariesPassenger.Products(), null, null)
            )
            // No cached cart, so the first test starts with no meal preselected.
            override fun getCachedCart(pnr: String): CartResponse? = null
            override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
                // Posts to the shop's add-product link, so the server's "ancillaryCarts" store,
                // read at the end of the first test, records what the view model sends.
                offerRepository.addProductsToCart(shop.links!!.addProductLink!!, productToAdd)
            }
        }
    }

    /**
     * The repository default can use bookingCode because default arguments may refer to earlier
     * parameters; the second test passes its own repository and inspire instead.
     */
    private fun viewModel(
        bookingCode: String,
        repository: IAncillariesPurchaseRepository = repository(bookingCode),
        inspire: IInspireRepository = RuntimeEnvironment.getApplication().let { app ->
            InspireRepository(app, InspireComponent(app, api.config, api.authorization, false, api.dynatrace))
        }
    ): MealViewModel {
        val firebase = answering<IFirebaseRepository>()
        val useCase = AncillariesCommonEventParamUseCase()
        // passengerId "1" makes that passenger the selected one in the meal list.
        return MealViewModel(
            AncillariesInput(shopId = bookingCode, segmentId = "1", passengerId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            StandInCheckoutCallback, repository, answering(), inspire,
            WaitingLiveData(), MealEventTracking(firebase, useCase), MealGTMEventTracking(firebase), firebase, useCase,
            object : DispatcherProvider {}
        )
    }

    /** Lets the view model's loading (network, then back on the main looper) finish. */
    private fun <T> await(read: () -> T, done: (T) -> Boolean): T = awaitValue(read = read, done = done)

    @Test
    fun theMealsOfTheFlightLoadFromTheStandInAndTheChosenMealGoesToTheCart() {
        // The booking code returned here is both the shop id and the key of the server cart read
        // below.
        val bookingCode = api.book() // the first Amsterdam-Barcelona flight, 135 minutes: long enough for a meal
        val vm = viewModel(bookingCode)

        // single() because the booking has one passenger, so there is one meal entry.
        val meals = await({ vm.mealProductsFlow.value }) { it.isNotEmpty() }.single()
        assertTrue(meals.selectedPassenger)
        assertEquals(listOf("Penne arrabbiata", "Chicken curry"), meals.availableMealOffers.map { it.name })
        assertEquals(listOf("Vegetarian meal", "Gluten-free meal"), meals.specialMealOffers.map { it.name })
        // The business meal is described by its catering: the main course, the menu's courses
        val business = meals.preferredMealOffers.single()
        assertEquals("Sea bass with fennel", business.description)
        assertTrue(meals.cabinImageUrl!!.endsWith("images/meals/business-cabin.jpg"))
        // The raw offer is looked up by id, because the menu's courses live in its related
        // content, not in the list item.
        val menu = vm.findMealOfferById(business.productId!!)!!.relatedContent!!.productContentList.single()
        assertEquals(listOf("Starter", "Main course", "Dessert"), menu.details.map { it.title })
        // Index 1 is the main course, per the titles checked above.
        assertEquals(listOf("fish"), menu.details[1].allergensText)
        val pasta = meals.availableMealOffers.first()
        assertTrue(vm.hasMealContent(pasta.productId!!))

        // Choosing the business meal, then the pasta instead: one meal per passenger is counted
        vm.setSelectedProduct(business.productId, "1")
        // Waits for exactly 25.0, since the total may still read the previous value right after
        // the selection.
        assertEquals(25.0, await({ runBlocking { vm.totalPriceFlow.first() } }) { it.monetaryAmount == 25.0 }.monetaryAmount!!, 0.001)
        vm.setSelectedProduct(pasta.productId, "1")
        // Waits only for a change away from 25.0, so a wrong new total fails at the assertion with
        // its value instead of as a timeout.
        val total = await({ runBlocking { vm.totalPriceFlow.first() } }) { it.monetaryAmount != 25.0 }
        // 12.5, not 25.0 + 12.5 = 37.5: the pasta replaces the business meal, because one meal per
        // passenger is counted.
        assertEquals(12.5, total.monetaryAmount!!, 0.001)
        assertEquals("EUR", total.currencyCode)

        vm.validateCart(RuntimeEnvironment.getApplication())
        // The server keeps carts in the "ancillaryCarts" store by booking code, each a map keyed
        // by product id; the wait ends once that map exists and is non-empty.
        val cart = await({ api.server.data.store("ancillaryCarts")[bookingCode] as Map<*, *>? }) { !it.isNullOrEmpty() }
        // Only the pasta is sent; the business meal chosen before it is not.
        assertEquals(listOf(pasta.productId), cart?.keys?.toList())
    }

    /**
     * Builds a one-segment meal whose id also serves as its code and name, with a single EUR price
     * and a self link of "cart/" plus the id.
     */
    private fun meal(productId: String, passengerId: String, amount: Double) = ProductOffer.MealOffer(
        productClass = ProductClass.MEAL.className, productType = "A la Carte", productId = productId, code = productId,
        name = productId, passengerId = passengerId, segmentId = "1", priceList = listOf(Price(amount = amount, currencyCode = "EUR")),
        cartLinks = CartLinks(selfLink = "cart/$productId")
    )

    @Test
    fun mealsAlreadyInTheCartAreTheStartingChoiceAndAreNotAddedAgain() {
        // These lists record the repository calls, so the test can check exactly what validateCart
        // sends.
        val added = mutableListOf<ProductToAdd>()
        val removed = mutableListOf<String>()
        val passengers = listOf("1", "2").map {
            AncillariesPassenger(it, "PAX$it", "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), null, null)
        }
        val repository = object : IAncillariesPurchaseRepository by answering() {
            // Passenger 1 is offered A at 10.0 and C at 16.0; passenger 2 is offered B at 12.0.
            override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) =
                OfferResponse(listOf(meal("A", "1", 10.0), meal("C", "1", 16.0), meal("B", "2", 12.0)))
            override fun getReservationFlow(pnr: String) = flowOf<AncillariesReservation?>(null)
            override fun getPassengers(pnr: String) = passengers
            // The cart already holds A for passenger 1 and B for passenger 2.
            override fun getCachedCart(pnr: String) = CartResponse(productList = listOf(meal("A", "1", 10.0), meal("B", "2", 12.0)))
            override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) { added += productToAdd }
            override suspend fun removeProductFromCart(ids: List<String>, shouldRefresh: Boolean) { removed += ids }
        }
        // answering() replaces the inspire default, so no catering is fetched for these meals.
        val vm = viewModel("MEAL01", repository, answering())
        val total = { runBlocking { vm.totalPriceFlow.first() }.monetaryAmount }

        // The cart's meals are chosen from the start
        assertEquals(listOf("A", "B"), await({ vm.mealProductsFlow.value }) { it.isNotEmpty() }.map { it.selectedOffer?.productId })
        // 10.0 for A plus 12.0 for B.
        assertEquals(22.0, total()!!, 0.001)
        // Another meal replaces the passenger's; removing it gives back the one in the cart
        vm.setSelectedProduct("C", "1")
        // C replaces A for passenger 1: 16.0 + 12.0 = 28.0.
        assertEquals(28.0, await(total) { it == 28.0 }!!, 0.001)
        vm.setSelectedProduct(null, "1")
        // Clearing passenger 1's choice falls back to A from the cart, so the total is 10.0 + 12.0
        // = 22.0 again.
        assertEquals(22.0, await(total) { it == 22.0 }!!, 0.001)

        // Only the changed choice goes to the cart; nothing is removed while each passenger has one
        vm.setSelectedProduct("C", "1")
        // The wait ensures the view model holds C before validateCart reads the choices.
        await(total) { it == 28.0 }
        vm.validateCart(RuntimeEnvironment.getApplication())
        await({ added.toList() }) { it.isNotEmpty() }
        // Only C, passenger 1's change, is added; B is already in the cart and is not added again.
        assertEquals(listOf(ProductToAdd(ProductClass.MEAL.className, "C", "1", segmentId = "1")), added)
        // Nothing is removed, even though C replaced A for passenger 1.
        assertEquals(emptyList<String>(), removed)
    }
}
