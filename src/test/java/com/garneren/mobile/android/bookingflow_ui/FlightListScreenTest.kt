/*
 * Composes FlightListScreen inside AppTheme through a compose rule on Robolectric. A
 * FlightListViewModel provides the flights, taking its offers from StubTravelApi and its booking
 * state from a real store. The test dispatches a one-way search for a single adult and sets the
 * screen's content. It then waits for the view model's Success and for the first flight's
 * departure time to appear, and taps it. It checks that onFlightSelected received exactly that
 * flight and that the store kept it at connection index 0. Koin and Firebase are started only when
 * they are absent, and tearDown undoes only what the test added to Koin.
 */
package com.garneren.mobile.android.bookingflow_ui

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.BookingFlowFeatureRepository
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowFeatureStoreRepository
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.bookingflow_ui.analytics.BookingFlowEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.FlightListEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.taggings.FlightListGTMEventTracking
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.BookingFlowGTMEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.analytics.usecase.FlightListEventParamUseCase
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightListParameters
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.FlightListViewModel
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.FlightListScreen
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.state.FlightListState
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.offers.OffersComponent
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.test.unused
import java.time.LocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import com.tornetec.android.totoro.test.hostingComposeIn

/** The flight list screen as the flight list's nav host shows it, searching the stand-in offers server. */
@RunWith(RobolectricTestRunner::class)
class FlightListScreenTest {

    /**
     * The application context is used by the rule chain, the string provider and the Firebase
     * setup.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The compose rule is created before the rule chain, so hostingComposeIn can wrap it.
     */
    private val compose = createComposeRule()

    // The compose rule starts an activity the app's manifest does not declare.
    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    /**
     * The screen's view model talks to this api through its OffersComponent, and tearDown closes
     * it.
     */
    private val api = StubTravelApi(offersModule)
    /**
     * The store is a fresh instance for each test. It is read at the end to see which flight the
     * tap kept.
     */
    private val store = BookingFlowFeatureStoreRepository()
    /**
     * The repository wraps the store, and its other two arguments are filled with unused().
     */
    private val repository by lazy { BookingFlowFeatureRepository(unused(), store, unused()) }
    /**
     * Lazy, so the provider is built only when the test first needs it.
     */
    private val strings by lazy { StringProvider(app) }
    /**
     * The same formatter instance goes into the Koin module and into the view model, so the ribbon
     * and the list format dates alike.
     */
    private val dates by lazy { AppDateFormatter(strings) }

    // the date ribbon reads the app's date formatter from Koin (the application may have started it)
    private val datesModule by lazy { module { single { dates } } }
    /**
     * Set only when this test started Koin itself. tearDown reads it to decide between stopping
     * Koin and unloading just the dates module.
     */
    private var startedKoin = false

    @After
    fun tearDown() {
        // A Koin context this test did not start is left running, with only the module it added
        // removed.
        if (startedKoin) stopKoin() else unloadKoinModules(datesModule)
        // The api is closed after Koin is cleaned up, whichever branch ran.
        api.close()
    }

    @Test
    fun theScreenListsTheSearchedFlightsAndATappedFlightIsTheOneKeptForTheBooking() {
        // Starting Koin again while a global context exists throws, so the module is added to the
        // running context instead.
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(datesModule)
        } else {
            startKoin { modules(datesModule) }
            startedKoin = true
        }
        if (FirebaseApp.getApps(app).isEmpty()) {
            // The guard matters because initializing the default FirebaseApp twice in one process
            // throws.
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // One adult, so the search runs for a party of one.
        val adult = PassengerTypeData.Anonymous(
            passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
            selectedPassengerContract = SelectedPassengerContract.None(null),
        )
        // The search is dispatched before the view model is built, so the store already holds the
        // route and date when the view model is created.
        store.dispatchBookingFlowAction(
            BookingFlowAction.MultipleActions(
                BookingFlowAction.SearchTypeAction(SearchType.ONE_WAY),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "AMS", cityCode = "AMS"), isOrigin = true),
                BookingFlowAction.LocationSelected(0, AirportOrStation(code = "CDG", cityCode = "PAR"), isOrigin = false),
                BookingFlowAction.DateSelectionAction(0, LocalDate.now().plusDays(30), null),
                BookingFlowAction.UpdateTravelParty(listOf(adult)),
            )
        )
        // Page 0 with ONE_WAY: the outbound list of the one-way search dispatched above.
        val viewModel = FlightListViewModel(
            flightListParameters = FlightListParameters(SearchType.ONE_WAY, EntryPoint.SEARCH, 0, "", ""),
            bookingFlowRepository = repository,
            optimizelyRepository = unused(),
            offersComponent = OffersComponent("KL", api.dynatrace),
            bookingFlowEventTracking = BookingFlowEventTracking(unused(), BookingFlowEventParamUseCase()),
            suggestedSearchComponent = unused(),
            inspireRepository = unused(),
            flightListEventTracking = FlightListEventTracking(unused(), BookingFlowEventParamUseCase(), FlightListEventParamUseCase()),
            flightListGTMEventTracking = FlightListGTMEventTracking(unused(), BookingFlowGTMEventParamUseCase(dates)),
            dispatcherProvider = IoDispatchers,
            appDateFormatter = dates,
            stringProvider = strings,
        )
        // The list collects every flight the screen passes to onFlightSelected. A second tap would
        // show up as a second entry.
        val selected = mutableListOf<FlightInformation>()
        // All callbacks except onFlightSelected do nothing, so only the selection can have an
        // effect on what is checked.
        compose.setContent {
            AppTheme {
                FlightListScreen(
                    viewModel = viewModel,
                    onFlightSelected = { selected += it },
                    onFlightDetailsClicked = {},
                    onCo2MoreInfoClick = {},
                    onFlightHighlightsInfoClicked = {},
                    onSortClick = {},
                    onOpenSeatMap = {},
                    onHandlePaxBirthDateSelection = { _, _ -> },
                    onBackClicked = {},
                )
            }
        }
        // waitUntil throws once twenty seconds pass without the view model reaching Success.
        compose.waitUntil(20_000) { viewModel.flightListState.value is FlightListState.Success }
        val flights = (viewModel.flightListState.value as FlightListState.Success).flightInformationList
        assertTrue(flights.isNotEmpty())

        // the first card of the list is the earliest flight; tapping it selects that flight
        val first = flights.first()
        // Several nodes can carry the same time text, so the test waits for any of them to exist
        // and then taps the first.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(first.flightListCardData.departureTime).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(first.flightListCardData.departureTime).onFirst().performClick()
        // waitForIdle lets the click handler and any recomposition finish before the assertions
        // read their results.
        compose.waitForIdle()

        // The callback must have fired exactly once, with the first flight.
        assertEquals(listOf(first.flightInformation), selected)
        // The same flight in the store's connection 0 shows that the tap reached the booking state
        // as well as the test's callback.
        assertEquals(first.flightInformation, runBlocking { store.bookingFlowState.first() }.connectionStateMap[0]?.flightInformation)
    }

    /**
     * Keeps the view model's coroutines on IO threads rather than the main thread, where the
     * compose rule is waiting.
     */
    private object IoDispatchers : DispatcherProvider {
        override val mainImmediateDispatcher: CoroutineDispatcher get() = Dispatchers.IO
    }
}
