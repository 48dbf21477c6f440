/*
 * Builds a ReforestationViewModel on a two-adult booking and waits for its item list. It then
 * picks passenger 1 and reads the total. Last, it validates the cart through outputsOf and checks
 * the server cart and the single output. The main looper is idled after the pick so that the total
 * read next includes it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationItem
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
 * Reforestation: each passenger the stand-in shop offers a tree-planting contribution can add it;
 * the selected passengers' contributions go into the booking's cart as reforestation bundles, then
 * the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ReforestationViewModelTest : AncillaryViewModelTestBase() {

    /**
     * Two adults, so there are two passenger rows and the test can check that only the picked one
     * is sent.
     */
    @Test
    fun selectedPassengerContributionGoesToTheCartAndTheScreenCloses() = StandInShop(adults = 2).use { shop ->
        val vm = ReforestationViewModel(
            AncillariesInput(shopId = shop.bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)), callback, shop.repository,
            answering(), AncillariesCommonEventParamUseCase(), ReforestationEventTracking(firebase, AncillariesCommonEventParamUseCase()),
            ReforestationGTMEventTracking(firebase), firebase, dispatchers
        )
        await({ "the reforestation offers" }) { vm.items.value.isNotEmpty() }
        // The item list also holds items that are not passenger rows; only the rows are kept.
        val rows = vm.items.value.filterIsInstance<ReforestationItem.ReforestationPax>()
        // Each name is the first name and the last name, in passenger order.
        assertEquals(listOf("Pax1 Doe", "Pax2 Doe"), rows.map { it.name })
        assertEquals("+250 XP", rows.first().xp)
        assertTrue(rows.none { it.selected })

        vm.selectPax("1")
        // Lets the main-looper work queued by the selection run before the total is read.
        ShadowLooper.idleMainLooper()
        // One passenger's contribution, 4.5, is the whole total.
        assertEquals(4.5, runBlocking { vm.totalPrice.first() }!!.monetaryAmount!!, 0.001)

        val outputs = vm.outputsOf { vm.validateCart(it) }
        await({ "the contribution in the cart" }) { outputs.isNotEmpty() }

        // Only the first passenger's product, the one picked, is in the server cart.
        assertEquals(setOf(rows.first().productId), shop.serverCart().keys)
        // The single output asks for the screen to finish rather than to open another activity.
        assertTrue(outputs.single().finishActivity)
    }
}
