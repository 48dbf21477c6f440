package com.tornetec.android.totoro.destination

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.apolloclient.ApolloMobileComponent
import com.garneren.mobile.android.booking.feature.DeeplinkDataStoreRepository
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.checkin_ui.SignedOut
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.apollographql.ApolloFeatureRepository
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tornetec.android.totoro.destination.analytics.DestinationEventTracking
import com.tornetec.android.totoro.destination.analytics.DestinationGTMEventTracking
import com.tornetec.android.totoro.destination.state.DestinationDataState
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.alldestinations.activity.AllDestinationActivity
import com.tornetec.android.totoro.test.await
import android.content.Intent
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.performScrollToKey
import com.tornetec.android.totoro.test.openLink
import com.tornetec.android.totoro.test.unused
import com.tornetec.android.totoro.util.usecase.InspireEcommerceUseCase
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.gomobile.klm.R
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * The destination page opened from a recommended destination on the home page, through
 * DestinationViewModel with the app's GraphQL repository against the stand-in server: Nice shows
 * its travel guide header with the trip's duration; a city the server does not know ends in the
 * error state. DestinationActivity opened by Nice's "Discover" among the home page's recommended destinations
 * shows the flight time, the guide and the weather, and its booking button opens the flight search on the recommended route and dates; Nice
 * picked on the all-destinations page from Amsterdam opens its page with the stand-in's fare. The
 * destinations-list link opens the destinations of its origin over the home screen, and a
 * destination link that destination's page. A trip's travel guide opens the page of the city it flies to.
 */
@RunWith(RobolectricTestRunner::class)
class DestinationJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    private fun viewModel(destination: RecommendedDestinationData): DestinationViewModel {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        val component = ApolloMobileComponent(app, PreferenceRepository(app), object : ITravelApiConfigProvider by TripTestConfig(server.baseUrl.trimEnd('/')) {
            override fun getLocale() = Locale("nl", "NL")
        }, StubAuthorization, false)
        val firebase = unused<IFirebaseRepository>()
        return DestinationViewModel(
            AppDateFormatter(StringProvider(app)),
            destination,
            null,
            0,
            unused<IInspireRepository>(),
            unused<IReservationRepository>(),
            ApolloFeatureRepository(component),
            unused<IManageMyBookingRepository>(),
            SignedOut,
            DestinationEventTracking(firebase),
            DestinationGTMEventTracking(InspireEcommerceUseCase(), firebase),
            object : DispatcherProvider {},
            DeeplinkDataStoreRepository(),
        )
    }

    private fun DestinationViewModel.loaded() =
        runBlocking(Dispatchers.IO) { withTimeout(20_000) { destinationState.first { it != DestinationDataState.Loading } } }

    @Test
    fun aRecommendedDestinationShowsItsGuideAndAnUnknownCityTheError() {
        val nice = viewModel(RecommendedDestinationData(originCityCode = "AMS", destinationCityName = "Nice", destinationCityCode = "NCE", formattedDuration = "1h 55m"))
        assertEquals(DestinationDataState.Success, nice.loaded())
        val header = nice.destinationData.value!!.headerData
        assertEquals(listOf("Nice", "France", "Nice travel guide", "1h 55m", "NCE"), listOf(header.city, header.country, header.title, header.duration, header.cityIataCode))
        assertEquals("Nice", nice.selectedCity.value)

        assertEquals(DestinationDataState.Error, viewModel(RecommendedDestinationData(destinationCityCode = "XXX")).loaded())
    }

    /** From the launcher's home in the Netherlands: Nice among the destinations recommended from Amsterdam, and its "Discover". */
    @Test
    @Config(application = StartApplication::class, qualifiers = "en-rNL-w411dp-h1200dp")
    fun thePageShowsTheGuideAndItsBookingButtonOpensTheFlightSearchOnTheRecommendedRoute() {
        val shows = { text: String -> compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.mainClock.autoAdvance = false
        val home = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val discover = app.getString(R.string.homepage_destinations_cta)
        // The card turns to the next destination every 5 s: Nice (its intro) follows Barcelona.
        await({ "the home showed no Nice" }) {
            compose.mainClock.advanceTimeBy(250)
            runCatching {
                compose.onNode(hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
                    .performScrollToKey(RecommendedDestinationHomeCard.title)
            }
            shows("Destinations for you") && shows("Sun, sea and the old town.")
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodesWithText(discover).onFirst().performClick()
        var opened: Intent? = null
        await({ "no page opened" }) {
            opened = opened ?: generateSequence { shadowOf(home.get()).nextStartedActivity }
                .firstOrNull { it.component?.className == DestinationActivity::class.java.name }
            opened != null
        }
        home.pause().stop().destroy()
        compose.mainClock.autoAdvance = true

        val page = Robolectric.buildActivity(DestinationActivity::class.java, opened!!).setup().get()
        await({ "the header did not show" }) { shows("France") }
        // the flight time from Amsterdam, as the home's destination gives it
        assertEquals(true, shows("02h05"))
        val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
        list.performScrollToNode(hasText("The capital of the Riviera."))
        list.performScrollToNode(hasText("°", substring = true))
        // The gallery's and the weather's section titles read as plain titles, with no format slots.
        listOf(R.string.my_trip_travel_guide_images_header, R.string.my_trip_travel_guide_weather).forEach {
            list.performScrollToNode(hasText(app.getString(it)))
            assertEquals(false, shows("%1\$s"))
        }

        // The button's label folds away once the page settles, and comes back when the user scrolls up.
        list.performScrollToIndex(0)
        val book = app.getString(R.string.homepage_destination_page_from_button, "").trim()
        await({ "the booking button's label did not show" }) { shows(book) }
        compose.onAllNodesWithText(book, substring = true).onFirst().performClick()

        val search = shadowOf(page).nextStartedActivity
        assertEquals(FlightListActivity::class.java.name, search?.component?.className)
        val day = { key: String -> Instant.ofEpochMilli(search.getLongExtra(key, 0)).atZone(ZoneId.systemDefault()).toLocalDate().toString() }
        assertEquals(listOf("AMS", "NCE", "2027-03-01", "2027-03-08"), listOf(
            search.getStringExtra("originKey"), search.getStringExtra("destinationKey"), day("startDateKey"), day("endDateKey")))
    }

    /** The trip's travel guide opens the page of the city its flight lands in: NBA123 flies Amsterdam - New York. */
    @Test
    @Config(application = StartApplication::class)
    fun aTripsTravelGuideOpensThePageOfTheCityItFliesTo() {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier("NBA123", "SMIT", "JOOST"), true) }
        Robolectric.buildActivity(DestinationActivity::class.java, DestinationActivity.createBookingIntent(app, "NBA123", 1)).setup()
        await({ "the page of New York did not show" }) { compose.onAllNodesWithText("United States").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(application = StartApplication::class)
    fun aDestinationPickedOnTheAllDestinationsPageOpensItsPage() {
        val list = Robolectric.buildActivity(AllDestinationActivity::class.java, AllDestinationActivity.createIntent(app, "AMS", "CITY")).setup().get()
        await({ "Nice was not listed" }) { compose.onAllNodesWithText("Nice").fetchSemanticsNodes().isNotEmpty() }
        // The cards ignore taps in the first 800 ms of uptime (their debounce).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodesWithText("Nice").onFirst().performClick()

        val page = shadowOf(list).nextStartedActivity
        assertEquals(DestinationActivity::class.java.name, page?.component?.className)
        val nice = page.getParcelableExtra("ARGS_RECOMMENDED_DESTINATION_DATA", RecommendedDestinationData::class.java)!!
        assertEquals(listOf("AMS", "NCE", "2027-03-01", "EUR"), listOf(nice.originCityCode, nice.destinationCityCode, nice.departureDate, nice.currency))
    }

    @Test
    @Config(application = StartApplication::class)
    fun theDestinationsListLinkListsTheOriginsDestinations() {
        val list = openLink(app, "https://link.totoro.example/destinations-list?originCode=AMS&originType=CITY").last()
        assertEquals(AllDestinationActivity::class.java.name, list.component?.className)
        Robolectric.buildActivity(AllDestinationActivity::class.java, list).setup()
        await({ "Nice was not listed" }) { compose.onAllNodesWithText("Nice").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(application = StartApplication::class)
    fun theDestinationLinkOpensThatDestinationsPage() {
        val over = openLink(app, "https://link.totoro.example/destination?destinationCode=NCE&originCode=AMS&originType=CITY").last()
        assertEquals(AllDestinationActivity::class.java.name, over.component?.className)
        val all = Robolectric.buildActivity(AllDestinationActivity::class.java, over).setup().get()
        // The page is started from a composition effect, which runs on the Compose clock's frames.
        await({ "no page opened" }) { compose.mainClock.advanceTimeByFrame(); shadowOf(all).peekNextStartedActivity() != null }
        val page = shadowOf(all).nextStartedActivity
        assertEquals(DestinationActivity::class.java.name, page.component?.className)
        val nice = page.getParcelableExtra("ARGS_RECOMMENDED_DESTINATION_DATA", RecommendedDestinationData::class.java)!!
        assertEquals(listOf("AMS", "NCE"), listOf(nice.originCityCode, nice.destinationCityCode))
    }
}
