package com.tornetec.android.totoro.flightstatus

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.flightstatus.FlightStatusPreferenceRepository
import com.garneren.mobile.android.cul.flightstatus.FlightStatusRepository
import com.garneren.mobile.android.cul.flightstatus.source.FlightStatusSharedPreferences
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.TripTestDynatrace
import com.garneren.mobile.android.travelapi.disruptioncertificate.DisruptionCertificateComponent
import com.garneren.mobile.android.travelapi.flightstatus.FlightStatusComponent
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusEventTracking
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusGTMEventTracking
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailActivity
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.texts
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.printToString
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusActivity
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusSearchStopoverActivity
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import org.robolectric.Shadows.shadowOf
import com.tornetec.android.totoro.test.unused
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The flight status tab's search through FlightStatusViewModel, with the flight status repository
 * as the app's module builds it against the stand-in server (KL1001 Amsterdam - London daily):
 * a flight number search and a route search show that flight's leg, a flight number the schedule
 * lacks ends in the error state. The launcher's flight status tab opens on the route search, whose airport picker, opened for the origin, hands
 * back the airport picked there as the origin. The stand-alone flight status page (widgets, trips) opened on a
 * found leg shows that flight, and the detail page's star lists it among the tab's favourites. Routes picked one
 * after another from the launcher's tab each list their flights.
 */
@RunWith(RobolectricTestRunner::class)
class FlightStatusJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            // The stand-in (the JDK's server) drops a connection idle for 1 s here (30 s by default, less than a
            // user takes to pick two airports), checked every 100 ms; read once, by the JVM's first server.
            System.setProperty("sun.net.httpserver.idleInterval", "1")
            System.setProperty("sun.net.httpserver.clockTick", "100")
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val departureDay = Instant.parse("2030-06-02T05:10:00Z").toEpochMilli()

    @After
    fun stop() = server.close()

    private fun viewModel(): FlightStatusViewModel {
        val firebase = unused<IFirebaseRepository>()
        return FlightStatusViewModel(
            "KL",
            AppDateFormatter(StringProvider(app)),
            FlightStatusEventTracking(firebase),
            FlightStatusGTMEventTracking(firebase),
            FlightStatusRepository(
                "KL",
                FlightStatusComponent(app, TripTestConfig(server.baseUrl), TripTestAuthorization(), TripTestDynatrace(), inMemory = true),
                DisruptionCertificateComponent(TripTestConfig(server.baseUrl), TripTestAuthorization()),
            ),
            FlightStatusPreferenceRepository(FlightStatusSharedPreferences(PreferenceRepository(app), unused<IGetStopoverUseCase>())),
            SignedOut,
            object : DispatcherProvider {},
        )
    }

    private fun FlightStatusViewModel.legs() =
        (getUiState().flightStatusDataState as FlightStatusDataState.Success).flightStatusData.flightStatusResultList.map {
            val leg = it.flightStatus.flightLegs[it.legIndex]
            "${it.flightStatus.airlineCode}${it.flightStatus.flightNumber} ${leg.departure.airportCode}-${leg.arrival.airportCode}"
        }

    @Test
    fun aFlightNumberOrARouteSearchShowsTheFlightAndAnUnknownNumberTheError() = runBlocking {
        val model = viewModel()
        // The tab opens with the default airline.
        assertEquals("KL", model.getUiState().airline)

        model.setUiState(model.getUiState().copy(flightNumber = "1001", flightSearchDepartureDate = departureDay))
        model.onSearchAction(app.resources, 2)
        assertEquals(listOf("KL1001 AMS-LHR"), model.legs())

        model.setUiState(
            model.getUiState().copy(
                departure = AirportOrStation(code = "AMS", cityCode = "AMS"),
                arrival = AirportOrStation(code = "LHR", cityCode = "LON"),
                citySearchDepartureDate = departureDay,
            )
        )
        model.onSearchAction(app.resources, 1)
        assertTrue(model.legs().toString(), "KL1001 AMS-LHR" in model.legs())

        model.setUiState(model.getUiState().copy(flightNumber = "9999"))
        model.onSearchAction(app.resources, 2)
        val error = model.getUiState().flightStatusDataState as FlightStatusDataState.Error
        assertEquals(false, error.isCitySearch)
    }

    private fun foundLeg(flightNumber: String = "1001", day: Long = departureDay): FlightStatusResultLeg = runBlocking {
        val model = viewModel()
        model.setUiState(model.getUiState().copy(flightNumber = flightNumber, flightSearchDepartureDate = day))
        model.onSearchAction(app.resources, 2)
        (model.getUiState().flightStatusDataState as FlightStatusDataState.Success).flightStatusData.flightStatusResultList.first()
    }

    @Test
    @Config(application = StartApplication::class)
    fun theStandAloneFlightStatusPageShowsTheLegItIsOpenedOn() {
        val found = foundLeg()
        Robolectric.buildActivity(FlightStatusDetailActivity::class.java, FlightStatusDetailActivity.newIntent(app, found.flightStatus, found.legIndex)).setup()

        await({ "the page shows no LHR" }) { compose.onAllNodesWithText("LHR", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText("AMS", substring = true).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    @Config(application = StartApplication::class)
    fun theDetailPagesStarListsTheFlightAmongTheTabsFavouritesUntilRemoved() {
        val found = foundLeg()
        val koin = GlobalContext.get()
        val tab = koin.get<FlightStatusViewModel> { parametersOf("KL") }
        fun favourites() = tab.getUiState().favoritesList.map { it.flightLabel }

        koin.get<FlightStatusDetailViewModel>().handleFavoriteToggle(found.flightStatus, found.legIndex, true)
        await({ "favourites ${favourites()}" }) { favourites().singleOrNull()?.contains("1001") == true }

        tab.deleteFavoriteFlight(tab.getUiState().favoritesList.single())
        await({ "favourites ${favourites()}" }) { favourites().isEmpty() }
    }

    @Test
    @Config(application = StartApplication::class)
    fun theTabReopensOnTheLastFlightNumberSearched() = runBlocking {
        val koin = GlobalContext.get()
        val tab = koin.get<FlightStatusViewModel> { parametersOf("KL") }
        tab.setUiState(tab.getUiState().copy(flightNumber = "1001", flightSearchDepartureDate = departureDay))
        tab.onSearchAction(app.resources, 2)

        // a search by flight number saves no route
        val reopened = koin.get<FlightStatusViewModel> { parametersOf("KL") }
        await({ "flight number '${reopened.getUiState().flightNumber}'" }) { reopened.getUiState().flightNumber == "1001" }
    }

    @Test
    @Config(application = StartApplication::class)
    fun theDetailPageOffersNoCertificateForAFlightOpenedAfterACancelledOne() {
        // KL1001 is cancelled the day after departureDay; KL1002 flies that day as planned
        val nextDay = departureDay + 24 * 60 * 60 * 1000
        val cancelled = foundLeg("1001", nextDay)
        val planned = foundLeg("1002", nextDay)
        val detail = GlobalContext.get().get<FlightStatusDetailViewModel>()

        detail.selectLeg(cancelled, false)
        await({ "no certificate for the cancelled KL1001" }) { detail.getDisruptionCertificate() != null && !detail.isLoading() }

        detail.selectLeg(planned, false)
        await({ "still loading" }) { !detail.isLoading() }
        assertNull(detail.getDisruptionCertificate())
    }

    /** Opens the airport picker of [opened] and taps the first airport whose code [code] matches: the picker and that code. */
    private fun pickAirport(opened: Intent, code: Regex): Pair<Activity, String> {
        val picker = Robolectric.buildActivity(FlightStatusSearchStopoverActivity::class.java, opened).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.items_list)
        fun rows() = list.run { measure(0, 0); layout(0, 0, 1080, 1920 * 20); (0 until childCount).map(::getChildAt) }
        // an airport's row shows its code
        fun airport() = rows().firstNotNullOfOrNull { row -> texts(row).firstOrNull { code.matches(it) }?.let { row to it } }
        await({ "no airport $code listed" }) { airport() != null }
        val (row, picked) = airport()!!
        row.performClick()
        return picker to picked
    }

    /** Taps the route search's [field] and picks the airport [code] in the picker it opens, as the user does. */
    private fun pickInto(main: Activity, field: SemanticsMatcher, code: String) {
        compose.onNode(field).performClick()
        var picker: Intent? = null
        await({ "no picker opened for $code: " + compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString() }) {
            compose.mainClock.advanceTimeByFrame()
            picker = picker ?: generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == FlightStatusSearchStopoverActivity::class.java.name }
            picker != null
        }
        val opened = picker!!
        val (screen, _) = pickAirport(opened, Regex(code))
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(screen).resultIntent)
    }

    @Test
    @Config(application = StartApplication::class, qualifiers = "w411dp-h891dp")
    fun eachRouteSearchedFromThePickedAirportsShowsItsFlights() {
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        compose.onNodeWithText(app.getString(BottomNavigationItemsList.FlightStatus().title)).performSemanticsAction(SemanticsActions.OnClick)
        val title = app.getString(R.string.hav_title_description)
        await({ "the flight status tab did not open" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        val origin = hasContentDescription(app.getString(R.string.hav1_origin), substring = true)
        val destination = hasContentDescription(app.getString(R.string.hav1_destination), substring = true)
        for ((from, to) in listOf("CDG" to "AMS", "AMS" to "CDG", "AMS" to "LHR")) {
            pickInto(main, origin, from)
            pickInto(main, destination, to)
            compose.onNodeWithText(app.getString(R.string.hav1_search_button)).performClick()
            // the results open on the route's flights; "no flights" shows none
            var results: Intent? = null
            await({ "$from-$to: no results opened" + if (compose.onAllNodesWithText(app.getString(R.string.hav_no_flight)).fetchSemanticsNodes().isNotEmpty()) " (no flights)" else "" }) {
                compose.mainClock.advanceTimeByFrame()
                results = results ?: generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.className == FlightStatusActivity::class.java.name }
                results != null
            }
            val legs = results!!.getParcelableArrayListExtra("EXTRA_RESULT_LIST", FlightStatusResultLeg::class.java)!!
                .map { it.flightStatus.flightLegs[it.legIndex].run { "${departure.airportCode}-${arrival.airportCode}" } }
            assertTrue("$from-$to: $legs", legs.isNotEmpty() && legs.all { it == "$from-$to" })
            // the user takes a while over the next route, longer than the stand-in keeps the last search's connection
            Thread.sleep(1_500)
        }
    }

    @Test
    // On a phone's screen: the host's default (320 x 470 dp) leaves the tab's pager no height below
    // the bars, the title, the tabs and the search button.
    @Config(application = StartApplication::class, qualifiers = "w411dp-h891dp")
    fun theRouteSearchsAirportPickerHandsBackThePickedOrigin() {
        // the launcher's flight status tab opens on the route search; its origin field opens the picker
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        compose.onNodeWithText(app.getString(BottomNavigationItemsList.FlightStatus().title)).performSemanticsAction(SemanticsActions.OnClick)
        val title = app.getString(R.string.hav_title_description)
        await({ "the flight status tab did not open" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty() }
        val origin = hasContentDescription(app.getString(R.string.hav1_origin), substring = true)
        compose.onNode(origin).performClick()
        // (the launch's consent screen was started before it)
        val started = mutableListOf<Intent>()
        await({ "no picker opened: ${started.map { it.component?.className }}" }) {
            compose.mainClock.advanceTimeByFrame()
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it }
            started.any { it.component?.className == FlightStatusSearchStopoverActivity::class.java.name }
        }
        val opened = started.first { it.component?.className == FlightStatusSearchStopoverActivity::class.java.name }
        val (picker, code) = pickAirport(opened, Regex("[A-Z]{3}"))

        assertTrue(picker.isFinishing)
        val result = shadowOf(picker).resultIntent
        assertEquals(code, result.getParcelableExtra("EXTRA_SELECTED_STOPOVER", Stopover::class.java)?.code)
        assertTrue(result.getBooleanExtra("EXTRA_IS_ORIGIN", false))
        // handed back, the origin field shows it
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, result)
        val label = result.getParcelableExtra("EXTRA_SELECTED_STOPOVER", Stopover::class.java)!!.label
        await({ "the origin field did not show $label" }) { compose.onAllNodes(origin and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    }
}
