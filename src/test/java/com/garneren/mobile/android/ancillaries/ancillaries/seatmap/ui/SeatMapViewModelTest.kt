/*
 * Tests SeatMapViewModel against StubTravelApi by building the view model directly, with
 * positional constructor arguments. Each test books a trip with api.book(), fetches that booking's
 * available ancillaries through AncillaryOfferComponent, and gives the response to a repository
 * object whose cache returns it. The view model then loads from that cache. Its LiveData values
 * are read through await, because the calls to the API finish off the main looper. Seats added to
 * the cart go through the same component and are collected in carts, so a test can check what
 * actually reached the cart.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.exceptions.NoSeatMapLinkException
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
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
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatCharacteristic
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * Seat selection on the classic seat map: the seat map of the booking's flight comes from the
 * stand-in shop through the shop's seat offer, a free seat picked becomes the selection (an exit
 * row seat carrying the exit-row mark the screen asks a confirmation for), and confirming it puts
 * the seat in the shop's cart for the passenger.
 */
@RunWith(RobolectricTestRunner::class)
class SeatMapViewModelTest {

    private val api = StubTravelApi(offersModule)

    init {
        // Both components are set up in init, and JUnit makes a new instance for each test method.
        // So every test's book and shop calls go to that test's own api, before any view model
        // exists.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    /**
     * Closes the per-instance api after each test, so no test reuses another's bookings or carts.
     */
    @After
    fun tearDown() = api.close()

    private val passenger = AncillariesPassenger(
        "1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        AncillariesPassenger.Products(), null, null
    )

    /**
     * Records every cart response returned by addProductsToCart, in call order. The exit-row test
     * expects exactly one entry.
     */
    private val carts = mutableListOf<CartResponse?>()

    /** The purchase repository's cache, holding the stand-in's shop for the booking. */
    private fun repository(shop: AvailableAncillariesResponse?) = object : IAncillariesPurchaseRepository by answering() {
        override fun getCachedAvailableAncillaries(pnr: String) = shop
        override fun getPassengers(pnr: String) = listOf(passenger)
        override fun getReservationFlow(pnr: String) = flowOf(null)
        override fun getCartFlow(pnr: String) = flowOf<CartResponse?>(null)
        override suspend fun addProductsToCart(pnr: String, productToAdd: List<ProductToAdd>) {
            // Sends the products to the cart through the shop's own addProductLink. The chain of
            // !! means it may only be reached with a shop that has links; the empty-shop test
            // never confirms a seat, so it never gets here.
            carts += AncillaryOfferComponent.addProductsToCart(shop!!.links!!.addProductLink!!, productToAdd)
        }
    }

    private fun viewModel(shopId: String, shop: AvailableAncillariesResponse?): SeatMapViewModel {
        // One IFirebaseRepository instance is given both to SeatMapEventTracking and as the
        // firebaseRepository argument. The arguments follow the view model's parameter order:
        // input, action callback, purchase repository, tracking, feature, optimizely, common use
        // case, firebase, waiting LiveData, dispatchers.
        val firebase = answering<IFirebaseRepository>()
        return SeatMapViewModel(
            AncillariesInput(shopId = shopId, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            answering<IAncillariesActionCallback>(),
            repository(shop),
            SeatMapEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            answering<IFeatureRepository>(),
            answering<IOptimizelyRepository>(),
            AncillariesCommonEventParamUseCase(),
            firebase,
            WaitingLiveData(),
            object : DispatcherProvider {}
        )
    }

    /** Runs the main looper until [read] gives a value (the calls to the stand-in run off it). */
    private fun <T> await(read: () -> T?): T = awaitValue(read = read) { it != null }!!

    @Test
    fun pickingAnExitRowSeatSelectsItAndConfirmingPutsItInTheCart() {
        val bookingCode = api.book() // the first Amsterdam-Barcelona flight, a Boeing 737-700
        // runBlocking fetches the shop before the view model is built, so
        // getCachedAvailableAncillaries already has it on the first read.
        val shop = runBlocking { AncillaryOfferComponent.getAvailableAncillaries(bookingCode) }
        val vm = viewModel(bookingCode, shop)

        // await blocks until the seat map has loaded. The passengers are read only after that, so
        // they are already set.
        val seatMap = await { vm.seatMapResponse.value }
        assertEquals("Boeing 737-700", seatMap.equipmentName)
        assertEquals("JOHN", vm.passengers.value!!.single().firstName)

        // Row 14 is an exit row: its free seats are sold as extra legroom and marked as exit row.
        val exitRow = seatMap.cabins.single { it.cabinClass == "ECONOMY" }.rowList.single { it.rowNumber == 14 }
        val free = exitRow.cabinElements.first { it.status == ElementStatus.FREE }
        // The seat number is the row followed by the column code; for a free element in column A
        // this is "14A", the same form the selection echoes back.
        val seatNumber = "14${free.columnCode}"
        // The first argument, 3, is an index that the view model passes through unchanged into
        // selectedSeatLiveData, as the assertion below checks.
        vm.selectSeat(3, free.seatProduct!!.productId!!, seatNumber, "FREE", RuntimeEnvironment.getApplication())

        val selected = vm.seatSelectedData.value!!
        assertEquals(seatNumber, selected.seatNumber)
        assertTrue(SeatCharacteristic.EXIT_ROW in selected.cabinElement.characteristicsList)
        assertEquals(3, vm.selectedSeatLiveData.value)

        // A seat taken by another traveller is not selectable.
        val taken = seatMap.cabins.flatMap { it.rowList }.flatMap { row -> row.cabinElements.map { row to it } }
            .first { it.second.status == ElementStatus.OCCUPIED }
        // An occupied seat is passed with an empty product id and status "OCCUPIED". The view
        // model reports it through unavailableSeat, carrying the seat number built the same way as
        // for free seats.
        vm.selectSeat(5, "", "${taken.first.rowNumber}${taken.second.columnCode}", "OCCUPIED", RuntimeEnvironment.getApplication())
        assertEquals("${taken.first.rowNumber}${taken.second.columnCode}", vm.unavailableSeat.value!!.seatNumber)

        // Confirming with the selected seat's product id leads to addProductsToCart on the
        // repository above. After that, the passenger carries the seat and the pending selection
        // is cleared.
        vm.confirmSeat(free.seatProduct!!.productId!!, RuntimeEnvironment.getApplication())

        // Waits for the cart call to finish off the main looper and for the passenger list to be
        // updated with a seat.
        assertEquals(seatNumber, await { vm.passengers.value!!.single().seat }.seatNumber)
        assertNull(vm.seatSelectedData.value)
        assertEquals(listOf("EXTRA_LEGROOM"), carts.single()!!.productList.map { it.code })
    }

    @Test
    fun theLegendListsTheSeatTypesOnSaleCheapestFirstAndPicksTheFirstFreeSeatOfAType() {
        val bookingCode = api.book() // the first Amsterdam-Barcelona flight, a Boeing 737-700
        val shop = runBlocking { AncillaryOfferComponent.getAvailableAncillaries(bookingCode) }
        val vm = viewModel(bookingCode, shop)

        val legend = await { vm.legendListLiveData.value }
        val seatMap = vm.seatMapResponse.value!!
        // This list of every free element with a seat product is the reference that the legend's
        // counts and its pick are checked against. It is flattened in cabin, row, then element
        // order.
        val onSale = seatMap.cabins.flatMap { it.rowList }.flatMap { row -> row.cabinElements.map { row to it } }
            .filter { it.second.status == ElementStatus.FREE && it.second.seatProduct != null }

        // One entry per seat type on sale, cheapest first, counting its free seats.
        assertEquals(listOf("STANDARD", "PREFERRED", "EXTRA_LEGROOM"), legend.map { it.displayCode })
        // These prices come from StubTravelApi's offer. They are strictly increasing, which shows
        // the legend is sorted cheapest first.
        assertEquals(listOf(12.0, 19.0, 39.0), legend.map { it.priceAmount })
        assertEquals(legend.map { entry -> onSale.count { it.second.displayCode == entry.displayCode } }, legend.map { it.remainingSeats })
        // Each type's remainingSeats matches its own count, and the counts add up to every seat on
        // sale. So no free seat with a product falls outside the listed types.
        assertEquals(onSale.size, legend.sumOf { it.remainingSeats })

        // Choosing an entry picks the first free seat of its type, in seat map order.
        vm.setLegend(legend.last())
        // legend.last() is the dearest entry, EXTRA_LEGROOM. The expected pick is its first
        // element in the flattened order above, which lies on an exit row.
        val first = onSale.first { it.second.displayCode == "EXTRA_LEGROOM" }
        assertEquals("${first.first.rowNumber}${first.second.columnCode}", vm.seatSelectedData.value!!.seatNumber)
        assertTrue(SeatCharacteristic.EXIT_ROW in vm.seatSelectedData.value!!.cabinElement.characteristicsList)
    }

    @Test
    fun aShopWithoutSeatOfferGivesNoSeatMapButAnError() {
        // "NOSHOP" is never booked, and the empty response has no links. The view model therefore
        // cannot reach a seat map.
        val vm = viewModel("NOSHOP", AvailableAncillariesResponse())

        // The missing link surfaces as NoSeatMapLinkException on error, and the seat map LiveData
        // stays null.
        assertTrue(await { vm.error.value } is NoSeatMapLinkException)
        assertNull(vm.seatMapResponse.value)
    }
}
