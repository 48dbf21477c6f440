/*
 * Builds WifiPurchaseViewModel directly over the shop's repository for a two-adult booking and
 * follows one pass from offer to cart. It waits for the tabs to load, then reads the passengers
 * and offers of the first tab. It selects one pass for passenger 1 and checks the total. Finally
 * it validates the cart, watches the output LiveData for the screen-leaving event and inspects the
 * shop's server cart.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.WifiPurchaseEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics.WifiPurchaseGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.wifi.ui.model.WifiPaxOffer
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Wi-Fi pass: the shop's connectivity offers of a booked flight become a tab for that flight with
 * a pass per passenger; the pass picked is the total, and continuing puts it in the booking's cart
 * on the stand-in and leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class WifiPurchaseViewModelTest {

    /**
     * Two adults give the passengers with ids 1 and 2 asserted below. The shop is closed after
     * each test.
     */
    private val shop = StandInShop(adults = 2)

    @After
    fun tearDown() = shop.close()

    @Test
    fun aPassPickedForOnePassengerIsTheTotalAndGoesIntoTheCart() = runBlocking {
        // One firebase answer is shared by both event trackers and the view model itself. One use
        // case is shared by the tracker and the view model.
        val firebase = answering<IFirebaseRepository>()
        val useCase = AncillariesCommonEventParamUseCase()
        val vm = WifiPurchaseViewModel(
            AncillariesInput(shopId = shop.bookingCode, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            answering(), shop.repository, answering(), object : DispatcherProvider {},
            WifiPurchaseEventTracking(firebase, useCase), WifiPurchaseGTMEventTracking(firebase), firebase, useCase
        )
        // The tabs fill in after construction, so nothing below reads them until the list is
        // non-empty. first() takes the first value the flow gives.
        await({ "Wi-Fi offers" }) { runBlocking { vm.tabs.first() }.isNotEmpty() }

        assertEquals(listOf("Amsterdam - Barcelona"), vm.tabs.first().map { it.title })
        assertEquals(0, vm.selectedTabIndex.first())
        val passengers = vm.getPaxOffersForCurrentIndex(0).first()
        assertEquals(listOf("1", "2"), passengers.map { it.id })
        val pass = passengers.first().offers.single() as WifiPaxOffer.WifiProduct.Offer
        assertEquals("Messaging pass", pass.title)
        // Before any selection the total reports no products, so the amount checked next comes
        // only from the selection.
        assertTrue(vm.totalPrice.first().noProducts)

        // The third argument is passenger 1's id, so the total counts the pass for that passenger
        // alone, not for both adults.
        vm.selectProduct(pass.id, pass.segmentId, "1", true)
        assertEquals(4.0, vm.totalPrice.first().monetaryAmount!!, 0.001)

        val outputs = mutableListOf<AncillariesOutput>()
        // Observed before validateCart so its event is not missed. observeForever needs no
        // lifecycle owner.
        vm.output.observeForever { outputs += it }
        vm.validateCart(RuntimeEnvironment.getApplication())
        await({ "leaving the screen" }) { outputs.isNotEmpty() }

        // The server cart, keyed by product id, holds exactly the picked pass, and the one output
        // asks the activity to finish.
        assertEquals(setOf(pass.id), shop.serverCart().keys)
        assertTrue(outputs.single().finishActivity)
    }
}
