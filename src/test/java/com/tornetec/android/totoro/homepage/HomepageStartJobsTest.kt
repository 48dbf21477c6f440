package com.tornetec.android.totoro.homepage

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.tornetec.android.totoro.HostAccountManager
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The home page from the program's start (the launcher, the stand-in backend), on a phone in the
 * Netherlands (the market whose reference data the stand-in serves): what it holds for below the
 * welcome, the destinations recommended from the market's origin, and a signed-in customer's next flight.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, qualifiers = "en-rNL-w411dp-h1200dp")
class HomepageStartJobsTest {

    companion object {
        private lateinit var server: StubServer

        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            server = StubServer().start()
            System.setProperty("totoro.baseUrl", server.baseUrl)
        }
    }

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    @get:Rule
    val compose = createEmptyComposeRule()

    /** The texts on the screen. */
    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }

    /** The view model of the launcher's home screen. */
    private fun home(): HomepageViewModel {
        // Not made visible: in this market the home page's frames keep the host's looper busy for good.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).create().start().resume().get()
        @Suppress("UNCHECKED_CAST")
        return (MainActivity::class.java.getDeclaredField("homepageViewModel\$delegate").apply { isAccessible = true }
            .get(activity) as Lazy<HomepageViewModel>).value
    }

    /**
     * The launcher's home, made visible: below the welcome it shows the stand-in's deals from
     * Amsterdam. The home page's animations never end,
     * so the Compose clock is advanced a frame at a time.
     */
    @Test
    fun theHomeShowsTheDealsFromTheMarketsOrigin() {
        compose.mainClock.autoAdvance = false
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        await({ "no deals: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            // the deal to Nice, the first of Amsterdam's on the stand-in, with its price
            shown().let { "Nice" in it && it.any { text -> text.endsWith("EUR 129") } }
        }
    }

    @Test
    fun theHomeHoldsTheDestinationsRecommendedFromTheMarketsOrigin() {
        val home = home()
        val destinations = awaitValue({ "no destinations" }, { home.inspirationData.value }) { it.recommendedDestinationList.isNotEmpty() }
        assertEquals("AMS", destinations.selectedOrigin?.code)
        assertEquals(setOf("Nice", "Barcelona", "New York"), destinations.recommendedDestinationList.map { it.inspiredDestinationLocation.cityName }.toSet())
    }

    /** Signed in at the start, Anna Jansen's home holds the next flight of her booking (the stand-in lists it for her). */
    @Test
    @Config(shadows = [HostAccountManager::class])
    fun aSignedInCustomersHomeHoldsTheNextFlightOfHerBooking() {
        runBlocking { GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(server, "anna.jansen@example.com")) }
        val home = home()
        await({ "no next flight: ${home.timeLineData.value}" }) {
            home.timeLineData.value.timeLineList.filterIsInstance<HPTimeLineHeaderCard>().any { it.bookingCode == "RT7K2M" }
        }
    }
}
