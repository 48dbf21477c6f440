/*
 * Runs the flight list, onboard experience and booking details view models against an
 * OffersComponent that is served by StubTravelApi, with a real BookingFlowFeatureStoreRepository
 * holding the booking state. Each test first dispatches search actions into the store and only
 * then builds a view model. It blocks in await until the view model's state flow reaches Success
 * or Error, then checks both what the view model shows and what the store has kept. Collaborators
 * the tests give no real instance are filled with unused(). Every view model gets IoDispatchers,
 * and the api is closed after each test.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.flightlist.LowestFareItem
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.state.DataState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.ui.BookingDetailsViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.OnboardExperienceViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingDetailsState
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.unused
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The flight list page of the booking flow, searching the stand-in offers server. */
@RunWith(RobolectricTestRunner::class)
class FlightListJobsTest {

    /**
     * The api's dynatrace is handed to the OffersComponent, and tearDown closes the api once each
     * test is done.
     */
    private val api = StubTravelApi(offersModule)
    /**
     * JUnit creates a new test instance for each test method, so every test starts from an empty
     * store.
     */
    private val store = BookingFlowFeatureStoreRepository()
    /** The booking component as the app's answers the flight details call: through the offers component. */
    private val repository by lazy {
        // Interface delegation forwards every member to unused(), except getFlightDetails, which
        // is overridden so that flight details come from the same offers component the list
        // searches.
        val component = object : IBookingFlowFeatureComponent by unused<IBookingFlowFeatureComponent>() {
            override suspend fun getFlightDetails(orderId: String) = offers.getFlightDetails(orderId)
        }
        // The store is the same instance the tests dispatch into and read through state(), so
        // whatever the view models write is visible here.
        BookingFlowFeatureRepository(component, store, unused())
    }
    /**
     * Built lazily, the first time a view model or the upsell call in the return test needs it.
     */
    private val offers by lazy { OffersComponent("KL", api.dynatrace) }
    /**
     * Thirty days ahead, so the searched date lies in the future on whatever day the tests run.
     */
    private val travelDate = LocalDate.now().plusDays(30)

    @After
    fun tearDown() = api.close()

    /**
     * first() takes the store's current state as a single snapshot. runBlocking is needed because
     * the tests are not suspend functions.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    /**
     * An anonymous adult with no selected contract. searchFrom puts two of these into the travel
     * party.
     */
    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** The search form as the user leaves it: one way from [origin] to Paris, two adults. */
    private fun searchFrom(origin: String) = store.dispatchBookingFlowAction(
        BookingFlowAction.MultipleActions(
            BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
            BookingFlowAction.LocationSelected(0, AirportOrStation(code = origin, cityCode = origin), isOrigin = true),
            BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
            BookingFlowAction.DateSelectionAction(0, travelDate, null),
            BookingFlowAction.UpdateTravelParty(listOf(adult(), adult())),
        )
    )

    /** The first flight list page, as the booking flow module builds it. */
    private fun flightList(searchType: SearchType = SearchType.ONE_WAY, page: Int = 0): FlightListViewModel {
        // The same application context backs Firebase, the string provider and the date formatter.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the application starts Firebase; the flight list records failed searches in Crashlytics
        if (FirebaseApp.getApps(app).isEmpty()) {
            // The getApps guard matters because initializing the default FirebaseApp a second time
            // in the same process throws.
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // One string provider and one formatter are shared by the view model and by the tag
        // tracking's parameter use case.
        val strings = StringProvider(app)
        val dates = AppDateFormatter(strings)
        // The page number selects the leg, as the tests use it: 0 is the outbound list and 1 the
        // inbound list of a return search.
        return FlightListViewModel(
            flightListParameters = FlightListParameters(searchType, EntryPoint.SEARCH, page, "", ""),
            bookingFlowRepository = repository,
            optimizelyRepository = unused(),
            offersComponent = offers,
            bookingFlowEventTracking = BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()),
            suggestedSearchComponent = unused(),
            inspireRepository = unused(),
            flightListEventTracking = FlightListEventTracking(unused(), BookingFlowEventParamUseCase(), FlightListEventParamUseCase()),
            flightListGTMEventTracking = FlightListGTMEventTracking(unused(), BookingFlowGTMEventParamUseCase(dates)),
            dispatcherProvider = IoDispatchers,
            appDateFormatter = dates,
            stringProvider = strings,
        )
    }

    /**
     * Covers listing, de-duplication, default order, the lowest-fare ribbon and what selecting a
     * flight writes to the store.
     */
    @Test
    fun aSearchListsTheDaysFlightsAndTheChosenOneIsKeptForTheBooking() {
        // The search is dispatched before the view model exists, so the store already holds the
        // route, date and party when the view model is created.
        searchFrom("AMS")
        val viewModel = flightList()

        // await polls its condition, so the view model's coroutines have time to reach Success on
        // the IO threads.
        await { viewModel.flightListState.value is FlightListState.Success }
        val flights = (viewModel.flightListState.value as FlightListState.Success).flightInformationList
        assertTrue(flights.isNotEmpty())
        // each flight once, though it is offered in three fare families
        val ids = flights.map { it.flightInformation.connection.id }
        // The list equals its distinct version only if no connection id repeats. The order of the
        // ids is compared too.
        assertEquals(ids.distinct(), ids)
        // The first flight's products, one per fare family, stay together on a single entry.
        assertEquals(3, flights.first().flightInformation.allFlightProducts.size)
        flights.forEach {
            assertEquals("AMS", it.flightInformation.connection.segments.first().origin?.code)
            assertEquals("CDG", it.flightInformation.connection.segments.last().destination?.code)
        }
        // earliest first, as the default sorting asks
        val departures = flights.map { it.flightListCardData.departureTime }
        // The check works on the departure-time strings as the cards show them. A list that is
        // already sorted equals its sorted copy.
        assertEquals(departures.sorted(), departures)
        // stopovers gives the route as a pair of airports, and here it runs origin to destination
        // for the outbound page.
        assertEquals("AMS" to "CDG", viewModel.stopovers.value?.let { it.first?.code to it.second?.code })

        // the ribbon shows the lowest fare of the days around the searched one
        await { viewModel.lowestFares.value.filterIsInstance<LowestFareItem.LowestFareTab>().any { it.date == travelDate && it.price != null } }
        // After the await, single requires exactly one tab for the searched date. That tab must be
        // the selected one, and the tabs run in date order.
        val tabs = viewModel.lowestFares.value.filterIsInstance<LowestFareItem.LowestFareTab>()
        assertTrue(tabs.single { it.date == travelDate }.selected)
        assertEquals(tabs.map { it.date }.sorted(), tabs.map { it.date })

        // The last card is chosen, so the check fails if the store simply kept the first listed
        // flight.
        val chosen = flights.last().flightInformation
        viewModel.selectFlight(chosen)
        // selectFlight writes the chosen flight into the store under connection index 0.
        assertEquals(chosen, state().connectionStateMap[0]?.flightInformation)
    }

    @Test
    fun theReturnPageListsTheWayBackForTheChosenOutboundAndSumsItUp() {
        // The return date is four days after the outbound one. The inbound assertions below derive
        // their expected date from this same offset.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(SearchType.RETURN),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, travelDate.plusDays(4)),
                BookingFlowAction.UpdateTravelParty(listOf(adult(), adult())),
            )
        )
        // Page 0 lists the outbound leg.
        val outbound = flightList(SearchType.RETURN, 0)
        await { outbound.flightListState.value is FlightListState.Success }
        val chosen = (outbound.flightListState.value as FlightListState.Success).flightInformationList.first().flightInformation
        outbound.selectFlight(chosen)
        // the branded fare chosen for it, as the fare page keeps it
        val fares = runBlocking { offers.getUpsellOffers(chosen.flightProduct.links!!.upsellOffers!!.toUrl()) }
        // The chosen flight's upsell link is fetched through the offers component. The first
        // recommendation's product flagged recommendedFare is stored for connection 0, and first
        // throws if no product carries that flag. The next test shows that without this step the
        // inbound page fails.
        repository.setUpsellProduct(0, fares.recommendations.first().flightProducts.first { it.recommendedFare })

        // Page 1 lists the way back for the outbound flight and fare stored above.
        val inbound = flightList(SearchType.RETURN, 1)
        await { inbound.flightListState.value is FlightListState.Success }
        val flights = (inbound.flightListState.value as FlightListState.Success).flightInformationList
        flights.forEach {
            assertEquals("CDG", it.flightInformation.connection.segments.first().origin?.code)
            // take(10) cuts the departure string down to its date part. That part is compared with
            // the ISO text of the return date, travelDate plus four days.
            assertEquals(travelDate.plusDays(4).toString(), it.flightInformation.connection.segments.first().departureDateTime?.take(10))
        }
        // On the inbound page the stopovers pair is reversed, running CDG to AMS.
        assertEquals("CDG" to "AMS", inbound.stopovers.value?.let { it.first?.code to it.second?.code })
        // the summary shows the outbound flight chosen before
        await { inbound.summaryState.value?.previousSelectedFlights?.size == 1 }
        // single fails unless the summary holds exactly one earlier flight, the outbound chosen
        // above.
        val summary = inbound.summaryState.value!!.previousSelectedFlights.single()
        assertEquals("AMS" to "CDG", summary.origin to summary.destination)
    }

    /**
     * A search switched to RETURN, but with no return date, no chosen outbound and no stored fare,
     * makes the inbound page end in Error.
     */
    @Test
    fun theReturnPageWithoutAChosenOutboundFareShowsAnError() {
        searchFrom("AMS")
        // searchFrom sets ONE_WAY, so the search type is changed afterwards on its own.
        store.dispatchBookingFlowAction(BookingFlowAction.SearchTypeAction(SearchType.RETURN))

        val inbound = flightList(SearchType.RETURN, 1)
        // The test passes only if await sees Error. Success or a hang makes it fail.
        await { inbound.flightListState.value is FlightListState.Error }
    }

    /**
     * An origin the server refuses leads to Error, and the store keeps no flight at connection
     * index 0.
     */
    @Test
    fun aSearchTheServerRefusesShowsTheErrorAndKeepsNoFlight() {
        // The test name describes this origin as one the server refuses.
        searchFrom("XXX")
        val viewModel = flightList()

        await { viewModel.flightListState.value is FlightListState.Error }
        assertNull(state().connectionStateMap[0]?.flightInformation)
    }

    /**
     * Changing the sorting to arrival time reorders the list that is already shown.
     */
    @Test
    fun sortingByArrivalReordersTheList() {
        searchFrom("AMS")
        val viewModel = flightList()
        await { viewModel.flightListState.value is FlightListState.Success }

        // The call is made only after the first Success, so it acts on a list that is already
        // loaded.
        viewModel.onSelectSortingType(FlightListSortingType.ARRIVAL_TIME)

        // The first element of sortingState's pair is the active sorting type.
        await { viewModel.sortingState.value.first == FlightListSortingType.ARRIVAL_TIME }
        // A second await is needed because the reordered list can arrive after the sorting state
        // changes. Arrival strings are compared as text, and a missing arrival counts as an empty
        // string, which sorts first.
        await {
            val flights = (viewModel.flightListState.value as? FlightListState.Success)?.flightInformationList.orEmpty()
            val arrivals = flights.map { it.flightInformation.connection.segments.last().arrivalDateTime.orEmpty() }
            flights.isNotEmpty() && arrivals == arrivals.sorted()
        }
    }

    /**
     * Builds the onboard view model for connection 0 after the first flight's details have been
     * set, and compares its cabins with those in the stored search response.
     */
    @Test
    fun aFlightsOnboardExperienceShowsEachCabinTheSearchOffersWithTheFlightsCarrier() {
        // The store now holds the available offers for the search and, as the detail flight, the
        // first listed flight.
        val flight = firstFlightsDetailsFrom("AMS")

        // Index 0 is the connection whose cabins are shown.
        val onboard = OnboardExperienceViewModel(0, repository, IoDispatchers)
        await { onboard.cabinInformation.value.isNotEmpty() }
        // The cast assumes the search's available offers are stored as DataState.Success and
        // throws if they are not. Only the cabins of the first connection are compared.
        val cabins = (state().connectionStateMap[0]?.availableOffers as DataState.Success<AvailableOffersResponse>).data
            .availableCommercialCabinsPerConnection[0].map { it.code }
        // Tabs and cabin cards both follow the order of the cabins in the response.
        assertEquals(cabins, onboard.tabInformation.value.map { it.cabinCode })
        assertEquals(cabins, onboard.cabinInformation.value.map { it.cabinCode })
        val segment = flight.connection.segments.first()
        onboard.cabinInformation.value.forEach {
            // The airline shown is the operating carrier of the first segment, and the route is
            // that segment's origin and destination.
            assertEquals(segment.marketingFlight?.operatingFlight?.carrier?.code, it.airlineCode)
            assertEquals(segment.origin?.code to segment.destination?.code, it.originCode to it.destinationCode)
        }
    }

    /**
     * Builds the booking details view model from the flight list entry point, with the details of
     * the first flight set.
     */
    @Test
    fun aFlightsDetailsShowItsFlightsPerCabinTheSearchOffers() {
        val flight = firstFlightsDetailsFrom("AMS")

        val app = ApplicationProvider.getApplicationContext<Application>()
        // Its repository is the one whose component answers getFlightDetails through the offers
        // component.
        val details = BookingDetailsViewModel(
            EntryPoint.FLIGHT_LIST, StringProvider(app), AppDateFormatter(StringProvider(app)), repository,
            BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()), unused(), IoDispatchers
        )
        // Details are requested for the first tab only after the tabs have loaded.
        await { details.tabInformation.value.isNotEmpty() }
        details.getFlightDetails(details.tabInformation.value.first())

        await { details.bookingDetailsState.value is BookingDetailsState.Success }
        val shown = (details.bookingDetailsState.value as BookingDetailsState.Success).flightDetailsState
        // The duration shown must match the connection's duration as the offers gave it, and the
        // timeline must not be empty.
        assertEquals(flight.connection.duration, shown.duration.durationFromOffers)
        assertTrue(shown.timelineSectionItems.isNotEmpty())
    }

    /** Searches from [origin] and follows the first flight card's details link; gives that flight. */
    private fun firstFlightsDetailsFrom(origin: String) = searchFrom(origin).let { flightList() }.let { viewModel ->
        await { viewModel.flightListState.value is FlightListState.Success }
        (viewModel.flightListState.value as FlightListState.Success).flightInformationList.first().flightInformation
            .also { viewModel.setFlightDetails(it) }
    }

    /**
     * Gives the view models IO threads instead of the main thread, which the test holds while it
     * blocks in await and runBlocking.
     */
    private object IoDispatchers : DispatcherProvider {
        /**
         * Only mainImmediateDispatcher is overridden, and it answers with Dispatchers.IO.
         */
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
