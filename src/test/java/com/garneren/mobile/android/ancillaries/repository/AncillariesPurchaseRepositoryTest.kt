package com.garneren.mobile.android.ancillaries.repository

import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinActivity
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyFlag
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The booking's ancillary cart as the screens change it through the purchase repository (built as
 * the ancillaries module builds it) on the stand-in server: a product replaced or taken out leaves
 * the rest of the cart; the screen it opens for a product follows the seat map skin feature and
 * the bag page variation.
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

    /** The repository as the ancillaries module builds it, with the seat map skin feature and the bag page variation given. */
    private fun repository(seatMapSkin: Boolean = false, bagPage: String? = null) = AncillariesPurchaseRepository(
        AncillaryOfferRepository(AncillaryOfferComponent),
        object : IFeatureRepository by answering() {
            override val isSeatMapSkinEnabled = seatMapSkin
        },
        object : IOptimizelyRepository by answering() {
            override fun getVariation(flag: OptimizelyFlag, variationType: OptimizelyVariationType) = bagPage ?: variationType.key
        }
    )

    /** The screen the repository opens for a product of the booking's shop. */
    private fun AncillariesPurchaseRepository.screenFor(productClass: ProductClass): String? {
        runBlocking { getAvailableAncillaries(standIn.bookingCode, false) }
        return getAncillaryIntent(
            RuntimeEnvironment.getApplication(), standIn.bookingCode, productClass,
            AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false), AncillariesInput.NextAction.None
        ).component?.className
    }

    @Test
    fun theSeatMapIsShownAsItsSkinOnlyWithTheFeatureOn() {
        // the booked flight's aircraft has a skin, so every seat offer of the shop can be shown on it
        assertEquals(SeatMapSkinActivity::class.java.name, repository(seatMapSkin = true).screenFor(ProductClass.SEAT))
        assertEquals(SeatMapActivity::class.java.name, repository(seatMapSkin = false).screenFor(ProductClass.SEAT))
    }

    @Test
    fun onlyTheRedesignVariationOpensTheNewBagPage() {
        assertEquals(
            com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.BagPurchaseActivity::class.java.name,
            repository(bagPage = OptimizelyVariationType.VARIATION_B_REDESIGN.key).screenFor(ProductClass.LUGGAGE)
        )
        // another B variation, or the original, keeps the variation A page
        for (variation in listOf(OptimizelyVariationType.VARIATION_B.key, null)) {
            assertEquals(
                com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.BagPurchaseActivity::class.java.name,
                repository(bagPage = variation).screenFor(ProductClass.SPECIAL_BAGGAGE)
            )
        }
    }
}
