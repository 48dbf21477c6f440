package com.garneren.mobile.android.ancillaries.repository

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.answering
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The booking's ancillary cart as the screens change it through the purchase repository (built as
 * the ancillaries module builds it) on the stand-in server: a product replaced or taken out leaves
 * the rest of the cart.
 */
@RunWith(RobolectricTestRunner::class)
class AncillariesPurchaseRepositoryTest {

    private val standIn = StandInShop(adults = 1)

    @After
    fun tearDown() = standIn.close()

    @Test
    fun replacingTheMealAndThenDroppingItLeaveTheBagInTheCart() = runBlocking {
        val bookingCode = standIn.bookingCode
        val repository = AncillariesPurchaseRepository(AncillaryOfferRepository(AncillaryOfferComponent), answering(), answering())
        repository.getAvailableAncillaries(bookingCode, false)
        val bag = repository.loadProductOffer(bookingCode, ProductClass.LUGGAGE)!!.productList.filterIsInstance<ProductOffer.BaggageOffer>().first()
        val (pasta, curry) = repository.loadProductOffer(bookingCode, ProductClass.MEAL)!!.productList.filterIsInstance<ProductOffer.MealOffer>()
        repository.addProductsToCart(bookingCode, listOf(
            ProductToAdd(ProductClass.LUGGAGE.className, bag.productId!!, "1", connectionId = bag.connectionId),
            ProductToAdd(ProductClass.MEAL.className, pasta.productId!!, "1", segmentId = "1")
        ))

        // another meal for the flight takes the place of the one in the cart
        repository.addProductsToCart(bookingCode, listOf(ProductToAdd(ProductClass.MEAL.className, curry.productId!!, "1", segmentId = "1")))
        assertEquals(setOf(bag.productId, curry.productId), standIn.serverCart().keys)

        // the meal unselected: the meal page removes it by its cart link
        val meal = repository.getCachedCart(bookingCode)!!.productList.single { it.productClass == ProductClass.MEAL.className }
        repository.removeProductFromCart(listOf(meal.cartLinks!!.selfLink!!), true)
        assertEquals(setOf(bag.productId), standIn.serverCart().keys)
    }
}
