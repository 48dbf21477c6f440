/*
 * Builds BundleViewModel by hand over the shop's repository. Its callback's checkout intent
 * records the booking code and the cart response's product count. The test waits on the view
 * model's state until two bundle cards appear, then checks their titles, descriptions, passenger
 * counts and prices. It selects the first card, waits until that card shows a baggage quantity of
 * two and checks the server cart. Last, it calls updateOutput and reads the one output's activity.
 * The local await returns the value it read once done holds.
 */
package com.garneren.mobile.android.ancillaries.bundles.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleEventTracking
import com.garneren.mobile.android.ancillaries.bundles.analytics.BundleGTMEventTracking
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.tornetec.android.totoro.test.answering
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * Bundles: the stand-in shop bundles its own products of a flight for every passenger at a
 * discount; choosing one puts its products in the booking's cart, the card then tells what the
 * passengers get, and continuing leads to the checkout with that cart.
 */
@RunWith(RobolectricTestRunner::class)
class BundleViewModelTest {

    private val shop = StandInShop(adults = 2)

    @After
    fun tearDown() = shop.close()

    /**
     * Putting the product list's size in the intent lets the test check that the checkout receives
     * the cart with all four products.
     */
    private val callback = object : IAncillariesActionCallback {
        override fun getDefaultIntent(context: Context) = Intent()
        override fun buildCheckoutIntent(
            context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
            response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
            searchId: String?, orderLinks: String?
        ) = Intent("checkout").putExtra("bookingCode", bookingCode).putExtra("products", response?.productList?.size)
    }

    /**
     * Wraps awaitValue so a read can take the view model as receiver. The value returned is the
     * one that satisfied done.
     */
    private fun <T> BundleViewModel.await(read: BundleViewModel.() -> T, done: (T) -> Boolean): T = awaitValue(read = { read() }, done = done)

    @Test
    fun aBundleChosenForThePassengersGoesIntoTheCartAndOnToTheCheckout() {
        val firebase = answering<IFirebaseRepository>()
        val vm = BundleViewModel(
            AncillariesInput(shopId = shop.bookingCode, segmentId = "1", connectionId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            shop.repository, answering(), answering(), callback,
            BundleEventTracking(firebase), BundleGTMEventTracking(firebase), AncillariesCommonEventParamUseCase(),
            WaitingLiveData(), object : DispatcherProvider {}
        )

        // Both bundles are offered to the two passengers, hence paxNumber 2 on each card.
        val cards = vm.await({ bundleCardsState.value }) { it.size == 2 }
        assertEquals(listOf("Comfort bundle", "Taste bundle"), cards.map { it.title })
        assertEquals(listOf("Extra bag 23 kg + Lounge access", "Extra bag 23 kg + Hot meal"), cards.map { it.desc })
        assertEquals(listOf(2, 2), cards.map { it.paxNumber })
        // A bundle for both passengers: (47.41 for the bag on the 1,241 km flight + 45 for the
        // lounge) twice, less 15%: 157.10 instead of 184.82, shown rounded up
        assertTrue(cards[0].actualPrice, cards[0].actualPrice.contains("158"))
        assertTrue(cards[0].initialPrice, cards[0].initialPrice.contains("185"))
        // The first segment label fills in apart from the cards, so it is awaited on its own.
        assertEquals("Amsterdam (AMS)", vm.await({ firstSegmentLabelState.value }) { it.isNotEmpty() })

        vm.selectBundle(cards[0].bundleId)
        // The chosen card is found by matching selectedBundleIdState against the cards, so it
        // stays null until the selection lands. The wait ends once the card's only baggage item
        // has quantity 2, one bag per passenger.
        val chosen = vm.await({ bundleCardFlowValue() }) { card -> card?.ancillaryItems?.filterIsInstance<AncillaryItem.BaggageItem>()?.singleOrNull()?.quantity == 2 }!!
        assertEquals("Lounge access", chosen.ancillaryItems.filterIsInstance<AncillaryItem.LoungeItem>().single().description)
        val code = shop.bookingCode
        // Each key is the booking code, the product, the passenger id and a trailing 1. Each
        // product appears once per passenger.
        assertEquals(
            setOf("$code-BAG23-1-1", "$code-BAG23-2-1", "$code-LOUNGE-1-1", "$code-LOUNGE-2-1"),
            shop.serverCart().keys
        )

        val outputs = mutableListOf<AncillariesOutput>()
        vm.output.observeForever { outputs += it }
        // There is no wait here: the output must be posted before updateOutput returns, or
        // single() fails.
        vm.updateOutput(RuntimeEnvironment.getApplication())
        val checkout = outputs.single().activityToOpen!!
        assertEquals("checkout", checkout.action)
        assertEquals(code, checkout.getStringExtra("bookingCode"))
        // 4 is the size of the cart response's product list passed to the callback, matching the
        // four cart keys above.
        assertEquals(4, checkout.getIntExtra("products", 0))
    }

    /**
     * Null when no bundle is selected or when the selected id matches no card.
     */
    private fun BundleViewModel.bundleCardFlowValue() =
        bundleCardsState.value.find { it.bundleId == selectedBundleIdState.value }
}
