package com.tornetec.android.totoro.mytrips

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.cul.ancillaries.helper.createHelperData
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Option
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsEventTracking
import com.tornetec.android.totoro.mytrips.analytics.PassengerDetailsGTMEventTracking
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.mytrips.tripdetail.helper.buildSpecialAssistanceRequests
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.SpecialAssistanceViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * Special assistance of a passenger, opened from the trip detail's passengers: the requests the
 * trip's ancillary shop offers, through SpecialAssistanceViewModel with the reservation and
 * ancillary repositories as the app joins them, against the stand-in servers (booking RT7K2M:
 * Anna and Lotte Jansen, Amsterdam - London and back).
 */
@RunWith(RobolectricTestRunner::class)
class SpecialAssistanceJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))

    /** Check-in is not open for the trip: no check-in groups are kept. */
    private val noCheckin: ICheckinFeatureRepository = unused()

    /** The ancillary offer component keeps the settings of its first set-up for the whole process. */
    private val offers by lazy {
        AncillaryOfferComponent.init(
            TripTestConfig(server.baseUrl), TripTestAuthorization(), "KL", TripTestDynatrace(), { false }, { false }, FlexEnvironmentInterceptor(null)
        )
        AncillaryOfferRepository(AncillaryOfferComponent)
    }

    /**
     * The trip's shop and cart as the ancillaries part's repository keeps them (its
     * AncillariesPurchaseRepository is not in the build yet): the shop the trip detail loaded, and
     * products put in the cart through the shop's id.
     */
    private inner class TripShop(private val shop: AvailableAncillariesResponse) : IAncillariesPurchaseRepository by unused() {
        private var cart: CartResponse? = null
        override fun getAvailableAncillariesFlow(pnr: String): Flow<AvailableAncillariesResponse?> = flowOf(shop)
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            cart = offers.addProductsToCart(shop.shopId.orEmpty(), productToAdd)
        }
        override fun getCachedCart(pnr: String): CartResponse? = cart
    }

    /** No flight status is loaded yet: the trip's flights are judged on their schedule. */
    private val noFlightStatuses = Proxy.newProxyInstance(
        IFlightStatusRepository::class.java.classLoader, arrayOf(IFlightStatusRepository::class.java)
    ) { _, method, _ -> if (method.name == "observeFlightStatuses") flowOf(emptyList<Any>()) else null } as IFlightStatusRepository

    @Before
    fun start() {
        // as the application's Koin has it for the flight status cache
        startKoin { modules(module { single { noFlightStatuses } }) }
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun aPassengerRequestsAWheelchairOnOneFlight() {
        val reservation = runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        // The trip detail loads the shop of the trip's segments.
        val shopId = createHelperData(ProductClass.SEAT, reservation, reservation.getAllSegments().first(), noCheckin).shopId
        val purchase = TripShop(runBlocking { offers.getAvailableAncillaries(shopId) }!!)
        val anna = reservation.passengers.first { it.firstName == "ANNA" }.passengerNumber.toString()

        val viewModel = SpecialAssistanceViewModel(
            "RT7K2M", anna, 0, TripDetailDataHelper(), reservations, noCheckin, offers, purchase,
            PassengerDetailsEventTracking(unused()), PassengerDetailsGTMEventTracking(unused()), IoDispatchers,
        )
        await { !viewModel.loading.value && viewModel.requests.value.isNotEmpty() }
        val requests = viewModel.requests.value
        // One request per flight and kind, wheelchair first.
        assertEquals(listOf("WCHR", "WCHR", "BLND", "BLND", "DEAF", "DEAF"), requests.map { it.code })
        val wheelchair = requests.first()
        assertEquals(listOf("WCHR", "WCHS", "WCHC"), wheelchair.options.map { it.disabilityCode })

        viewModel.selectOption(wheelchair, wheelchair.options.last())
        val flights = viewModel.segmentPairs.value
        assertEquals(2, flights.size)
        viewModel.toggleSegmentOption(flights.first())

        val requested = CompletableDeferred<String>()
        val subscribed = CompletableDeferred<Unit>()
        val collector = CoroutineScope(Dispatchers.IO)
        collector.launch { viewModel.eventFlow.onSubscription { subscribed.complete(Unit) }.collect { requested.complete(it) } }
        runBlocking { subscribed.await() }
        viewModel.onRequestClicked()
        await { requested.isCompleted }
        collector.cancel()

        // The request is in the shop's cart, for Anna, on the first flight only, with the option.
        assertEquals(shopId, requested.getCompleted())
        val cart = purchase.getCachedCart(shopId)!!
        val product = cart.productList.single()
        assertEquals(ProductClass.SPECIAL_SERVICE_REQUEST.className, product.productClass)
        assertEquals("WCHR", product.code)
        assertEquals(anna, product.passengerId)
        assertEquals(wheelchair.segmentId, product.segmentId)
    }

    @Test
    fun onlyWheelchairBlindAndDeafRequestsOnTheTripsFlightsAreOffered() {
        val reservation = Reservation().apply {
            connections = listOf(ResConnection().apply {
                returnSegments = listOf(ResSegment().apply { segmentNumber = 1; departureCityName = "Amsterdam"; arrivalCityName = "London" })
            })
        }
        fun offer(code: String, segmentId: String = "1", options: List<Option> = emptyList()) = ProductOffer.SpecialServiceOffer(
            productClass = ProductClass.SPECIAL_SERVICE_REQUEST.className, productId = "$code-$segmentId", code = code, name = code,
            passengerId = "1", segmentId = segmentId, options = options,
        )
        val requests = listOf(
            offer("DEAF"),
            offer("MEDA"),
            offer("WCHR"),
            offer("BLND", segmentId = "7"),
            offer("WCHR", options = listOf(Option("To the seat", "WCHC", "W1"), Option(null, "WCHS", "W2"))),
            offer("BLND"),
        ).buildSpecialAssistanceRequests(reservation)

        // Other kinds, flights not in the trip and a wheelchair without options are left out;
        // options missing a description are dropped alone.
        assertEquals(listOf("WCHR", "BLND", "DEAF"), requests.map { it.code })
        assertEquals(listOf("WCHC"), requests.first().options.map { it.disabilityCode })
        assertEquals("Amsterdam" to "London", requests.first().segmentFrom to requests.first().segmentTo)
    }
}
