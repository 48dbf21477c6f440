/*
 * Drives CheckoutBookingDetailsViewModel against StubTravelApi: an order is created on the server
 * and put into the feature repository, and the view model derives one tab per connection and, when
 * asked for a tab's flights, a timeline of departures, flights and arrivals. Tests first wait for
 * the tabs, then call getFlightDetails and wait for a Success or Error state, since both values
 * are filled asynchronously. The second test covers a missing order and a tab index past the last
 * connection.
 */
package com.tornetec.android.totoro.checkout.viewmodel

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.order.extensions.getReservation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flightOrder
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.garneren.mobile.android.travelapi.order.model.response.OrderV2Response
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineItem
import com.tornetec.android.totoro.checkout.CheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.store.CheckoutDetailsStoreRepository
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutBookingDetailsViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = StubTravelApi(offersModule)

    init {
        // The order component is initialized with this server's settings before any order is made.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /**
     * Main and default work run unconfined on the calling thread; IO work goes to Main.
     */
    private val dispatchers = object : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.Main
    }

    /**
     * Polls until the condition holds; each state read below is preceded by such a wait.
     */
    private fun waitUntil(condition: () -> Boolean) = await(done = condition)

    /** An order the booking flow made on the stand-in server: Amsterdam to Barcelona, one adult. */
    private fun bookedOrder(): OrderV2Response = api.flightOrder(date = "2027-03-12")

    /**
     * A null order leaves the repository without an order response, the case the error test uses.
     */
    private fun viewModel(order: OrderV2Response?) = CheckoutBookingDetailsViewModel(
        offersComponent = OffersComponent("KL", api.dynatrace),
        checkoutDetailsFeatureRepository = CheckoutDetailsFeatureRepository(CheckoutDetailsStoreRepository()).apply {
            // The order response is stored before the view model is created, so it is there when
            // the view model starts reading.
            order?.let { updateOrderResponse(it) }
        },
        appDateFormatter = AppDateFormatter(StringProvider(app)),
        stringProvider = StringProvider(app),
        dispatcher = dispatchers,
    )

    /** Booking details in checkout: one tab per connection of the order, and the tab's flights as a timeline. */
    @Test
    fun bookingDetailsShowTheOrdersFlightsAsATimeline() {
        val order = bookedOrder()
        // The expected flights come from the order itself; the test assumes exactly one
        // connection.
        val segments = order.order!!.getReservation()!!.itinerary!!.connections.single().segments
        val viewModel = viewModel(order)

        // Tabs are built asynchronously, so the test waits until at least one exists.
        waitUntil { viewModel.tabInformation.value.isNotEmpty() }
        val tab = viewModel.tabInformation.value.single()
        assertEquals(0, tab.connectionIndex)
        // Booking details are only produced after a tab is requested.
        viewModel.getFlightDetails(tab)
        waitUntil { viewModel.bookingDetails.value is BookingDetailsState.Success }

        val flights = (viewModel.bookingDetails.value as BookingDetailsState.Success).flightDetailsState
        val items = flights.timelineSectionItems.flatMap { it.timelineItems }
        // Each flight: its departure, the flight itself, then its arrival, in the order's order.
        val departures = items.filterIsInstance<TimelineItem.OriginDestination>().filter { it.isOrigin }
        val arrivals = items.filterIsInstance<TimelineItem.OriginDestination>().filter { !it.isOrigin }
        val details = items.filterIsInstance<TimelineItem.Detail>()
        // Each segment of the connection gives one Detail item.
        assertEquals(segments.size, details.size)
        assertEquals("Amsterdam", departures.first().cityName)
        assertEquals("Barcelona", arrivals.last().cityName)
        segments.forEachIndexed { index, segment ->
            val flight = segment.marketingFlight!!
            // Each Detail shows the carrier code and flight number separated by a space, in the
            // same order as the order's segments.
            assertEquals("${flight.carrier!!.code} ${flight.number}", details[index].marketingFlightNumber)
            // A departure time of "-" would mean it was missing.
            assertTrue(departures[index].initialTime != "-")
        }
    }

    /** Without an order there are no tabs and the details show their error; a tab past the last connection shows no flights. */
    @Test
    fun bookingDetailsWithoutFlightsShowTheError() {
        // With no order the view model reaches the error state on its own, without a tab being
        // requested.
        val empty = viewModel(null)
        waitUntil { empty.bookingDetails.value is BookingDetailsState.Error }
        assertTrue(empty.bookingDetails.value is BookingDetailsState.Error)
        assertTrue(empty.tabInformation.value.isEmpty())

        val order = bookedOrder()
        val viewModel = viewModel(order)
        waitUntil { viewModel.tabInformation.value.isNotEmpty() }
        // The only connection has index 0, so index 1 is past the last one.
        viewModel.getFlightDetails(viewModel.tabInformation.value.single().copy(connectionIndex = 1))
        waitUntil { viewModel.bookingDetails.value is BookingDetailsState.Success }
        val flights = (viewModel.bookingDetails.value as BookingDetailsState.Success).flightDetailsState
        // A tab past the last connection still succeeds, but with no timeline sections.
        assertTrue(flights.timelineSectionItems.isEmpty())
    }
}
