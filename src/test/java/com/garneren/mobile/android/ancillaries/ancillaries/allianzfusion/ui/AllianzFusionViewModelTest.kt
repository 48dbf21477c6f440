/*
 * One Robolectric test that builds the insurance view model on a StandInShop of two adults and the
 * app's purchase repository, waits for its options, and checks their text, documents and price. It
 * then selects the first option, which must put exactly that product into the server's cart. The
 * selection must also emit one output whose intent is the base class's checkout intent, carrying
 * the booking code as shopId.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.analytics.AllianzFusionEventTracking
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Travel insurance: the stand-in shop's Allianz Fusion offer becomes option cards titled and
 * described by the shop's contents, with their policy and terms documents; the option chosen goes
 * into the booking's cart, then the screen chains to the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class AllianzFusionViewModelTest : AncillaryViewModelTestBase() {

    @Test
    fun chosenInsuranceGoesToTheCartAndTheScreenGoesToCheckout() = StandInShop(adults = 2).use { shop ->
        val useCase = AncillariesCommonEventParamUseCase()
        // The input uses the booking code as the shop id and asks for checkout as the next action.
        val vm = AllianzFusionViewModel(
            AncillariesInput(shopId = shop.bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false),
                nextAction = AncillariesInput.NextAction.Checkout),
            callback, shop.purchases, dispatchers, answering(), CustomerComponent, answering(), useCase, "KL",
            AllianzFusionEventTracking(firebase, useCase), firebase
        )
        // Options arrive from background loading, so viewData is read repeatedly until its options
        // are non-empty.
        val data = awaitValue({ "the insurance options" }, { runBlocking { vm.viewData.first() } }) { it.options.isNotEmpty() }
        assertEquals("Protect your trip", data.title)
        assertEquals("Choose the cover that suits you", data.desc)
        assertEquals(listOf("Cancellation cover", "Complete cover"), data.options.map { it.title })
        // The cancellation cover, which is the option selected below.
        val option = data.options.first()
        assertEquals("Trip cancellation", option.description)
        assertEquals("Refund of the trip up to 5000 EUR", option.completeDescription)
        assertEquals("https://content.example/insurance/cancellation-ipid.pdf", option.insuranceDetailUrl)
        assertEquals("https://content.example/insurance/cancellation-terms.pdf", option.termsAndConditionsUrl)
        // priced for both passengers
        assertEquals(24.0, option.monetaryPrice.amount!!, 0.001)
        // Starts outside the cart; after selection, the server's own cart is checked.
        assertEquals(false, option.isInCart)

        val outputs = vm.outputsOf { vm.selectOption(it, option) }
        // The cart call and the output can finish after the looper idles, hence the wait.
        await({ "the insurance in the cart" }) { outputs.isNotEmpty() }

        // Read from the server's store rather than the app's cache, so this proves the add reached
        // the server, with exactly the selected id.
        assertEquals(setOf(option.productId), shop.serverCart().keys)
        assertEquals(shop.bookingCode, outputs.single().activityToOpen!!.getStringExtra("shopId"))
    }
}
