/*
 * Checks AncillaryOfferComponent on flights booked through the offers and order flow of
 * StubTravelApi. The first test lists the bag, meal and seat offers for a booking, reads a seat
 * map, puts products in a cart and reads the cart back. A second test expects the shop's error
 * list for a product it never offered. A third checks sumPrices on hand-built seat offers without
 * using the server. Koin is started with the offers module when the test instance is made and
 * stopped after each test.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer

import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory.sumPrices
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.PricingContext
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.OptionalSeats
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AncillaryOfferComponentTest {

    /**
     * Creating this starts Koin afresh, so each test instance replaces the previous instance's
     * registrations; tearDown stops Koin again.
     */
    private val api = StubTravelApi(offersModule)

    init {
        // Both components are set up once per process and keep the shared server's settings.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        // The two function arguments answer false every time they are called.
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    @Test
    fun aBagAndASeatOfferedForTheBookingGoInTheCart() = runBlocking {
        // Ancillaries are requested by the booking code of an order just made on the server, not
        // by a hand-built code.
        val bookingCode = api.book("AMS", "BCN")

        val shop = AncillaryOfferComponent.getAvailableAncillaries(bookingCode)!!

        // A 23 kg bag on the 1,240 km Amsterdam-Barcelona flight: 35 + 0.01 per km
        val bag = shop.offeredProducts!!.ancillaryList.single { it.code == "BAG23" }
        assertEquals(ProductClass.LUGGAGE.className, bag.productClass)
        assertEquals(47.41, bag.priceList.single().amount!!, 0.01)
        // The flight of over an hour and a half offers a meal
        assertTrue(shop.offeredProducts!!.ancillaryList.any { it.productClass == ProductClass.MEAL.className })

        val seatOffer = shop.links!!.offerList.single { it.productClass == ProductClass.SEAT.className }
        // The seat map is fetched with the URL and the request body that the seat offer link
        // carries.
        val seatMap = AncillaryOfferComponent.getSeatMap(seatOffer.seatmapUrl!!, seatOffer.seatmapBody!!)!!
        assertEquals("Boeing 737-700", seatMap.equipmentName)
        val economy = seatMap.cabins.single { it.cabinClass == "ECONOMY" }
        assertEquals((5..24).toList(), economy.rowList.map { it.rowNumber })
        // Takes the first element of row 14 that has a seat product, skipping any elements that
        // have none.
        val exitRowSeat = economy.rowList.single { it.rowNumber == 14 }.cabinElements.first { it.seatProduct != null }.seatProduct!!
        assertEquals(39.0, exitRowSeat.priceList.single().amount!!, 0.001)

        val cart = AncillaryOfferComponent.addProductsToCart(
            shop.links!!.addProductLink!!,
            listOf(
                ProductToAdd(ProductClass.LUGGAGE.className, bag.stockKeepingUnit!!, passengerId = "1"),
                ProductToAdd(ProductClass.SEAT.className, exitRowSeat.productId!!, passengerId = "1")
            )
        )!!
        // The cart total is the two chosen prices added together: 47.41 + 39.0 = 86.41.
        assertEquals(47.41 + 39.0, cart.totalMonetaryPrice!!.amount!!, 0.01)

        val readBack = AncillaryOfferComponent.getCart(cart.cartLinks!!.selfLink!!)!!
        // The seat comes back under the code EXTRA_LEGROOM, and the codes are compared as a set so
        // the order of products does not matter.
        assertEquals(setOf("BAG23", "EXTRA_LEGROOM"), readBack.productList.map { it.code }.toSet())
    }

    @Test
    fun aProductNotOfferedIsRefusedWithTheShopsErrors() = runBlocking {
        // A different route is used, so this booking is separate from the one in the other test.
        val bookingCode = api.book("AMS", "CDG")
        val shop = AncillaryOfferComponent.getAvailableAncillaries(bookingCode)!!
        try {
            // fail runs only if the call returns normally, so a call that succeeds makes the test
            // fail.
            AncillaryOfferComponent.addProductsToCart(shop.links!!.addProductLink!!, listOf(ProductToAdd("luggage", "no-such-product", "1")))
            fail("expected the shop's errors")
        } catch (e: AncillaryOfferApiExceptionList) {
            assertTrue(e.exceptions.single().description!!.contains("no-such-product"))
        }
    }

    @Test
    fun cartTotalsKeepMilesApartAndLeaveOutCabinUpsellSeatsButNotTheirOptionalSeats() {
        fun money(amount: Double) = Price(priceType = PriceType.CURRENCY, amount = amount, currencyCode = "EUR")
        // One seat priced both in euros and in miles.
        val seat = ProductOffer.SeatOffer(priceList = listOf(money(20.0), Price(priceType = PriceType.MILES, milesAmount = 4000)), columnCode = "A", rowNumber = 12, stockKeepingUnit = null)
        val upsellSeat = ProductOffer.SeatOffer(
            priceList = listOf(money(300.0)), pricingContext = PricingContext(priceReference = "PRICE-CabinUpsellWithSeat"),
            columnCode = "C", rowNumber = 3, stockKeepingUnit = null,
            optionalSeatProducts = listOf(OptionalSeats("Paid Empty Seat Assignment", listOf(money(15.0))))
        )

        val products = listOf(seat, upsellSeat)

        // 35.0 is the plain seat's 20.0 plus the upsell seat's optional 15.0. The upsell seat's
        // own 300.0 is left out; its CabinUpsellWithSeat price reference is what marks it as a
        // cabin upsell.
        assertEquals(35.0, products.sumPrices(PriceType.CURRENCY)!!.amount!!, 0.001)
        // Miles are summed apart from currency, and only the plain seat has a miles price, so the
        // total is 4000.
        assertEquals(4000L, products.sumPrices(PriceType.MILES)!!.milesAmount)
    }
}
