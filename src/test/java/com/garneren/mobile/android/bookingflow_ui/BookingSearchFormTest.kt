/*
 * Drives the booking flow store directly with actions, then checks the views derived from its
 * state that the search form and the offers request read. Each test dispatches BookingFlowAction
 * values to one BookingFlowFeatureStoreRepository and reads the latest BookingFlowState back
 * through state(). The first test builds a return search step by step and follows it into an
 * offers request answered through StubTravelApi. The second loads a logged-in customer state and
 * checks how choosing a contract changes both the contract list and the flow type.
 */
package com.garneren.mobile.android.bookingflow_ui

import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.booking.feature.model.search.EligibleContracts
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.bookingflow_ui.common.extension.getContractSelections
import com.garneren.mobile.android.bookingflow_ui.common.extension.toAvailableOffersRequest
import com.garneren.mobile.android.bookingflow_ui.common.extension.toTravelDataState
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelection
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.HeaderType
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingSearchFormTest {

    /**
     * Built with offersModule so that getAvailableOffers in the first test gets a response, and
     * closed after every test in tearDown.
     */
    private val api = StubTravelApi(offersModule)
    /**
     * A new store for each test instance, so JUnit's one instance per test method keeps the states
     * of different tests apart.
     */
    private val store = BookingFlowFeatureStoreRepository()
    /**
     * A fixed outbound date. The return date is derived as four days later, and the request
     * assertions expect both dates as ISO-8601 strings.
     */
    private val outbound = LocalDate.of(2027, 3, 10)

    @After
    fun tearDown() = api.close()

    /**
     * Takes only the current value of the state flow and blocks the test thread while doing so.
     * Every assertion after a dispatch relies on that dispatch being visible to the next read.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    /**
     * An anonymous adult with no contract. Each call builds a new passenger object rather than
     * reusing an existing one.
     */
    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** A return trip Amsterdam - Paris for two adults, searched as the flight list sends it. */
    @Test
    fun aFilledReturnSearchIsSentBothWaysForTheParty() = runBlocking {
        // Sets the trip type and origin first and leaves the destination and dates empty, so the
        // validity check below sees an incomplete return search.
        store.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(
            BookingFlowAction.SearchTypeAction(SearchType.RETURN),
            BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
        ))
        // not searchable without a destination and both dates
        assertFalse(state().toTravelDataState.isSearchTypeValid(SearchType.RETURN))

        // Completes the form in a single MultipleActions dispatch, with the return date four days
        // after the outbound date.
        store.dispatchBookingFlowAction(BookingFlowAction.MultipleActions(
            BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
            BookingFlowAction.DateSelectionAction(0, outbound, outbound.plusDays(4)),
            BookingFlowAction.UpdateTravelParty(listOf(adult(), adult())),
        ))
        val form = state().toTravelDataState
        assertTrue(form.isSearchTypeValid(SearchType.RETURN))
        assertEquals(outbound to outbound.plusDays(4), form.travelDates)

        // Maps the state to a request. A return search gives two connections: AMS to CDG on the
        // outbound date, then CDG to AMS on the return date. The airport code CDG is used here,
        // not the city code PAR.
        val request = state().toAvailableOffersRequest()
        assertEquals("LEISURE", request.bookingFlow)
        assertEquals(listOf("AMS" to "CDG", "CDG" to "AMS"), request.requestedConnections.map { it.origin?.code to it.destination?.code })
        assertEquals(listOf("2027-03-10", "2027-03-14"), request.requestedConnections.map { it.departureDate })

        // Sends the request to the offers component over StubTravelApi. Only the first flight
        // product of the first recommendation is checked.
        val offers = OffersComponent("KL", api.dynatrace).getAvailableOffers(request)
        val product = offers.recommendations.first().flightProducts.first()
        assertEquals(2, product.connections.size)
        // Two adults collapse to the single passenger type ADT once distinct() removes the
        // repeated per-passenger entries.
        assertEquals(listOf("ADT"), product.price!!.pricePerPassengerTypes.map { it.passengerType }.distinct())
    }

    /** A logged-in member picks a corporate contract for their own card: the booking becomes corporate. */
    @Test
    fun choosingACorporateContractMarksItAndMakesTheBookingCorporate() {
        // Two contracts of different kinds. Their order in eligibleContracts fixes the item order
        // that the later assertion expects.
        val corporate = Contract.Corporate(key = 1, name = "ACME")
        val card = Contract.Card(key = 2, name = "Youth card", validityStartDate = null, validityEndDate = null)
        // The customer as a passenger. SelectedPassengerContract.None carries the same id as the
        // EligibleContracts given below.
        val member = PassengerTypeData.Profile(
            id = "fb-1", firstName = "Anna", lastName = "Jansen", birthDate = LocalDate.of(1990, 1, 1),
            passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
            selectedPassengerContract = SelectedPassengerContract.None("contracts-1"), isCustomer = true, travelerKey = 0,
        )
        // LoadState sets the whole state at once and puts the member in both the travel party and
        // the selected travel party.
        store.dispatchBookingFlowAction(BookingFlowAction.LoadState(BookingFlowState(
            customer = Customer.LoggedIn.FlyingBlue(
                eligibleContracts = EligibleContracts(id = "contracts-1", contracts = listOf(corporate, card)),
                customerId = "c-1", flyingBlueId = "1234", flyingBlueGin = null, firstName = "Anna", lastName = "Jansen",
                birthDate = LocalDate.of(1990, 1, 1), milesBalance = 0, tierLevel = null, isHippocampe = false,
            ),
            travelParty = listOf(member),
            selectedTravelParty = listOf(member),
        )))

        // nothing chosen yet: the headers, both contracts, and "no contract" selected last
        val offered = state().getContractSelections(member.uuid)
        // The header lists CORPORATE before SUBSCRIBER, one entry for each kind of contract
        // offered.
        assertEquals(ContractSelection.Header(listOf(HeaderType.CORPORATE, HeaderType.SUBSCRIBER)), offered.first())
        // Three items: the two contracts plus a trailing default option. While nothing is chosen,
        // only the default option is selected.
        assertEquals(listOf(false, false, true), offered.filterIsInstance<ContractSelection.Item>().map { it.isSelected })

        // Selecting the corporate contract is expected to switch the flow type to DOCT and move
        // the selection from the default item to the corporate one.
        store.dispatchBookingFlowAction(BookingFlowAction.OnContractSelected(member.uuid, corporate, isSelection = true))
        assertEquals(FlowType.DOCT, state().flowType)
        assertEquals(
            listOf(corporate to true, card to false, Contract.Default() to false),
            state().getContractSelections(member.uuid).filterIsInstance<ContractSelection.Item>().map { it.contract to it.isSelected },
        )
        // a passenger who is not on the trip is offered nothing
        assertTrue(state().getContractSelections(adult().uuid).isEmpty())
    }
}
