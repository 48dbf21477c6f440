/*
 * Tests the change pass view model in two setups: against a StandInShop that books through the
 * test server, and against a hand-made Shop subclass that records removals. The hand-made
 * repository keeps the cart in one MutableStateFlow, so the cached cart and the cart flow always
 * agree, and its refresh call empties that flow. The first test checks the names shown, then
 * chooses the pass, continues, and checks the server cart and the finish output. The second starts
 * with the pass already in the cart and checks that un-choosing it removes it through the shop's
 * cart link and adds nothing. The base class supplies the callback, doubles, dispatchers, helpers
 * and the `added` record.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassGTMEventTracking
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Link
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ShopLinks
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Change pass ("change and fly"): the stand-in shop's offer is shown for the booking's passengers;
 * choosing it puts it in the booking's cart, and un-choosing a pass already in the cart takes it
 * out again, then the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePassViewModelTest : AncillaryViewModelTestBase() {

    /**
     * The single offer: product id "FLX-1" at 30 EUR. It is both what loadProductOffer returns and
     * what the second test puts in the cart.
     */
    private val passInCart = ProductOffer.ChangePassOffer(
        productClass = ProductClass.CHANGE_PASS.className, productId = "FLX-1",
        priceList = listOf(Price(amount = 30.0, currencyCode = "EUR"))
    )
    /**
     * Read by both getCachedCart and getCartFlow, so changing it changes both.
     */
    private val cart = MutableStateFlow<CartResponse?>(null)
    /**
     * Each entry is the id list of one removeProductFromCart call.
     */
    private val removed = mutableListOf<List<String>>()

    /**
     * Shop comes from the base class; only the calls this view model needs are overridden.
     */
    private val repository = object : Shop() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) =
            OfferResponse(productList = listOf(passInCart))
        override fun getPassengers(pnr: String) = listOf(passenger("1", "JOHN"))
        override fun getCachedCart(pnr: String) = cart.value
        override fun getCartFlow(pnr: String) = cart
        // The shop has one cart link, for the change pass class; removing a pass is expected to go
        // through this href.
        override fun getCachedAvailableAncillaries(pnr: String) = AvailableAncillariesResponse(
            links = ShopLinks(cartProductList = listOf(Link(productClass = ProductClass.CHANGE_PASS.className, href = "https://shop/cart/flx")))
        )
        // Only records the ids; no request is made.
        override suspend fun removeProductFromCart(ids: List<String>, shouldRefresh: Boolean) {
            removed += ids
        }
        // Refreshing the cart returns null and clears the flow, so after a removal the cart reads
        // as empty.
        override suspend fun getCart(pnr: String, segmentId: String?): CartResponse? = null.also { cart.value = null }
    }

    /**
     * Idling the main looper runs the work the constructor queued, so viewData is set before the
     * test reads it.
     */
    private fun viewModel() = ChangePassViewModel(
        input(), callback, repository, answering(), AncillariesCommonEventParamUseCase(),
        ChangePassEventTracking(firebase, AncillariesCommonEventParamUseCase()), ChangePassGTMEventTracking(firebase), firebase, dispatchers
    ).also { ShadowLooper.idleMainLooper() }

    @Test
    fun theShopsChangePassChosenGoesIntoTheBookingsCartAndTheScreenCloses() = StandInShop(adults = 2).use { shop ->
        val useCase = AncillariesCommonEventParamUseCase()
        // Unlike viewModel(), this uses the shop's own repository and booking code, so loading is
        // asynchronous and needs the await.
        val vm = ChangePassViewModel(
            AncillariesInput(shopId = shop.bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)), callback, shop.repository,
            answering(), useCase, ChangePassEventTracking(firebase, useCase), ChangePassGTMEventTracking(firebase), firebase, dispatchers
        )
        // Waits for the offer to load into viewData.
        await({ "the change pass offer" }) { vm.viewData.value != null }
        // Both adults appear, in order, with the name format the screen uses.
        assertEquals(listOf("PAX1 DOE", "PAX2 DOE"), vm.viewData.value!!.passengerNames)

        vm.setOfferSelected(true)
        // Runs the selection's main-thread work before continuing.
        ShadowLooper.idleMainLooper()
        // outputs is filled by whatever onContinueClicked delivers to it, once the cart request
        // completes.
        val outputs = vm.outputsOf { vm.onContinueClicked(it) }
        // Continuing only ends once the server answers, so the test waits for an output.
        await({ "the pass in the cart" }) { outputs.isNotEmpty() }

        // The server cart holds exactly one entry, keyed by the booking code and the pass.
        assertEquals(setOf("${shop.bookingCode}-FLX"), shop.serverCart().keys)
        // One output, and it asks the activity to finish.
        assertTrue(outputs.single().finishActivity)
    }

    @Test
    fun unchoosingAPassAlreadyInTheCartRemovesItThroughTheShopLink() {
        // Set before the view model is built so it loads with the pass already selected.
        cart.value = CartResponse(productList = listOf(passInCart))
        val vm = viewModel()
        assertTrue(vm.viewData.value!!.isSelected)

        // Un-choosing a pass that is in the cart has to turn into a removal when the user
        // continues.
        vm.setOfferSelected(false)
        ShadowLooper.idleMainLooper()
        // The removal runs through the fake repository, so no wait is needed after the call.
        vm.outputsOf { vm.onContinueClicked(it) }

        // The removal passes the shop's cart link href, not the product id "FLX-1".
        assertEquals(listOf("https://shop/cart/flx"), removed.single())
        // Un-choosing must not also add products.
        assertTrue(added.isEmpty())
    }
}
