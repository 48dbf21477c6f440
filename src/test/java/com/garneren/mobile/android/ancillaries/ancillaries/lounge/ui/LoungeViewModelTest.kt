/*
 * Builds a LoungeViewModel for segment "1" of a two-adult booking and checks what it shows: the
 * tabs, the first tab's passenger cards and the total before and after a pick. It then checks what
 * validating the cart leaves in the server cart and in the output. The order matters: nothing is
 * picked before the offers have loaded, and the cart is read only once an output has arrived.
 * callback, firebase, dispatchers and outputsOf are not declared here, so they come from
 * AncillaryViewModelTestBase.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics.LoungeGTMEventTracking
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Lounge access: the stand-in shop's lounge offers become one tab per flight that has one, with a
 * card per passenger; the passengers picked go into the booking's cart for that flight, then the
 * screen chains to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class LoungeViewModelTest : AncillaryViewModelTestBase() {

    @Test
    fun pickedPassengerGetsLoungeAccessInTheCartAndTheScreenGoesToCheckout() = StandInShop(adults = 2).use { shop ->
        val useCase = AncillariesCommonEventParamUseCase()
        // NextAction.Checkout is the reason the single output below carries a "checkout" activity
        // rather than anything else.
        val vm = LoungeViewModel(
            AncillariesInput(shopId = shop.bookingCode, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false),
                nextAction = AncillariesInput.NextAction.Checkout),
            callback, shop.repository, answering(), answering(), answering(), answering(), useCase,
            LoungeEventTracking(firebase, useCase), LoungeGTMEventTracking(firebase), firebase, dispatchers
        )
        await({ "the lounge offers" }) { vm.loungeOffers.isNotEmpty() }
        assertEquals(listOf("Amsterdam - Barcelona"), runBlocking { vm.tabs.first() }.map { it.title })
        // tabCount reads 0 while one tab is listed, so it is not the size of tabs.
        assertEquals(0, runBlocking { vm.tabCount.first() })

        val product = runBlocking { vm.getPaxOffersForCurrentIndex(0).first() }
        assertEquals("Lounge access", product.loungeName)
        assertEquals("Schengen area, after security", product.loungeLocation)
        // A facility without a picture is left out
        assertEquals(listOf("Showers"), product.facilities.map { it.name })
        // Both adults of the two-adult shop get a card, in passenger id order.
        assertEquals(listOf("1", "2"), product.paxList.map { it.paxId })
        // The `!!` requires every passenger to have an offer; none starts selected because the
        // cart starts empty.
        assertTrue(product.paxList.none { it.offer!!.selected })
        // With nothing picked the total is null, not a zero amount.
        assertEquals(null, runBlocking { vm.totalPrice.first() })

        vm.selectProduct("1", "1", true)
        // Runs the main-looper work queued by the selection, so the next read sees the new total.
        ShadowLooper.idleMainLooper()
        val total = runBlocking { vm.totalPrice.first() }!!
        // One of the two passengers is picked, so the total is a single offer's price, 45.0.
        assertEquals(45.0, total.monetaryAmount!!, 0.001)
        assertEquals("EUR", total.currencyCode)

        val outputs = vm.outputsOf { vm.validateCart(it) }
        await({ "the lounge access in the cart" }) { outputs.isNotEmpty() }

        // Only the picked first passenger's offer reaches the server cart; the second passenger's
        // is not sent.
        assertEquals(setOf(product.paxList.first().offer!!.productId), shop.serverCart().keys)
        val checkout = outputs.single().activityToOpen!!
        assertEquals("checkout", checkout.action)
        assertEquals(shop.bookingCode, checkout.getStringExtra("bookingCode"))
        assertEquals("DOE", checkout.getStringExtra("lastName"))
    }
}
