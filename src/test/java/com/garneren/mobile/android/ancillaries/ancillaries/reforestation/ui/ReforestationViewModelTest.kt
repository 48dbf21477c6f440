package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.ui

import com.garneren.mobile.android.ancillaries.ancillaries.AncillaryViewModelTestBase
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics.ReforestationGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model.ReforestationItem
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.ProductCharacteristic
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Reforestation: each passenger with an offer can add a tree-planting contribution; the selected
 * passengers' contributions go into the cart as reforestation bundles, then the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
class ReforestationViewModelTest : AncillaryViewModelTestBase() {

    private val repository = object : Shop() {
        override suspend fun loadProductOffer(pnr: String, productClass: ProductClass, productIds: List<String>) = OfferResponse(
            productList = listOf(
                ProductOffer.ReforestationOffer(
                    productClass = ProductClass.REFORESTATION.className, productId = "TREE-1", passengerId = "1",
                    priceList = listOf(Price(amount = 4.5, currencyCode = "EUR")),
                    productCharacteristicsList = listOf(ProductCharacteristic(type = "FB_XP", value = "250", unit = "XP"))
                ),
                ProductOffer.ReforestationOffer(
                    productClass = ProductClass.REFORESTATION.className, productId = "TREE-2", passengerId = "2",
                    priceList = listOf(Price(amount = 4.5, currencyCode = "EUR"))
                )
            )
        )
        override fun getPassengers(pnr: String) = listOf(passenger("1", "JOHN"), passenger("2", "JANE"))
        override fun getCachedCart(pnr: String): CartResponse? = null
    }

    private fun viewModel() = ReforestationViewModel(
        input(), callback, repository, answering(), AncillariesCommonEventParamUseCase(),
        ReforestationEventTracking(firebase, AncillariesCommonEventParamUseCase()), ReforestationGTMEventTracking(firebase), firebase, dispatchers
    ).also { ShadowLooper.idleMainLooper() }

    @Test
    fun selectedPassengerContributionGoesToTheCartAndTheScreenCloses() {
        val vm = viewModel()
        val rows = vm.items.value.filterIsInstance<ReforestationItem.ReforestationPax>()
        assertEquals(listOf("John Doe", "Jane Doe"), rows.map { it.name })
        assertEquals("+250 XP", rows.first().xp)
        assertTrue(rows.none { it.selected })

        vm.selectPax("1")
        ShadowLooper.idleMainLooper()
        assertEquals(4.5, runBlocking { vm.totalPrice.first() }!!.monetaryAmount!!, 0.001)

        val outputs = vm.outputsOf { vm.validateCart(it) }

        assertEquals(
            listOf(ProductToAdd(productClass = ProductClass.BUNDLE.className, productId = "TREE-1", passengerId = "1", isReforestation = true)),
            added.single()
        )
        assertTrue(outputs.single().finishActivity)
    }
}
