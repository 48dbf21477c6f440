/*
 * Drives OffersComponent against a StubTravelApi loaded with offersModule. The search helper sends
 * a one-connection economy LEISURE request and returns the available offers. Tests then follow the
 * links inside the returned products: upsellOffers to get branded fares, and shoppingCart to
 * create a cart that is read back by id. API failures surface as OffersException carrying the HTTP
 * code and parsed error body, and each failure is also recorded in api.reported. A new api and
 * component are made for each test, and tearDown closes the api.
 */
package com.garneren.mobile.android.travelapi.offers

import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.model.OffersException
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OffersComponentTest {

    /**
     * api.dynatrace is passed to the component, and this is where the failure reported in the
     * unknown-station test ends up.
     */
    private val api = StubTravelApi(offersModule)
    private val component = OffersComponent("KL", api.dynatrace)

    @After
    fun tearDown() = api.close()

    /**
     * Each passenger pair becomes a PassengerRequest whose id is its position. For example, "ADT"
     * to 2, "CHD" to 1 gives ids 0 and 1 with counts 2 and 1. runBlocking returns the response so
     * tests without a coroutine can call it.
     */
    private fun search(origin: String, destination: String, vararg passengers: Pair<String, Int>) = runBlocking {
        component.getAvailableOffers(
            AvailableOffersRequest(
                commercialCabins = listOf("ECONOMY"),
                bookingFlow = "LEISURE",
                requestedConnections = listOf(
                    ConnectionRequest(origin = Station(code = origin), destination = Station(code = destination), departureDate = "2027-03-10")
                ),
                passengers = passengers.mapIndexed { index, (type, count) -> PassengerRequest(id = index, type = type, count = count) }
            )
        )
    }

    @Test
    fun flightSearchListsTheDaysFlightsPricedForTheParty() {
        val response = search("AMS", "PAR", "ADT" to 2, "CHD" to 1)

        // The three Wednesday flights from Amsterdam to Paris in the schedule, earliest first
        val flights = response.connections.single()
        // single() asserts there is one list of flights for the one requested connection. Each of
        // these flights has exactly one segment.
        assertEquals(listOf("1227", "1241", "1233"), flights.map { it.segments.single().marketingFlight?.number })
        flights.forEach {
            assertEquals("AMS", it.segments.first().origin?.code)
            // The request asked for PAR, but the segments end at CDG.
            assertEquals("CDG", it.segments.last().destination?.code)
            assertTrue(it.segments.first().departureDateTime!!.startsWith("2027-03-10"))
        }
        // One recommendation per economy fare family, each flight priced for 2 adults and a child
        assertEquals(3, response.recommendations.size)
        val product = response.recommendations.first().flightProducts.first()
        val perType = product.price!!.pricePerPassengerTypes.associateBy { it.passengerType }
        // The child fare is three quarters of the adult fare, within one cent. For example, an
        // adult fare of 100.0 gives a child fare of 75.0.
        assertEquals(perType.getValue("CHD").fare, perType.getValue("ADT").fare * 0.75, 0.01)
        // Fare plus taxes per passenger, weighted by count: the adult amount twice and the child
        // amount once.
        val total = 2 * (perType.getValue("ADT").fare + perType.getValue("ADT").taxes) + perType.getValue("CHD").fare + perType.getValue("CHD").taxes
        assertEquals(total, product.price!!.totalPrice, 0.01)
        // Product links are absolute URLs on the stub server, so they can be passed straight to
        // component calls.
        assertTrue(product.links?.shoppingCart?.toUrl()!!.startsWith(api.server.baseUrl))
    }

    @Test
    fun brandedFaresOfAFlightRiseWithTheFareFamilyAndMarkTheChosenOne() = runBlocking {
        // The second recommendation is taken so that the chosen fare ends up in the middle of the
        // three upsell fares.
        val chosen = search("AMS", "CDG", "ADT" to 1).recommendations[1].flightProducts.first()

        val fares = component.getUpsellOffers(chosen.links!!.upsellOffers!!.toUrl(), ignoreCommercialCabinFilter = false)
            .recommendations.single().flightProducts

        assertEquals(listOf("LIGHT", "STANDARD", "FLEX"), fares.map { it.connections.single().fareFamily?.code })
        // Comparing with a sorted copy asserts the display prices rise in fare-family order.
        assertEquals(fares.map { it.price!!.displayPrice }.sorted(), fares.map { it.price!!.displayPrice })
        assertEquals(listOf(false, true, false), fares.map { it.recommendedFare })
        // The recommended upsell fare has the same display price as the product it was reached
        // from.
        assertEquals(chosen.price!!.displayPrice, fares[1].price!!.displayPrice, 0.001)
    }

    @Test
    fun segmentProductsKeepCabinAndFareBasisApart() {
        val segment = search("AMS", "CDG", "ADT" to 1).recommendations.first().flightProducts.first().connections.single().segments.single()

        assertEquals("ECONOMY", segment.cabinClass)
        // The selling class code and the fare basis code are separate fields with different
        // values.
        assertEquals("V", segment.sellingClassCode)
        assertEquals("VSR", segment.fareBasisCode)
    }

    @Test
    fun aChangeOfPlaneIsOneConnectionOfTwoSegments() {
        // The first flight of the only connection. This route needs a change of plane.
        val journey = search("AMS", "NCE", "ADT" to 1).connections.single().first()

        assertEquals(listOf("AMS", "CDG"), journey.segments.map { it.origin?.code })
        assertEquals(listOf("CDG", "NCE"), journey.segments.map { it.destination?.code })
    }

    @Test
    fun anUnknownStationFailsWithTheApisErrorAndIsReported() {
        try {
            search("AMS", "XXX", "ADT" to 1)
            fail("expected an OffersException")
        } catch (e: OffersException) {
            // The exception keeps the HTTP status, and its errorResponse names the unknown station
            // in its description.
            assertEquals(400, e.code)
            assertTrue(e.errorResponse!!.errors.single().description!!.contains("XXX"))
            // Exactly one failure was reported, and its text starts with OFFER_API.
            assertTrue(api.reported.single().startsWith("OFFER_API"))
        }
    }

    @Test
    fun aCartMadeFromAChosenFareIsReadBackByItsId() = runBlocking {
        val chosen = search("AMS", "CDG", "ADT" to 1).recommendations.first().flightProducts.first()
        // The cart is created by posting to the chosen product's shoppingCart link.
        val cart = component.postOfferToShoppingCart(chosen.links!!.shoppingCart!!.toUrl())

        val readBack = component.getShoppingCart(cart.id!!)

        // The cart read back by its id equals the one returned when it was created.
        assertEquals(cart, readBack)
        // The cart's "orderapi" link carries the cart id as a cartId query parameter.
        assertTrue(readBack.links.getValue("orderapi").toUrl().contains("cartId=${cart.id}"))
    }

    @Test
    fun cabinNamesFollowTheFareFamiliesAndAnUnknownFlowIsRefused() = runBlocking {
        // The LEISURE flow yields two cabin names in this order, while an unknown flow is rejected
        // with HTTP 400.
        assertEquals(listOf("Economy", "Business"), component.getCabinNames("LEISURE"))
        try {
            component.getCabinNames("HOLIDAY")
            fail("expected an OffersException")
        } catch (e: OffersException) {
            assertEquals(400, e.code)
        }
    }
}
