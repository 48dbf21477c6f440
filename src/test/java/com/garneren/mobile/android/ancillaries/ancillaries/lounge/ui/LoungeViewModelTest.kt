package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeGTMEventTracking
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.LoungeFacility
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Lounge access: the lounge offers of the shop become one tab per flight that has one, with a
 * card per passenger; the passengers picked go into the cart for that flight, then the screen
 * chains to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class LoungeViewModelTest : AncillaryViewModelTestBase() {

    private fun lounge(productId: String, passengerId: String) = ProductOffer.LoungeOffer(
        productClass = ProductClass.LOUNGE.className, productId = productId, name = "Crown Lounge",
        passengerId = passengerId, segmentId = "1", priceList = listOf(Price(amount = 45.0, currencyCode = "EUR")),
        description = null, imageLinkList = emptyList(), loungeLocation = "Schengen area, after security",
        loungeFacilityList = listOf(LoungeFacility(name = "Showers", imageHref = "https://img/shower.png"), LoungeFacility(name = "Bar"))
    )

    private val repository = object : Shop() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) =
            OfferResponse(productList = listOf(lounge("LOU-1", "1"), lounge("LOU-2", "2")))
        override fun getReservation(pnr: String) = AncillariesReservation(
            bookingCode = shopId, connections = emptyList(),
            segments = listOf(
                AncillariesReservation.Segment("1", "1", "AMS", "Amsterdam", "CDG", "Paris", "KL1227", 75),
                AncillariesReservation.Segment("2", "2", "CDG", "Paris", "AMS", "Amsterdam", "KL1228", 75)
            ),
            btus = emptyList(), relatedContent = emptyList()
        )
        override fun getPassengers(pnr: String) = listOf(passenger("1", "JOHN"), passenger("2", "JANE"))
        override fun getCachedCart(pnr: String): CartResponse? = null
    }

    private fun viewModel() = LoungeViewModel(
        input(segmentId = "1", nextAction = AncillariesInput.NextAction.Checkout), callback, repository,
        answering(), answering(), answering(), answering(), AncillariesCommonEventParamUseCase(),
        LoungeEventTracking(firebase, AncillariesCommonEventParamUseCase()), LoungeGTMEventTracking(firebase), firebase, dispatchers
    ).also { ShadowLooper.idleMainLooper() }

    @Test
    fun pickedPassengerGetsLoungeAccessInTheCartAndTheScreenGoesToCheckout() = runBlocking {
        val vm = viewModel()
        assertEquals(listOf("Amsterdam - Paris"), vm.tabs.first().map { it.title })
        assertEquals(0, vm.tabCount.first())

        val product = vm.getPaxOffersForCurrentIndex(0).first()
        assertEquals("Crown Lounge", product.loungeName)
        assertEquals("Schengen area, after security", product.loungeLocation)
        // A facility without a picture is left out
        assertEquals(listOf("Showers"), product.facilities.map { it.name })
        assertEquals(listOf("1", "2"), product.paxList.map { it.paxId })
        assertTrue(product.paxList.none { it.offer!!.selected })
        assertEquals(null, vm.totalPrice.first())

        vm.selectProduct("1", "1", true)
        ShadowLooper.idleMainLooper()
        val total = vm.totalPrice.first()!!
        assertEquals(45.0, total.monetaryAmount!!, 0.001)
        assertEquals("EUR", total.currencyCode)

        val outputs = vm.outputsOf { vm.validateCart(it) }

        assertEquals(
            listOf(ProductToAdd(productClass = ProductClass.LOUNGE.className, productId = "LOU-1", passengerId = "1", segmentId = "1")),
            added.single()
        )
        val checkout = outputs.single().activityToOpen!!
        assertEquals("checkout", checkout.action)
        assertEquals(shopId, checkout.getStringExtra("bookingCode"))
        assertEquals("DOE", checkout.getStringExtra("lastName"))
    }
}
