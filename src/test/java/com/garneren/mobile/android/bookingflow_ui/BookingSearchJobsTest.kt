/*
 * Tests the booking search form's view model and the sheets around it (airport list, calendar,
 * cabin class, deep links and suggested searches) against one shared
 * BookingFlowFeatureStoreRepository under Robolectric. Each sheet's view model writes to that
 * store, and the form is expected to reflect the store in travelDataFlow and
 * multiCityTravelDataFlow. Most tests therefore act through one object and wait for the change to
 * appear in another. searchForm wires the form as the tests need it, and referenceData serves
 * airports and cabins through the reference data Koin module. The private objects at the end
 * supply suggestions and dispatchers, and updates arrive asynchronously, so checks poll with await
 * before asserting.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.room.Room
import com.garneren.mobile.android.booking.feature.internal.IBookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchDataHelper
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.SuggestedSearchDatabase
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.DeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.suggestedsearch.ISuggestedSearchComponent
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.BookingSearchGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.events.BookingSearchEvents
import com.garneren.mobile.android.bookingflow_ui.search.util.CustomerDataUpdaterImpl
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListDefaultData
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListItem
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListParameters
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.AirportListState
import com.garneren.mobile.android.bookingflow_ui.airportlist.model.StationType
import com.garneren.mobile.android.bookingflow_ui.airportlist.ui.AirportListViewModel
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarParameters
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarValidity
import com.garneren.mobile.android.bookingflow_ui.calendar.ui.CalendarViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass.CabinClassViewModel
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.feature.referencedata.data.network.ReferenceDataInterceptor
import com.garneren.mobile.android.feature.referencedata.di.referenceDataModule
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetAirportsWithSuggestedSearchesUseCase
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetCommercialCabinUseCase
import android.content.Context
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import com.garneren.mobile.android.booking.feature.internal.BookingFlowFeatureComponent
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkBookingData
import com.garneren.mobile.android.travelapi.flyingblue.FlyingBlueComponent
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.order.OrderComponent
import java.time.format.DateTimeFormatter
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.recording
import com.tornetec.android.totoro.test.unused
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The flight search form of the booking flow, through its view model. */
@RunWith(RobolectricTestRunner::class)
class BookingSearchJobsTest {

    /**
     * Shared by the form and by every sheet view model built within a test. Each test method gets
     * its own instance, which keeps states apart.
     */
    private val store = BookingFlowFeatureStoreRepository()
    /**
     * Set relative to today, so the calendar and deep-link dates always lie thirty days in the
     * future whenever the test runs.
     */
    private val travelDate = LocalDate.now().plusDays(30)

    /**
     * Reads the latest store state synchronously, for assertions on fields the view model's flows
     * do not expose, such as uniqueSearchId and userInputConnections.
     */
    private fun state(): BookingFlowState = runBlocking { store.bookingFlowState.first() }

    private fun adult() = passenger(PassengerTypeEnum.ADULT)

    /**
     * An anonymous passenger of the given type with no contract. The tests use it to build party
     * sizes and mixes of passenger types.
     */
    private fun passenger(type: PassengerTypeEnum) = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = type),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    /** The search form's view model, as the booking flow module builds it. */
    private fun searchForm(
        deeplinks: DeeplinkDataStoreRepository = DeeplinkDataStoreRepository(),
        component: IBookingFlowFeatureComponent = unused(),
        firebase: IFirebaseRepository = unused(),
    ): BookingSearchViewModel {
        // Only three collaborators vary between tests: deep links to prefill the form, the feature
        // component for cabins or stopovers, and the Firebase repository for recording analytics
        // calls.
        val app = ApplicationProvider.getApplicationContext<Application>()
        // the application starts Firebase; the form records failed optional loads in Crashlytics
        if (FirebaseApp.getApps(app).isEmpty()) {
            // Runs only when no Firebase app exists yet, so a later test in the same process does
            // not initialise the default app a second time.
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // One formatter is shared by the analytics parameter use case and the view model.
        val dates = AppDateFormatter(StringProvider(app))
        // The repository wraps the shared store, so the view model reads and writes the same state
        // that the tests dispatch to and read back.
        val repository = BookingFlowFeatureRepository(component, store, unused())
        return BookingSearchViewModel(
            bookingFlowFeatureRepository = repository,
            deeplinkDataStoreRepository = deeplinks,
            inspireRepository = unused(),
            bookingFlowEventTracking = BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()),
            bookingFlowGTMEventTracking = BookingSearchGTMEventTracking(firebase, BookingFlowGTMEventParamUseCase(dates)),
            suggestedSearchComponent = NoSuggestedSearches,
            customerDataUpdater = CustomerDataUpdaterImpl(repository),
            updateReferenceDataUseCase = unused(),
            optimizelyRepository = unused(),
            dispatcher = IoDispatchers,
            appDateFormatter = dates,
        )
    }

    /**
     * Follows a one-way search from an empty form to a search click. Checks that the unique search
     * id is created by the first click and kept by the next one.
     */
    @Test
    fun aFilledOneWaySearchIsValidAndSearchingGivesItAnId() {
        val viewModel = searchForm()
        // Sets the search type through the view model and waits for it, so the later validity
        // checks apply the one-way rules.
        viewModel.onSearchTypeSelected(SearchType.ONE_WAY, isLoading = false)
        await { viewModel.searchTypeFlow.value == SearchType.ONE_WAY }

        // Writes the origin straight to the store. The await shows that the view model's flow
        // follows changes made in the store.
        store.dispatchBookingFlowAction(BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true))
        await { viewModel.travelDataFlow.value?.origin?.code == "AMS" }
        // without a destination and a date the search can't be made
        assertFalse(viewModel.travelDataFlow.value!!.isSearchTypeValid(SearchType.ONE_WAY))

        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, null),
                BookingFlowAction.UpdateTravelParty(listOf(adult(), adult())),
            )
        )
        // The form becomes valid only once the destination, the outbound date and the party have
        // all arrived. The return date stays null for a one-way search.
        await { viewModel.travelDataFlow.value?.isSearchTypeValid(SearchType.ONE_WAY) == true }
        assertEquals(travelDate, viewModel.travelDataFlow.value!!.travelDates.first)

        var searched: BookingSearchEvents? = null
        // The click event is passed to the callback unchanged, which the next assertion compares
        // by equality.
        viewModel.onBookingSearchEvent(BookingSearchEvents.SearchFlightsClick(SearchType.ONE_WAY), { searched = it })
        assertEquals(BookingSearchEvents.SearchFlightsClick(SearchType.ONE_WAY), searched)
        // The first click sets an id in the store, and it must be non-empty.
        val firstId = state().uniqueSearchId
        assertTrue(firstId!!.isNotEmpty())

        // searching again keeps the id the first search was given
        viewModel.onBookingSearchEvent(BookingSearchEvents.SearchFlightsClick(SearchType.ONE_WAY), null)
        // A second click, made with no callback, must leave the id exactly as the first click set
        // it.
        assertEquals(firstId, state().uniqueSearchId)
    }

    /**
     * Checks the counts in the search_flight analytics event for a party of one ADULT, two
     * MINOR_YOUTH and one YOUNG_ADULT.
     */
    @Test
    fun theSearchEventCountsEveryPassengerOf12To17() {
        // Each entry pairs a recorded call's name with its arguments. For this event, the event
        // name is the first argument and its parameter map the second.
        val events = mutableListOf<Pair<String, List<Any?>>>()
        val viewModel = searchForm(firebase = recording(events))
        // Sets the whole one-way form in one dispatch, so the event is logged against a complete
        // search.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, travelDate, null),
                BookingFlowAction.UpdateTravelParty(
                    listOf(adult(), passenger(PassengerTypeEnum.MINOR_YOUTH), passenger(PassengerTypeEnum.MINOR_YOUTH), passenger(PassengerTypeEnum.YOUNG_ADULT))
                ),
            )
        )

        // the search button's event: two passengers of one 12-17 type and one of another are three juniors
        viewModel.logSearchFlightClickEvent()
        // The event can arrive after logSearchFlightClickEvent returns, so the test waits for it
        // before reading it.
        await { events.any { it.second.firstOrNull() == "search_flight" } }
        val params = events.first { it.second.firstOrNull() == "search_flight" }.second[1] as Map<*, *>
        // The pax parameter is a list holding exactly one map of per-group counts; single() fails
        // if there is any other number of maps.
        val pax = (params["pax"] as List<*>).single() as Map<*, *>
        // Worked case: one ADULT gives 1 adult. Two MINOR_YOUTH plus one YOUNG_ADULT give 3
        // juniors, so both passenger types count toward juniors_12_17.
        assertEquals(listOf(1, 3), listOf(pax["pax_number_of_adults"], pax["pax_number_of_juniors_12_17"]))
    }

    /**
     * Adds, swaps and removes multi-city legs through view model calls. Each step is judged by the
     * leg count and by the airports of the first leg.
     */
    @Test
    fun aMultiCityFormAddsSwapsAndRemovesFlights() {
        val viewModel = searchForm()
        // The multi-city data appears only after the view model has loaded it, and its initial leg
        // count is the baseline for the later steps.
        await { viewModel.multiCityTravelDataFlow.value != null }
        val legs = viewModel.multiCityTravelDataFlow.value!!.locations.size

        // the add-flight button
        viewModel.clearFlow()
        // Expected result: exactly one leg more than the baseline.
        await { viewModel.multiCityTravelDataFlow.value!!.locations.size == legs + 1 }

        // the swap icon of the first flight's origin
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
            )
        )
        // Waits until the first leg holds both airports before swapping, so the swap acts on AMS
        // to CDG.
        await { viewModel.multiCityTravelDataFlow.value!!.locations[0].destination?.code == "CDG" }
        // With index 0, updatePassengerCount is expected to reverse the first leg, making CDG the
        // origin and AMS the destination.
        viewModel.updatePassengerCount(0)
        await { viewModel.multiCityTravelDataFlow.value!!.locations[0].origin?.code == "CDG" }
        assertEquals("AMS", viewModel.multiCityTravelDataFlow.value!!.locations[0].destination?.code)

        // the remove action of the added flight leaves the first one as it was
        viewModel.setTabIndex(legs)
        // setTabIndex(legs) targets the added leg, whose zero-based index equals the baseline
        // count. Afterwards the count falls back to the baseline.
        await { viewModel.multiCityTravelDataFlow.value!!.locations.size == legs }
        // The first leg keeps the origin it was given by the swap.
        assertEquals("CDG", viewModel.multiCityTravelDataFlow.value!!.locations[0].origin?.code)
    }

    /**
     * Searches for an airport in the destination list and selects it, using the airports that
     * referenceData serves.
     */
    @Test
    fun anAirportTypedInTheDestinationListIsFoundAndChosenIntoTheSearch() {
        // The get() lookups below rely on the reference data modules passed to StubTravelApi. use
        // closes the API when the block ends.
        referenceData().use {
            val form = searchForm()
            // The airport list writes to the same store through its own repository, which is how
            // the form sees the chosen airport.
            val airports = AirportListViewModel(
                airportListParameters = AirportListParameters(AirportListDefaultData(StationType.DESTINATION), "All airports"),
                repository = BookingFlowFeatureRepository(unused(), store, unused()),
                eventTracking = BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()),
                airportsWithSuggestedSearchesUseCase = get(IGetAirportsWithSuggestedSearchesUseCase::class.java),
                dispatcherProvider = MainDispatchers,
            )
            // Waits for the full station list before filtering, so the query result cannot be
            // confused with the initial load.
            await { (airports.state.value as? AirportListState.Success)?.data?.allStations?.isNotEmpty() == true }

            // the search field: typing an airport's name finds that airport only
            airports.updateAirportList("Orly")
            // The Success state carries the query it was built for, which tells the filtered
            // result apart from the earlier unfiltered one.
            await { (airports.state.value as? AirportListState.Success)?.query == "Orly" }
            val found = (airports.state.value as AirportListState.Success).data.allStations.filterIsInstance<AirportListItem.AirportItemType>()
            // Only airport items are compared, because filterIsInstance drops every other kind of
            // list item.
            assertEquals(listOf("ORY"), found.map { it.airportData.code })

            // tapping it makes it the search's destination
            airports.selectStopover(found.single().airportData, 0)
            // Selecting from a destination list at index 0 sets only connection 0's destination,
            // so the origin is still unset.
            await { form.travelDataFlow.value?.destination?.code == "ORY" }
            assertEquals(null, form.travelDataFlow.value!!.origin?.code)
        }
    }

    /**
     * A date range picked in the calendar stays inside CalendarViewModel until it is submitted,
     * and only then reaches the search form.
     */
    @Test
    fun aDateRangePickedInTheCalendarLandsInTheSearchOnlyOnceConfirmed() {
        val form = searchForm()
        // A return-trip calendar for connection 0 whose start date is today. It shares the store
        // with the form.
        val calendar = CalendarViewModel(
            CalendarParameters(connectionIndex = 0, startDate = LocalDate.now().toEpochDay(), endDate = null, searchType = SearchType.RETURN),
            BookingFlowFeatureRepository(unused(), store, unused()),
            BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()),
            MainDispatchers,
        )
        // the sheet observes the calendar's state, which is only worked out for an observer
        calendar.calendarState.observeForever { }
        // The state exists only once the observer above has been attached.
        await { calendar.calendarState.value != null }

        // a first tap, then an earlier one which takes its place as the outbound date, then the return date
        calendar.selectDate(travelDate)
        calendar.selectDate(travelDate.minusDays(2))
        calendar.selectDate(travelDate.plusDays(5))
        await { calendar.calendarState.value?.calendarValidity is CalendarValidity.Valid }
        // Before the submit, connection 0 in the store still has neither date, even though the
        // calendar's range is already valid.
        assertEquals(null to null, state().userInputConnections[0].let { it.outboundDate to it.inboundDate })

        // Submitting writes the range to connection 0: outbound two days before travelDate, return
        // five days after it.
        calendar.submitSelection()
        await { form.travelDataFlow.value?.travelDates == travelDate.minusDays(2) to travelDate.plusDays(5) }
    }

    /**
     * Covers the cabin list from reference data, a selection sent into the search, and the
     * selection shown again when the sheet reloads.
     */
    @Test
    fun theCabinClassChosenLandsInTheSearch() {
        referenceData().use {
            val form = searchForm()
            // the cabins come from the reference data, as the booking flow component reads them
            val referenceCabins: IGetCommercialCabinUseCase = get(IGetCommercialCabinUseCase::class.java)
            // Delegates every other member to unused() and overrides only getCommercialCabins,
            // which reads the cabins from the reference data use case.
            val component = object : IBookingFlowFeatureComponent by unused<IBookingFlowFeatureComponent>() {
                override suspend fun getCommercialCabins() = referenceCabins.getCommercialCabins()
            }
            val cabins = CabinClassViewModel(BookingFlowFeatureRepository(component, store, unused()), MainDispatchers)
            await { cabins.cabinClasses.value.isNotEmpty() }
            // Three cabins in reference-data order, with ECONOMY marked while nothing has been
            // chosen yet.
            assertEquals(listOf("ECONOMY" to true, "PREMIUM" to false, "BUSINESS" to false), cabins.cabinClasses.value.map { it.code to it.isSelected })

            // The choice goes to the store, and the form reports it as selectedCabinClassCode.
            cabins.selectCabinClass("BUSINESS")
            await { form.travelDataFlow.value?.selectedCabinClassCode == "BUSINESS" }
            // the sheet opened again marks the cabin chosen
            cabins.loadCabinClasses()
            await { cabins.cabinClasses.value.singleOrNull { it.isSelected }?.code == "BUSINESS" }
        }
    }

    /** A booking deep link, kept in the deep-link store as DeepLinkViewModel keeps it, fills the search form it opens. */
    @Test
    fun aBookingDeepLinkFillsTheSearchFormWithItsAirportsDatesAndCabin() {
        referenceData().use { api ->
            val app = ApplicationProvider.getApplicationContext<Application>()
            // Deep-link dates are compact yyyyMMdd strings, so travelDate and the return date are
            // formatted the same way.
            val day = DateTimeFormatter.ofPattern("yyyyMMdd")
            val deeplinks = DeeplinkDataStoreRepository()
            // The deep link is stored before the form is built, so the view model can find it when
            // it starts.
            deeplinks.setBookingData(DeepLinkBookingData(
                bookingTripType = "RETURN", bookingOrigin = "AMS", bookingDestination = "CDG", bookingCabinClassType = "BUSINESS",
                bookingDepartureDate = travelDate.format(day), bookingReturnDate = travelDate.plusDays(4).format(day),
            ))
            // the booking flow component finds the link's airports in the reference data
            val stopovers = BookingFlowFeatureComponent(
                travelApiConfig = api.config,
                travelApiAuthProvider = api.authorization,
                offersComponent = OffersComponent("KL", api.dynatrace),
                ancillaryOfferRepository = unused(),
                flyingBlueComponent = FlyingBlueComponent(app, api.config, api.authorization, null, api.dynatrace, "KL"),
                inspireComponent = InspireComponent(app, api.config, api.authorization, false, api.dynatrace),
                getStopoverUseCase = get(IGetStopoverUseCase::class.java),
                getLocationsUseCase = unused(),
                getPassengerTypesUseCase = unused(),
                getCommercialCabinUseCase = unused(),
                orderComponent = OrderComponent,
                sessionRepository = unused(),
                dynatraceRepository = api.dynatrace,
                apolloFeatureRepository = unused(),
                appDateFormatter = AppDateFormatter(StringProvider(app)),
                dispatcher = IoDispatchers,
            )
            // Only getStopoversForDeepLink is forwarded to the full component. Every other member
            // of the interface is delegated to unused().
            val component = object : IBookingFlowFeatureComponent by unused<IBookingFlowFeatureComponent>() {
                override suspend fun getStopoversForDeepLink(bookingFlow: String, departureCode: String?, arrivalCode: String?) =
                    stopovers.getStopoversForDeepLink(bookingFlow, departureCode, arrivalCode)
            }

            // The deep-link store and the component are the two collaborators that this test
            // varies.
            val form = searchForm(deeplinks, component)
            // The form counts as filled only when the return date and both airports are present.
            await { form.travelDataFlow.value?.let { it.travelDates?.second != null && it.origin != null && it.destination != null } == true }
            val filled = form.travelDataFlow.value!!
            assertEquals(listOf("AMS", "CDG", "BUSINESS"), listOf(filled.origin?.code, filled.destination?.code, filled.selectedCabinClassCode))
            assertEquals(travelDate to travelDate.plusDays(4), filled.travelDates)
            // The link's RETURN trip type is stored as the search type.
            assertEquals(SearchType.RETURN, state().searchType)
        }
    }

    /**
     * Saves two recent searches in different cabins and checks that the suggestions offered keep
     * only the one matching the form's cabin.
     */
    @Test
    fun aSearchMadeIsSuggestedOnTheFormOfItsCabin() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // An in-memory Room database, so the saved searches exist only until it is closed at the
        // end of the test.
        val database = Room.inMemoryDatabaseBuilder(app, SuggestedSearchDatabase::class.java).build()
        val api = StubTravelApi()
        // isFeatureEnabled returns false, and the cabin list puts ECONOMY first, the cabin the
        // offered suggestions are expected to match.
        val cabins = object : IBookingFlowFeatureComponent by unused<IBookingFlowFeatureComponent>() {
            override fun isFeatureEnabled() = false
            override suspend fun getCommercialCabins() = listOf(CommercialCabin("ECONOMY", "Economy"), CommercialCabin("BUSINESS", "Business"))
        }
        // Resolves any code to an AirportOrStation that uses the code as both airport and city
        // code, without needing reference data.
        val airports = object : IGetStopoverUseCase by unused<IGetStopoverUseCase>() {
            override suspend fun getOriginStopover(code: String, flightIndex: String) = AirportOrStation(code = code, cityCode = code)
            override suspend fun getDestinationStopover(code: String, flightIndex: String) = AirportOrStation(code = code, cityCode = code)
        }
        // Uses the Room DAO above and reaches the shared store through the repository built on the
        // cabins component.
        val suggestions = SuggestedSearchComponent(
            suggestedSearchDao = database.suggestedSearchDao,
            inspireComponent = InspireComponent(app, api.config, api.authorization, true, api.dynatrace),
            bookingFlowRepository = BookingFlowFeatureRepository(cabins, store, unused()),
            getStopoverUseCase = airports,
        )
        // two searches made from the flight list (as SuggestedSearchUpdater saves them), the second in business
        for ((destination, cabin) in listOf("CDG" to "ECONOMY", "JFK" to "BUSINESS")) {
            // Each saved search is one-way from AMS on travelDate for one adult. The two differ
            // only in destination and cabin.
            suggestions.saveSuggestedSearchData(
                SuggestedSearchDataHelper.createRecentSearch(
                    searchType = SearchType.ONE_WAY,
                    userInputConnection = UserInputConnection(
                        origin = AirportOrStation(code = "AMS", cityCode = "AMS"),
                        destination = AirportOrStation(code = destination, cityCode = destination),
                        outboundDate = travelDate,
                    ),
                    flowType = FlowType.EBT,
                    selectedCabinClassCode = cabin,
                    travelParty = listOf(adult()),
                    destinationVisualUrl = null,
                )
            )
        }

        // the home page's search form loads the recent searches and shows those of its cabin (economy)
        val loading = launch(Dispatchers.IO) { suggestions.toggleSuggestedSearch(true) }
        // Reads the flow until recent searches appear, for at most 20 seconds, while
        // toggleSuggestedSearch runs on IO. The loading job is cancelled afterwards.
        val offered = withTimeout(20_000) { suggestions.observeSuggestedSearchState(null).first { it?.recent?.isNotEmpty() == true } }!!.recent
        loading.cancel()
        // Only the economy search to CDG is offered; the business search to JFK is left out.
        assertEquals(listOf("AMS" to "CDG"), offered.map { it.originAirport?.code to it.destinationAirport?.code })
        // Each cabin pair is a code with its display name, as listed by the cabins component
        // above.
        assertEquals(listOf("ECONOMY" to "Economy"), offered.map { it.cabinClass })
        // Closed explicitly, since this test does not wrap the database or the API in use.
        database.close()
        api.close()
    }

    /** The stand-in server's reference data (airports, cabins) through the app's reference data module. */
    private fun referenceData(): StubTravelApi {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The reference data module plus the bindings it needs: the application context, an
        // interceptor built from two injected values and a string, the dispatcher provider, and an
        // asset provider.
        return StubTravelApi(referenceDataModule, module {
            single<Context> { app }
            single { ReferenceDataInterceptor(get(), get(), "test") }
            single<DispatcherProvider> { MainDispatchers }
            single { AssetProvider(app) }
        })
    }

    /** No saved or recommended searches. */
    private object NoSuggestedSearches : ISuggestedSearchComponent {
        /**
         * Saving does nothing and updating returns its input unchanged, so the form never sees any
         * stored searches.
         */
        override suspend fun saveSuggestedSearchData(data: com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData) {}
        override suspend fun updateSearchDataState(suggestedSearchDataState: SuggestedSearchDataState) = suggestedSearchDataState
        /**
         * Emits a single null state and then completes.
         */
        override fun observeSuggestedSearchState(stopovers: com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers?) =
            flowOf<SuggestedSearchDataState?>(null)
        override suspend fun toggleSuggestedSearch(enableSuggestedSearch: Boolean) {}
    }

    /** The app's dispatchers: view models that publish LiveData do so on the main thread. */
    private object MainDispatchers : DispatcherProvider

    /**
     * Maps the main-immediate dispatcher to IO, so the form's main-immediate work runs off the
     * test thread. Every other dispatcher keeps the interface's default, as MainDispatchers does
     * for all of them.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
