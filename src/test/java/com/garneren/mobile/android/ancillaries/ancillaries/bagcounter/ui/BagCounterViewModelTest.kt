/*
 * Two Robolectric tests of the bag counter view model. The first runs against a StandInShop of two
 * adults: it points the base-URL system property at the test server, selects two bags for
 * passenger 2, validates, and reads the declaration the server stored under the SHA-256 hex of the
 * booking code. The second uses a hand-written repository and an unconfined dispatcher to check
 * the included-bag count and the zero-bag flag of two passengers without any server.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.EncryptionHelper
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.google.gson.JsonObject
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Hand-luggage counter: each passenger's included hand bags come from the first baggage
 * condition's first property that states them; a passenger without any is a zero-bag passenger;
 * the count each passenger declares goes, with their allowance, to the baggage-count log.
 */
@RunWith(RobolectricTestRunner::class)
class BagCounterViewModelTest : AncillaryViewModelTestBase() {

    @Test
    fun theCountEachPassengerDeclaresGoesWithTheShopsAllowanceToTheLog() = StandInShop(adults = 2).use { shop ->
        // the log goes to the app's base URL setting
        System.setProperty("totoro.baseUrl", shop.api.server.baseUrl)
        // Only apiVersion and userAgent get values; every other member comes from answering().
        val config = object : IApplicationConfigRepository by answering() {
            override val apiVersion = "1"
            override val userAgent = "NL"
        }
        val vm = BagCounterViewModel(
            AncillariesInput(shopId = shop.bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)), callback, shop.purchases, config, answering(), answering(), AncillariesCommonEventParamUseCase(), firebase, dispatchers
        )
        // Passengers load on background work, so the test waits until the list is filled.
        await({ "the passengers" }) { vm.passengers.value.isNotEmpty() }
        // an adult's cabin bag (data/baggage.json)
        assertEquals(listOf(1, 1), vm.passengers.value.map { it.includedBags })

        // Passenger "2" declares 2 bags; passenger "1" makes no choice, so its selection stays
        // null.
        vm.selectPassengerOption("2", 2)
        await({ "the choice" }) { vm.passengers.value.map { it.selection } == listOf(null, 2) }
        // Validating sends the declaration and emits the output that closes the screen.
        val outputs = vm.outputsOf { vm.validate(it) }
        await({ "the screen closing" }) { outputs.isNotEmpty() }

        // The server keys declarations by the SHA-256 hex of the booking code rather than the code
        // itself; !! fails the test if hashing returns null.
        val declaration = shop.api.server.data.store("baggageCounts")[EncryptionHelper.sha256Hex(shop.bookingCode)!!] as JsonObject
        val passengers = declaration.getAsJsonObject("bamInfo").getAsJsonObject("baggageCount").getAsJsonArray("passengers").map { it.asJsonObject }
        // Both passengers have an allowance of 1; passenger 1 made no choice and is sent as 0
        // declared, while passenger 2 is sent as 2.
        assertEquals(listOf(1 to 0, 1 to 2), passengers.map { it.get("handbagsAllowance").asInt to it.get("handbagsDeclared").asInt })
        assertTrue(outputs.single().finishActivity)
    }

    @Test
    fun includedHandBagsComeFromTheFirstPropertyStatingThem() {
        // Wraps the given properties, in order, in one baggage condition; with no properties, the
        // condition holds an empty list.
        fun passengerWith(id: String, vararg properties: AncillariesPassenger.BaggageProperties) = AncillariesPassenger(
            id, "PAX$id", "DOE", listOf(AncillariesPassenger.BaggageCondition(baggageProperties = properties.toList())),
            emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), null, null
        )
        val repository = object : IAncillariesPurchaseRepository by answering() {
            override fun getPassengers(pnr: String) = listOf(
                // the accessory-only property states no hand bags, so the next one counts
                passengerWith("1", AncillariesPassenger.BaggageProperties(accessoryBaggageAllowance = 1),
                    AncillariesPassenger.BaggageProperties(totalHandBaggageAllowance = 2)),
                passengerWith("2")
            )
        }
        // runs the view model's background work at once, so the test reads its state right after
        val unconfined = object : DispatcherProvider {
            override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        }
        // Built with the unconfined provider, so loading the passengers is finished once
        // construction and the looper idle below are done.
        val vm = BagCounterViewModel(
            input(), callback, repository, answering(), answering(), answering(), AncillariesCommonEventParamUseCase(), firebase, unconfined
        )
        ShadowLooper.idleMainLooper()

        // The destructuring follows the order in which getPassengers returned the passengers.
        val (first, second) = vm.passengers.value
        // The first property states no hand bags, so the 2 comes from the second property.
        assertEquals(2, first.includedBags)
        assertFalse(first.isZeroBagPassenger)
        // A condition with no properties gives 0 bags, which marks the zero-bag passenger.
        assertEquals(0, second.includedBags)
        assertTrue(second.isZeroBagPassenger)
    }
}
