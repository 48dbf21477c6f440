/*
 * Drives the booking store the way the search and flight-list screens do, and checks what its
 * state then holds, with offers served by a stub travel API. Each test dispatches actions to one
 * BookingFlowFeatureStoreRepository and reads the latest state back through state(). The search
 * cases also build an offers request from that state and store the response for connection 0
 * before reading the flight list. Order matters: the form must be filled before
 * searchAndStoreOffers reads it, and offers must be stored before getFlightListItems or flight
 * selection can see any flights. The stub API is closed after every test.
 */
package com.garneren.mobile.android.booking.feature

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.internal.store.PassengerDetailsAction
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.applyUpdate
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.computeValidity
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchDataHelper
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.SuggestedSearchDatabase
import com.garneren.mobile.android.booking.feature.extension.buildConnectionRequests
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.extension.getFlightListItems
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.extension.toPassengerRequests
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.offersModule
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingFlowTest {

    /**
     * JUnit builds the class anew for each test method, so each test gets its own stub, and
     * tearDown closes it.
     */
    private val api = StubTravelApi(offersModule)
    private val offers = OffersComponent("KL", api.dynatrace)
    /**
     * Created per test instance, so every test starts from the store's initial state.
     */
    private val store = BookingFlowFeatureStoreRepository()

    private val amsterdam = AirportOrStation(code = "AMS", cityCode = "AMS")
    private val paris = AirportOrStation(code = "CDG", cityCode = "PAR")
    /**
     * A fixed date; the date test below expects it to be kept, which holds only while it is not in
     * the past.
     */
    private val travelDate = LocalDate.of(2027, 3, 10)

    @After
    fun tearDown() = api.close()

    /**
     * Blocks on the first emission of the state flow and returns a snapshot, so it has to be
     * called again after every dispatch to see the change.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** The search form filled in as the user does: one way Amsterdam to Paris, two adults. */
    private fun fillSearchForm() = store.dispatchBookingFlowAction(
        BookingFlowAction.MultipleActions(
            BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
            BookingFlowAction.LocationSelected(0, amsterdam, isOrigin = true),
            BookingFlowAction.LocationSelected(0, paris, isOrigin = false),
            BookingFlowAction.DateSelectionAction(0, travelDate, null),
            BookingFlowAction.UpdateTravelParty(listOf(adult(), adult())),
        )
    )

    /** The offers of the form's search stored for the first connection, as the flight list does. */
    private fun searchAndStoreOffers() = runBlocking {
        // Reads the form filled by fillSearchForm; the whole request below is built from this
        // snapshot.
        val form = state()
        // Each connection request gets its departure date replaced by the first connection's
        // outbound date as ISO text (travelDate gives 2027-03-10), so the one-way search departs
        // on travelDate.
        val request = AvailableOffersRequest(
            commercialCabins = listOf(form.selectedCabinClassCode),
            bookingFlow = "LEISURE",
            requestedConnections = form.userInputConnections.buildConnectionRequests(form.searchType)
                .map { it.copy(departureDate = form.userInputConnections.first().outboundDate.toString()) },
            passengers = form.travelParty.toPassengerRequests(),
        )
        // The offers call runs inside runBlocking, and its response is stored as a Success for
        // connection index 0, which is the entry getFlightListItems reads below.
        store.dispatchBookingFlowAction(
            BookingFlowAction.UpdateFlightsForConnectionAction(0, DataState.Success(offers.getAvailableOffers(request)))
        )
    }

    @Test
    fun searchListsTheDaysFlightsEarliestFirstWithFaresForTheParty() {
        fillSearchForm()
        searchAndStoreOffers()

        // One item per flight and fare for connection 0, limited to the economy cabin.
        val flights = state().getFlightListItems(selectedCabinClass = "ECONOMY", index = 0)

        // The day's three flights, each offered in every economy fare, earliest first and the
        // cheaper fare first within a flight
        assertEquals(3, flights.map { it.flightNumber }.distinct().size)
        // Sorting the departure times must change nothing, so the list has to arrive already in
        // time order.
        assertEquals(flights.map { it.outboundTime }.sorted(), flights.map { it.outboundTime })
        // Departure time serves as the key for a flight here; display prices must not fall within
        // each group.
        flights.groupBy { it.outboundTime }.values.forEach { fares ->
            val prices = fares.map { it.flightInformation.flightProduct.price!!.displayPrice }
            assertEquals(prices.sorted(), prices)
        }
        flights.forEach {
            assertEquals("AMS", it.outboundIATACode)
            assertEquals("CDG", it.inboundIATACode)
            val price = it.flightInformation.flightProduct.price!!
            // Exactly two per-passenger-type price entries are expected for the two-adult party.
            assertEquals(2, price.pricePerPassengerTypes.size)
            assertTrue(price.displayPrice > 0)
        }
    }

    @Test
    fun datesBeforeTheOutboundOrInThePastAreNotKept() {
        // An inbound two days before the outbound: the outbound is kept and the inbound is
        // dropped.
        store.dispatchBookingFlowAction(BookingFlowAction.DateSelectionAction(0, travelDate, travelDate.minusDays(2)))
        assertEquals(travelDate, state().userInputConnections[0].outboundDate)
        assertNull(state().userInputConnections[0].inboundDate)

        // An outbound of yesterday is rejected, and here the valid later inbound is dropped along
        // with it.
        store.dispatchBookingFlowAction(BookingFlowAction.DateSelectionAction(0, LocalDate.now().minusDays(1), travelDate))
        assertNull(state().userInputConnections[0].outboundDate)
        assertNull(state().userInputConnections[0].inboundDate)
    }

    @Test
    fun swappingTheAirportsTurnsTheSearchAround() {
        fillSearchForm()
        store.dispatchBookingFlowAction(BookingFlowAction.SwapOriginAndDestination(0))

        // Built as RETURN although the form is one way, so there is an outbound leg and a mirrored
        // inbound leg. After the swap, the outbound runs CDG to AMS and the inbound runs AMS to
        // CDG.
        val request = state().userInputConnections.buildConnectionRequests(SearchType.RETURN)
        assertEquals(listOf("CDG", "AMS"), request.map { it.origin?.code })
        assertEquals(listOf("AMS", "CDG"), request.map { it.destination?.code })
    }

    @Test
    fun aChosenFlightsBrandedFareIsKeptUntilAnotherFlightIsChosen() = runBlocking {
        fillSearchForm()
        searchAndStoreOffers()
        // Takes the first two list items; the destructuring throws if the list holds fewer than
        // two.
        val (first, second) = state().getFlightListItems("ECONOMY", 0).map { it.flightInformation }

        store.dispatchBookingFlowAction(BookingFlowAction.SelectFlightAction(0, first))
        // Fetches the branded fares for the chosen flight by its upsell link; the !! calls throw
        // if the product has no links or no upsell link.
        val fares = offers.getUpsellOffers(first.flightProduct.links!!.upsellOffers!!.toUrl(), ignoreCommercialCabinFilter = false)
        // Expects exactly one recommendation and takes its last product, which the assertion below
        // requires to carry the FLEX fare family.
        val flex = fares.recommendations.single().flightProducts.last()
        store.dispatchBookingFlowAction(BookingFlowAction.SelectBrandedFareAction(0, flex))

        // getValue throws if connection 0 has no entry, so selecting a flight must have created
        // one.
        val chosen = state().connectionStateMap.getValue(0)
        assertEquals(first, chosen.flightInformation)
        assertEquals("FLEX", chosen.selectedUpsellProduct?.connections?.single()?.fareFamily?.code)

        // Choosing another flight for the same connection clears the branded fare picked for the
        // previous one.
        store.dispatchBookingFlowAction(BookingFlowAction.SelectFlightAction(0, second))
        assertNull(state().connectionStateMap.getValue(0).selectedUpsellProduct)

        // The chosen fare goes into a cart that the later steps read back by its id
        val cart = offers.postOfferToShoppingCart(flex.links!!.shoppingCart!!.toUrl())
        assertEquals(cart.resourceId, offers.getShoppingCart(cart.id!!).resourceId)
    }
}
