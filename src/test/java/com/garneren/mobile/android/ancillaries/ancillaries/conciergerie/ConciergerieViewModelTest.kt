/*
 * Tests the conciergerie view model against a StandInShop and against a hand-made Shop subclass.
 * The hand-made repository offers two services on segment "11" for passenger "1", where FastTrack
 * names MeetAndGreet in productSelectionRequired. The products() helper turns the first emission
 * of the data for connection 0 into a map keyed by product id. With this map, the tests check that
 * a dependent service is enabled only while the service it requires is selected, and that
 * un-choosing the required one clears the dependent. The StandInShop test confirms that both
 * services end up in the server's cart.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.conciergerie

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.analytics.ConciergerieEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.conciergerie.model.ConciergerieData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Conciergerie: the stand-in shop's airport services per flight; a service that needs another one
 * can only be chosen while that one is chosen; the chosen services go into the booking's cart.
 */
@RunWith(RobolectricTestRunner::class)
class ConciergerieViewModelTest : AncillaryViewModelTestBase() {

    /**
     * Two offers on segment "11" for passenger "1": P1 MeetAndGreet at 90 EUR, and P2 FastTrack at
     * 20 EUR, which requires MeetAndGreet by code, not by product id.
     */
    private val repository = object : Shop() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
            productList = listOf(
                ProductOffer.ConciergerieOffer(productClass = ProductClass.CONCIERGERIE.className, productId = "P1", code = "MeetAndGreet",
                    segmentId = "11", passengerId = "1", passengersId = listOf("1"), priceList = listOf(Price(amount = 90.0, currencyCode = "EUR"))),
                ProductOffer.ConciergerieOffer(productClass = ProductClass.CONCIERGERIE.className, productId = "P2", code = "FastTrack",
                    segmentId = "11", passengerId = "1", passengersId = listOf("1"), priceList = listOf(Price(amount = 20.0, currencyCode = "EUR")),
                    productSelectionRequired = "MeetAndGreet")
            )
        )
        // One segment with id "11", matching the segmentId given to input(), so the offers above
        // fall on this flight.
        override fun getReservation(pnr: String) = AncillariesReservation(
            shopId, emptyList(),
            listOf(AncillariesReservation.Segment("1", "11", "AMS", "Amsterdam", "BCN", "Barcelona", "KL1673", 150)),
            emptyList(), emptyList()
        )
        // One passenger whose id "1" matches the offers' passenger ids.
        override fun getPassengers(pnr: String) = listOf(passenger("1", "JOHN"))
        // No cart, so nothing starts selected.
        override fun getCachedCart(pnr: String): CartResponse? = null
    }

    /**
     * Idling the main looper after construction lets the data load before the test reads
     * products().
     */
    private fun viewModel() = ConciergerieViewModel(
        input(segmentId = "11"), callback, repository, answering(), AncillariesCommonEventParamUseCase(), firebase,
        ConciergerieEventTracking(firebase), dispatchers
    ).also { ShadowLooper.idleMainLooper() }

    /**
     * Takes the first emission for connection 0 and keeps only product rows; associateBy keeps the
     * last row when two share a product id.
     */
    private fun ConciergerieViewModel.products() =
        runBlocking { getConciergerieData(0).first() }.filterIsInstance<ConciergerieData.Product>().associateBy { it.productId }

    @Test
    fun theShopsServicesChosenWithTheOneTheyRequireGoIntoTheBookingsCart() = StandInShop(adults = 1).use { shop ->
        val vm = ConciergerieViewModel(
            AncillariesInput(shopId = shop.bookingCode, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            callback, shop.repository, answering(), AncillariesCommonEventParamUseCase(), firebase, ConciergerieEventTracking(firebase), dispatchers
        )
        // Waits until the shop's offers have loaded into product rows.
        await({ "the conciergerie offers" }) { vm.products().isNotEmpty() }
        // On the server, product ids are the booking code, the service code and a trailing "-1".
        val (meetAndGreet, fastTrack) = listOf("MeetAndGreet", "FastTrack").map { "${shop.bookingCode}-$it-1" }
        // The only passenger is listed, in the screen's name format.
        assertEquals(listOf("Pax1 Doe"), vm.products().getValue(meetAndGreet).paxList)
        // FastTrack stays disabled until MeetAndGreet is selected.
        assertFalse(vm.products().getValue(fastTrack).enabled)

        vm.selectProduct(meetAndGreet)
        // Each selection is applied on the main looper, and the next selection depends on it.
        ShadowLooper.idleMainLooper()
        vm.selectProduct(fastTrack)
        ShadowLooper.idleMainLooper()
        // outputs fills once validation has sent the chosen services to the cart.
        val outputs = vm.outputsOf { vm.validateSelection(it) }
        await({ "the services in the cart" }) { outputs.isNotEmpty() }

        // Both services, and only those two, are in the server cart.
        assertEquals(setOf(meetAndGreet, fastTrack), shop.serverCart().keys)
    }

    @Test
    fun aServiceNeedingAnotherIsOnlyAvailableWhileThatOneIsChosen() {
        val vm = viewModel()
        // P2 starts disabled because P1 is not selected.
        assertFalse(vm.products().getValue("P2").enabled)

        // selectProduct toggles, so the first call selects P1.
        vm.selectProduct("P1")
        ShadowLooper.idleMainLooper()
        // Selecting P1 enables P2.
        assertTrue(vm.products().getValue("P2").enabled)
        vm.selectProduct("P2")
        ShadowLooper.idleMainLooper()
        // P2 is now selected, not just enabled.
        assertTrue(vm.products().getValue("P2").checked)

        // Un-choosing the required service takes the dependent one away with it.
        vm.selectProduct("P1")
        // Lets the toggle off of P1 and its effect on P2 run.
        ShadowLooper.idleMainLooper()
        val dependent = vm.products().getValue("P2")
        // Without P1, P2 is disabled again and also loses its selection.
        assertFalse(dependent.enabled)
        assertFalse(dependent.checked)
    }
}
