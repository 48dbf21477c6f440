package com.garneren.mobile.android.travelapi

import android.app.Application
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.config.ContextRepository
import com.garneren.mobile.android.cul.config.source.ContextSharedPreferences
import com.garneren.mobile.android.cul.config.source.PointOfSalesDataSource
import com.garneren.mobile.android.cul.order.OrderRepository
import com.garneren.mobile.android.cul.order.source.OrderComponentAPI
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import kotlinx.coroutines.runBlocking

/**
 * An order made on the stand-in server as the booking flow makes it: the first economy flight a
 * search finds from [origin] to [destination] on [date] for [passengers], put in a cart and
 * ordered through the cart's link (OrderComponent initialized on this server).
 */
fun StubTravelApi.flightOrder(
    origin: String = "AMS",
    destination: String = "BCN",
    date: String = "2027-03-10",
    passengers: List<PassengerRequest> = listOf(PassengerRequest(id = 0, type = "ADT", count = 1))
): OrderV2Response = runBlocking {
    val offers = OffersComponent("KL", dynatrace)
    val offer = offers.getAvailableOffers(
        AvailableOffersRequest(
            commercialCabins = listOf("ECONOMY"),
            bookingFlow = "LEISURE",
            requestedConnections = listOf(ConnectionRequest(origin = Station(code = origin), destination = Station(code = destination), departureDate = date)),
            passengers = passengers
        )
    ).recommendations.first().flightProducts.first()
    val cart = offers.postOfferToShoppingCart(offer.links!!.shoppingCart!!.toUrl())
    OrderComponent.postOrderFlightOffer(cart.links.getValue("order").toUrl(), "NL")
}

/** Books [adults] adults on the first flight found from [origin] to [destination] on 10 March 2027 and gives the booking code. */
fun StubTravelApi.book(origin: String = "AMS", destination: String = "BCN", adults: Int = 1): String =
    flightOrder(origin, destination, passengers = listOf(PassengerRequest(id = 0, type = "ADT", count = adults)))
        .order!!.productList!!.flightProduct!!.reservation!!.bookingCode!!

/** The app's order repository, reaching the order server through OrderComponent. */
fun orderRepository(app: Application): OrderRepository {
    val preferences = PreferenceRepository(app)
    val context = ContextRepository(app, app, ContextSharedPreferences(app, preferences), PointOfSalesDataSource(app))
    return OrderRepository(context, OrderComponentAPI(OrderComponent))
}
