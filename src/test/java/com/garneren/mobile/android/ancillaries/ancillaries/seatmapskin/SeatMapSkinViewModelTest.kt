/*
 * Tests SeatMapSkinViewModel against StubTravelApi, building the view model directly. Each test
 * books a trip, fetches its available ancillaries through AncillaryOfferComponent, and gives them
 * to a repository object. That object serves the shop, a single passenger, and a cart held in a
 * MutableStateFlow, which addProductsToCart replaces with the API's response. Koin is started or
 * extended in setUp with an IOptimizelyRepository for price formatting, and tearDown undoes
 * exactly what setUp did. Seat sheet emissions are collected on an unconfined scope, and the tests
 * wait on the view model's state through await.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapContent
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.SeatmapManager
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
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.offer.IAncillaryOfferRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.ui.base.R
import com.tornetec.android.totoro.test.answering
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * Seat selection on the seat map skin: the seat map of the booking's flight comes from the
 * stand-in shop through the shop's seat offer with its drawing (one shape per seat), the first
 * passenger is the one being seated, a free seat tapped on the drawing gives its seat sheet, and
 * confirming it puts the seat in the shop's cart and shows it on the passenger in the summary.
 */
@RunWith(RobolectricTestRunner::class)
class SeatMapSkinViewModelTest {

    private val api = StubTravelApi(offersModule)
    /**
     * Unconfined starts the collector at once inside launch. tearDown cancels the scope so the
     * collector does not outlive the test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        // Runs when each test instance is made, so the component calls below go to this instance's
        // api.
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    // the price formatting reads its format's flag from Koin (the application may have started it)
    private val optimizelyModule = module { single<IOptimizelyRepository> { answering() } }
    /**
     * Records whether this test started Koin, so tearDown knows whether to stop it or only unload
     * the module.
     */
    private var startedKoin = false

    @Before
    fun setUp() {
        // If a Koin context already exists, only the module is added. Starting Koin a second time
        // would fail.
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(optimizelyModule)
        } else {
            startKoin { modules(optimizelyModule) }
            startedKoin = true
        }
    }

    @After
    fun tearDown() {
        scope.cancel()
        // Leaves Koin as setUp found it. The context is stopped only if this test started it;
        // otherwise just this module is removed.
        if (startedKoin) stopKoin() else unloadKoinModules(optimizelyModule)
        api.close()
    }

    private val passenger = AncillariesPassenger(
        "1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        AncillariesPassenger.Products(), null, null
    )

    /**
     * The one cart shared by getCartFlow, getCachedCart and getCart, so all three see the same
     * value. Starting from null means no product is in the cart until a seat is confirmed.
     */
    private val cart = MutableStateFlow<CartResponse?>(null)

    /** The purchase repository's cache, holding the stand-in's shop for the booking and its cart. */
    private fun repository(shop: AvailableAncillariesResponse?) = object : IAncillariesPurchaseRepository by answering() {
        override fun getCachedAvailableAncillaries(pnr: String) = shop
        override fun getPassengers(pnr: String) = listOf(passenger)
        override fun getPassengersFlow(pnr: String) = flowOf(listOf(passenger))
        override fun getCartFlow(pnr: String) = cart
        override fun getCachedCart(pnr: String) = cart.value
        override suspend fun getCart(pnr: String, segmentId: String?) = cart.value
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            // Sets the flow to the API's new cart, so the view model observing getCartFlow sees
            // the added seat. The !! chain requires a shop with links, which the error test never
            // reaches.
            cart.value = AncillaryOfferComponent.addProductsToCart(shop!!.links!!.addProductLink!!, productToAdd)
        }
    }

    private fun viewModel(shopId: String, shop: AvailableAncillariesResponse?): SeatMapSkinViewModel {
        // The same IFirebaseRepository feeds both trackers and the firebase argument. The
        // arguments follow the view model's constructor order.
        val firebase = answering<IFirebaseRepository>()
        return SeatMapSkinViewModel(
            AncillariesInput(shopId = shopId, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            answering<IAncillariesActionCallback>(),
            repository(shop),
            answering<IAncillaryOfferRepository>(),
            SeatMapEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            SeatMapGTMEventTracking(firebase),
            object : IFeatureRepository by answering() {
                override fun getSkinmapVersion() = ""
            },
            answering<IOptimizelyRepository>(),
            SeatmapManager(),
            answering<IInspireRepository>(),
            AncillariesCommonEventParamUseCase(),
            firebase,
            object : DispatcherProvider {},
            StringProvider(RuntimeEnvironment.getApplication())
        )
    }

    /** Runs the main looper until [read] gives a value (the calls to the stand-in run off it). */
    private fun <T> await(read: () -> T?): T = awaitValue(read = read) { it != null }!!

    @Test
    fun tappingAFreeSeatOnTheSkinAndConfirmingItPutsItInTheCartForThePassenger() {
        val bookingCode = api.book() // the first Amsterdam-Barcelona flight, a Boeing 737-700
        val shop = runBlocking { AncillaryOfferComponent.getAvailableAncillaries(bookingCode) }
        val vm = viewModel(bookingCode, shop)
        // A synchronized list, because the unconfined collector may append on whatever thread the
        // flow emits from while the test thread reads.
        val seatInfos = Collections.synchronizedList(mutableListOf<SeatmapSeatInfo?>())
        // Collection starts before any seat is tapped, so the seat sheet emitted after
        // onSeatSelected is recorded.
        scope.launch { vm.getSeatInfoFlow().collect { seatInfos += it } }

        // Waits until the content has become a Skin, skipping any earlier states.
        val skin = await { vm.seatmapContent.value as? SeatmapContent.Skin }
        // The drawing has one element per seat, identified by its seat number. Finding id="14A"
        // shows the exit row is drawn.
        assertTrue(skin.svg.contains("id=\"14A\""))
        // The only passenger, whose id is "1", is the one selected for seating.
        assertEquals("1", await { vm.seatmapSummary.value?.selectedPax }.id)

        // Row 14 is an exit row of the 737-700: its free seats are sold as extra legroom.
        val seat = skin.availableSeats.first { it.rowNumber == 14 && it.status == ElementStatus.FREE }
        // The seat is addressed by its drawing id, the row number followed by the column code, for
        // example "14" and "C" give "14C".
        vm.onSeatSelected("14${seat.columnCode}")
        // Only Default sheets count. Nulls and other SeatmapSeatInfo kinds in the list are skipped
        // until a Default one arrives.
        val info = await { seatInfos.filterIsInstance<SeatmapSeatInfo.Default>().firstOrNull() }
        assertEquals("14${seat.columnCode}", info.seatNumber)
        assertEquals(seat.seatProduct!!.productId, info.productId)
        assertEquals("Extra legroom seat", info.productName)

        // Confirming with the sheet's product id leads to addProductsToCart above, which sets the
        // cart flow.
        vm.onConfirmSeat(info.productId, RuntimeEnvironment.getApplication())

        // single() requires exactly one passenger in the summary. The wait ends only once that
        // passenger carries a seat.
        val pax = await { vm.seatmapSummary.value?.paxList?.single()?.takeIf { it.seat != null } }
        assertEquals("14${seat.columnCode}", pax.seat!!.number)
        assertEquals(listOf("EXTRA_LEGROOM"), cart.value!!.productList.map { it.code })
        // A missing amount counts as 0.0, so the summary's total has to be present and positive.
        assertTrue((vm.seatmapSummary.value!!.total!!.monetaryAmount ?: 0.0) > 0.0)
    }

    @Test
    fun aShopWithoutSeatOfferForThePassengerShowsTheErrorInsteadOfASeatMap() {
        // An unbooked shop id with an empty response has no seat offer to load.
        val vm = viewModel("NOSHOP", AvailableAncillariesResponse())

        val error = await { vm.seatmapContent.value as? SeatmapContent.Error }
        assertEquals(R.string.error_title, error.titleId)
        // Both texts come from the base UI module's string resources, which the assertions compare
        // by id.
        assertEquals(R.string.error_message, error.descriptionId)
        // No seat map response is kept when loading fails.
        assertEquals(null, vm.getSeatMapResponse())
    }
}
