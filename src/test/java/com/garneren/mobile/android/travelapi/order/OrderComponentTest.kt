/*
 * Tests OrderComponent end to end against a StubTravelApi with offersModule, plus two of its
 * mapping helpers. The main test searches offers, puts the first product in a cart, and orders it
 * through the cart's "order" link. It then reads the order back by id and booking code, lists
 * payment options, and checks the payment state. Other tests check the failure of an unknown
 * order, how toProperty names conditional fields, and how toPaymentAction decodes Base64 actions.
 * OrderComponent is used through calls on its name rather than an instance, and the init block
 * below sets it up.
 */
package com.garneren.mobile.android.travelapi.order

import android.util.Base64
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.internal.model.response.ComponentResponseDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.ConditionalRequiredDto
import com.garneren.mobile.android.travelapi.order.internal.model.response.PropertyDto
import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequired
import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequiredDomainEnum
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.garneren.mobile.android.travelapi.order.util.AdyenActionTypeEnum
import com.garneren.mobile.android.travelapi.order.util.OrderIdentificationValues
import com.garneren.mobile.android.travelapi.order.util.toPaymentAction
import com.garneren.mobile.android.travelapi.order.util.toProperty
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderComponentTest {

    /**
     * A new StubTravelApi is created for each test and closed in tearDown.
     */
    private val api = StubTravelApi(offersModule)

    init {
        // Runs once per process: later calls keep the first settings (the shared server's).
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    @Test
    fun anOrderMadeFromACartIsStoredReadBackAndUnpaid() = runBlocking {
        // A flight chosen in a search, put in a cart, then ordered through the cart's link
        val offers = OffersComponent("KL", api.dynatrace).getAvailableOffers(
            AvailableOffersRequest(
                commercialCabins = listOf("ECONOMY"),
                bookingFlow = "LEISURE",
                requestedConnections = listOf(ConnectionRequest(origin = Station(code = "AMS"), destination = Station(code = "BCN"), departureDate = "2027-03-12")),
                passengers = listOf(PassengerRequest(id = 0, type = "ADT", count = 2))
            )
        )
        // The cheapest-listed choice is not implied: this is simply the first product of the first
        // recommendation.
        val offer = offers.recommendations.first().flightProducts.first()
        // The cart is made from the offer's absolute shoppingCart link.
        val cart = OffersComponent("KL", api.dynatrace).postOfferToShoppingCart(offer.links!!.shoppingCart!!.toUrl())

        // The order is created by following the cart's "order" link.
        val created = OrderComponent.postOrderFlightOffer(cart.links.getValue("order").toUrl(), "NL")

        val order = created.order!!
        val reservation = order.productList!!.flightProduct!!.reservation!!
        // The ordered flight is priced at the offer's totalPrice, within 0.001.
        assertEquals(offer.price!!.totalPrice, order.productList!!.flightProduct!!.price!!.amount!!, 0.001)
        // A passenger request with count 2 comes back as two separate ADT passengers on the
        // reservation.
        assertEquals(listOf("ADT", "ADT"), reservation.passengers.map { it.passengerType })
        assertEquals("AMS", reservation.itinerary!!.connections.single().origin?.code)
        assertEquals("BCN", reservation.itinerary!!.connections.single().destination?.code)
        // Carrier code and flight number are joined into one string, so "KL" and "1665" compare as
        // "KL1665".
        assertEquals("KL1665", reservation.itinerary!!.connections.single().segments.single().marketingFlight!!.let { it.carrier?.code + it.number })

        // The order is identified by its id and booking code, and the other two values are left
        // null.
        val values = OrderIdentificationValues(order.orderId!!, reservation.bookingCode, null, null)
        val readBack = OrderComponent.getOrder(values)
        assertEquals(order.orderId, readBack.order?.orderId)
        assertEquals(reservation.bookingCode, readBack.order?.productList?.flightProduct?.reservation?.bookingCode)

        // Payment options come from the created order's "paymentOptions" href.
        val options = OrderComponent.getPaymentOptions(created.links.getValue("paymentOptions").href!!, "state-1")
        // Nothing has been paid yet, so the remaining amount equals the order total.
        assertEquals(order.totalPrice!!.amount!!, options.remainingAmount!!.amount!!, 0.001)
        // Only the payment group with code "CC" is inspected, and its methods are listed in this
        // order.
        assertEquals(listOf("VI", "CA"), options.paymentGroups.single { it.code == "CC" }.paymentMethods.map { it.code })
        // Asked with a null first argument, the payment of a newly created order reports confirmed
        // as false.
        assertFalse(OrderComponent.getPayment(null, values).confirmed!!)
    }

    @Test
    fun anUnknownOrderFailsWithItsHttpCodeAndEndpointName() = runBlocking {
        try {
            // Only the order id is given, and it matches no order on the server.
            OrderComponent.getOrder(OrderIdentificationValues("no-such-order", null, null, null))
            fail("expected an OrderApiException")
        } catch (e: OrderApiException) {
            assertEquals(404, e.code)
            // The exception names the endpoint that failed as well as the HTTP status.
            assertEquals("getOrder", e.apiName)
        }
    }

    @Test
    fun conditionalRequiredFieldsAreNamedByTheirLastTwoPathParts() {
        // "paymentMethod.billingDetails.zipCode" maps to BILLING_DETAILS with field "zipCode", and
        // "cardDetails.cvc" maps to CARD_DETAILS with "cvc". The single-part "zipCode" and the
        // "paymentDetails.iban" entry with an empty value are both missing from the result.
        val property = PropertyDto(
            conditionalRequired = listOf(
                ConditionalRequiredDto(field = "paymentMethod.billingDetails.zipCode", value = "US"),
                ConditionalRequiredDto(field = "cardDetails.cvc", value = "AMEX"),
                ConditionalRequiredDto(field = "zipCode", value = "US"),
                ConditionalRequiredDto(field = "paymentDetails.iban", value = "")
            )
        ).toProperty()

        assertEquals(
            listOf(
                ConditionalRequired(ConditionalRequiredDomainEnum.BILLING_DETAILS, "zipCode", "US"),
                ConditionalRequired(ConditionalRequiredDomainEnum.CARD_DETAILS, "cvc", "AMEX")
            ),
            property.conditionalRequired
        )
    }

    @Test
    fun aPaymentActionIsDecodedFromBase64AndAnUnreadableOneIsDropped() {
        // Wraps Base64 of the given JSON text in a ComponentResponseDto, the shape toPaymentAction
        // reads.
        fun encoded(json: String) = ComponentResponseDto(Base64.encodeToString(json.toByteArray(), Base64.DEFAULT))

        // The JSON type "redirect" maps to AdyenActionTypeEnum.REDIRECT, and the url is kept as
        // given.
        val action = encoded("""{"type":"redirect","url":"https://psp.example/3ds","method":"GET"}""").toPaymentAction()!!
        assertEquals(AdyenActionTypeEnum.REDIRECT, action.type)
        assertEquals("https://psp.example/3ds", action.url)

        // Truncated JSON gives null rather than an exception.
        assertNull(encoded("""{"type": """).toPaymentAction())
    }
}
