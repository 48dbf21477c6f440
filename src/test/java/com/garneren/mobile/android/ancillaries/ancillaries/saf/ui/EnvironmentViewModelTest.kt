package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui

import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.EnvironmentalSafEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.EnvironmentalSafGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.tornetec.android.totoro.test.awaitValue

/**
 * Sustainable fuel: the SAF offer of a booked flight comes from the stand-in shop with its texts,
 * one contribution per passenger is chosen, its price is the total, and continuing puts it in the
 * booking's cart and leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class EnvironmentViewModelTest {

    private val shop = StandInShop(adults = 1)

    @After
    fun tearDown() = shop.close()

    private fun <T> EnvironmentViewModel.await(read: EnvironmentViewModel.() -> T, done: (T) -> Boolean): T = awaitValue(read = { read() }, done = done)

    @Test
    fun aContributionChosenPerPassengerIsTheTotalAndGoesIntoTheCart() {
        val firebase = answering<IFirebaseRepository>()
        val useCase = AncillariesCommonEventParamUseCase()
        val vm = EnvironmentViewModel(
            AncillariesInput(shopId = shop.bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            StandInCheckoutCallback, shop.repository, answering(), answering(),
            EnvironmentalSafEventTracking(firebase, useCase), EnvironmentalSafGTMEventTracking(firebase), firebase, useCase,
            object : DispatcherProvider {}
        )

        val shown = vm.await({ items.value }) { it.isNotEmpty() }
        assertEquals("Sustainable aviation fuel", vm.headerText.value)
        // The flight's CO2, 0.09 kg per km of the 1,241 km flight, and the surcharge the fare holds
        // (0.0015 per km) put in the contribute text
        assertEquals("112 kg CO2 per passenger", shown.filterIsInstance<EnvironmentItem.CarbonFootprintCard>().single().co2Emission)
        assertEquals(
            "A mandatory SAF surcharge of 1.86 EUR is already in your ticket price.",
            shown.filterIsInstance<EnvironmentItem.SafSurchargeCard>().single().text
        )
        assertEquals("DOE", shown.filterIsInstance<EnvironmentItem.PaxTitle>().single().name)
        val offers = shown.filterIsInstance<EnvironmentItem.PaxOffer>()
        assertEquals(listOf("Adds 20% SAF to the fuel of your trip", "Adds 50% SAF to the fuel of your trip"), offers.map { it.description })
        assertEquals(listOf("+4 XP", "+10 XP"), offers.map { it.xp })
        assertTrue(offers.all { it.enable && !it.selected })
        assertEquals(null, runBlocking { vm.totalPriceData.first() })

        // Choosing the larger contribution greys out the other one of the passenger
        val large = offers[1]
        vm.onOfferClicked(large.id, "1", true)
        val chosen = vm.await({ items.value.filterIsInstance<EnvironmentItem.PaxOffer>() }) { it[1].selected }
        assertFalse(chosen[0].enable)
        val total = runBlocking { vm.totalPriceData.first() }!!
        // 0.015 per km of the 1,241 km flight
        assertEquals(18.61, total.monetaryAmount!!, 0.011)
        assertEquals(large.monetaryPrice!!.amount!!, total.monetaryAmount!!, 0.001)
        assertEquals("EUR", total.currencyCode)

        val outputs = mutableListOf<AncillariesOutput>()
        vm.output.observeForever { outputs += it }
        vm.onContinueClicked(RuntimeEnvironment.getApplication())
        vm.await({ outputs.toList() }) { it.isNotEmpty() }

        // The stand-in's cart holds the contribution for the passenger; the app's cart reads it
        // back as that passenger's environmental product
        assertEquals(listOf(large.id), shop.serverCart().keys.toList())
        val inCart = shop.cart.value!!.productList.filterIsInstance<ProductOffer.EnvironmentalOffer>().single()
        assertEquals("1", inCart.passengerId)
        assertEquals(large.id, inCart.bundleId.toString())
        assertTrue(outputs.single().finishActivity)
    }
}
