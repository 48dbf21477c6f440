/*
 * Launches the variation A bag purchase activity under Robolectric against a StubTravelApi server
 * and waits for the Compose page to show the booked passenger and a heavy-bag offer. The server
 * gets the offers module, the bag purchase Koin module and a test module that supplies the
 * purchase repository, with `answering()` doubles for every other dependency. The init block
 * points the order and ancillary-offer components at that server's config and authorization before
 * any test runs. The repository is lazy because it reads the booking code, which only exists once
 * the test has booked a flight.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.di.bagPurchaseModule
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
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The variation A bag page as the purchase repository opens it (its intent, its Koin module): the
 * booked passenger's bag offers from the stand-in server show on the page.
 */
@RunWith(RobolectricTestRunner::class)
class BagPurchaseActivityTest {

    /**
     * An empty compose rule only gives node queries; the content comes from the activity that
     * Robolectric builds separately in the test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Assigned at the start of the test, before the activity launches; reading the lazy repository
     * earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var bookingCode: String

    /** The purchase repository's offer calls made the same way (the repository itself is not in the build yet). */
    private val repository: IAncillariesPurchaseRepository by lazy {
        // Built on the already-initialized AncillaryOfferComponent, so it talks to the
        // StubTravelApi server.
        val offerRepository = AncillaryOfferRepository(AncillaryOfferComponent)
        // The shop is fetched once, blocking, the first time Koin resolves the repository; `!!`
        // makes a missing shop fail right here rather than somewhere deep in the page.
        val shop = runBlocking { offerRepository.getAvailableAncillaries(bookingCode) }!!
        // Members not overridden below fall through to the `answering()` double.
        object : IAncillariesPurchaseRepository by answering() {
            override fun getCachedAvailableAncillaries(pnr: String) = shop
            /**
             * Ignores pnr and productIds: it keeps the shop's offer links whose productClass
             * equals the requested class name, skips links without an href, fetches each link and
             * concatenates their product lists, so two luggage links yield one list holding both
             * links' products.
             */
            override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
                productList = shop.links!!.offerList.filter { it.productClass == productClass.className }.mapNotNull { it.href }
                    .flatMap { offerRepository.getProductOffer(it, productClass)!!.productList }
            )
            /**
             * One connection with id "1" from AMS to BCN, with the other reservation lists empty.
             */
            override fun getReservation(pnr: String) = AncillariesReservation(
                bookingCode,
                listOf(AncillariesReservation.Connection("1", "AMS", "Amsterdam", "BCN", "Barcelona", "2027-03-10")),
                emptyList(), emptyList(), emptyList()
            )
            /**
             * One passenger with id "1", travelling AMS to BCN and holding no baggage conditions
             * or products; the page is expected to show the name in title case.
             */
            override fun getPassengers(pnr: String) = listOf(
                AncillariesPassenger("1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), listOf("AMS"), listOf("BCN"), AncillariesPassenger.Products(), null, null)
            )
            /**
             * No cart exists for the booking yet.
             */
            override fun getCachedCart(pnr: String): CartResponse? = null
        }
    }

    /**
     * Koin resolves `single { repository }` only when the activity first asks for it, which is
     * after the booking code is set.
     */
    private val api = StubTravelApi(offersModule, bagPurchaseModule, module {
        single<IAncillariesActionCallback> { StandInCheckoutCallback }
        single { repository }
        single<IBrokerRepository> { answering() }
        single<IContextRepository> { answering() }
        single<IFeatureRepository> { answering() }
        single<IOptimizelyRepository> { answering() }
        single<IFirebaseRepository> { answering() }
        single { AncillariesCommonEventParamUseCase() }
        single<DispatcherProvider> { object : DispatcherProvider {} }
        single { StringProvider(RuntimeEnvironment.getApplication()) }
    })

    /**
     * Runs once per test instance, before the test method, so both components already use this
     * server when the activity loads.
     */
    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    /**
     * Closes the server after each test so the next test instance starts a fresh one.
     */
    @After
    fun tearDown() = api.close()
    /**
     * True when at least one node currently carries exactly this text; fetchSemanticsNodes does
     * not assert, so it can be polled.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun thePageShowsTheBookedPassengersBagOffers() {
        // Must come before the activity is built, because the repository reads bookingCode the
        // first time it is resolved.
        bookingCode = api.book("AMS", "BCN")
        val input = AncillariesInput(shopId = bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false))
        // setup() takes the activity through create, start and resume, which starts the page's
        // loading.
        Robolectric.buildActivity(BagPurchaseActivity::class.java, BagPurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), input)).setup()

        // Polls until both the passenger's name and the offer text are on screen, failing with the
        // given message if they never appear.
        await({ "the passenger's bag offers did not show" }) { shows("John Doe") && shows("Heavy bag 32 kg") }
    }
}
