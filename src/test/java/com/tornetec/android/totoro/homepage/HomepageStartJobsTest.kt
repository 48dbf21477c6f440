package com.tornetec.android.totoro.homepage

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinConfirmationActivity
import com.garneren.mobile.android.checkin_ui.activity.sscop.SSCOPAlternativeFlightActivity
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.ui.base.compose.R as UiBaseR
import com.tornetec.android.totoro.HostAccountManager
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.dealdetail.DealDetailActivity
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.test.await
import com.tornetec.android.totoro.test.awaitValue
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The home page from the program's start (the launcher, the stand-in backend), on a phone in the
 * Netherlands (the market whose reference data the stand-in serves): what it holds for below the
 * welcome, the destinations recommended from the market's origin, and a signed-in customer's next flight
 * (and, cancelled, its rebooking).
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

    /** The launcher's home, made visible (the Compose clock driven by hand: its animations never end). */
    private fun launch(): MainActivity {
        compose.mainClock.autoAdvance = false
        return Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
    }

    private fun awaitShown(vararg texts: String, andAnyOf: Set<String> = texts.toSet(), scroll: () -> Unit = {}) =
        await({ "not shown ${texts.toList()}: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            scroll()
            shown().let { it.containsAll(texts.toList()) && it.any(andAnyOf::contains) }
        }

    /**
     * Scrolls the home list to the card of [key], as a user does (the list keeps its first shown
     * card while cards come in above it, so it may open past the deals).
     */
    private fun scrollTo(key: String) = runCatching {
        compose.onNode(hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToKey(key)
    }

    /** Below the welcome: the stand-in's deals from Amsterdam, and below them the destinations recommended from there. */
    @Test
    fun theHomeShowsTheDealsAndTheDestinationsFromTheMarketsOrigin() {
        launch()
        // the deal to Nice, the first of Amsterdam's on the stand-in, with its price
        awaitShown("Best deals from", "Nice", "From EUR 129") { scrollTo(TopDealsHomeCard.title) }
        awaitShown("Destinations for you", "Destinations from", andAnyOf = setOf("Nice", "Barcelona", "New York")) {
            scrollTo(RecommendedDestinationHomeCard.title)
        }
    }

    @Test
    fun theHomeHoldsTheDestinationsRecommendedFromTheMarketsOrigin() {
        val home = home()
        val destinations = awaitValue({ "no destinations" }, { home.inspirationData.value }) { it.recommendedDestinationList.isNotEmpty() }
        assertEquals("AMS", destinations.selectedOrigin?.code)
        assertEquals(setOf("Nice", "Barcelona", "New York"), destinations.recommendedDestinationList.map { it.inspiredDestinationLocation.cityName }.toSet())
    }

    /** Signed in at the start, Anna Jansen's home gets a "My trip" tab: the next flight of her booking (the stand-in lists it for her), to London (LON). */
    @Test
    @Config(shadows = [HostAccountManager::class])
    fun aSignedInCustomersHomeShowsTheNextFlightOfHerBooking() {
        runBlocking { GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(server, "anna.jansen@example.com")) }
        launch()
        val myTrip = hasContentDescription("my trip") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        await({ "no trip tab: ${shown()}" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodes(myTrip).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(myTrip).performSemanticsAction(SemanticsActions.OnClick)
        awaitShown("Your trip to", "LON", "RT7K2M")
    }

    /**
     * Luc Martin's next trip, DSR482, has its KL1011 cancelled with the notice for the guided flow:
     * his trip tab opens the rebooking, whose list offers the alternative KL1013 at 13:00 (1 h 20)
     * and the one through Lyon (4 h 30). The first confirm of KL1013 moves him onto it (the
     * rebooking goes on to his check-in), and his trip, refreshed on his home, leaves at 13:00.
     */
    @Test
    @Config(shadows = [HostAccountManager::class])
    fun aCancelledNextFlightOpensTheRebookingWithItsAlternativeFlights() {
        runBlocking { GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(server, "luc.martin@example.com")) }
        val home = launch()
        val myTrip = hasContentDescription("my trip") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        await({ "no trip tab: ${shown()}" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodes(myTrip).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(myTrip).performSemanticsAction(SemanticsActions.OnClick)
        var rebooking: Intent? = null
        await({ "no rebooking opened: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            rebooking = rebooking ?: generateSequence { shadowOf(home).nextStartedActivity }
                .firstOrNull { it.component?.className == SSCOPAlternativeFlightActivity::class.java.name }
            rebooking != null
        }

        val rebookingScreen = Robolectric.buildActivity(SSCOPAlternativeFlightActivity::class.java, checkNotNull(rebooking)).setup()
        // the screen shows its buttons as placeholders while the booking loads; loaded, it offers no cancelling
        await({ "still loading: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            "See alternative flights" in shown() && "Cancel booking" !in shown()
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(hasText("See alternative flights")).onFirst().performClick()
        awaitShown("13:00", app.getString(UiBaseR.string.T1, 1L, 20L), app.getString(UiBaseR.string.T1, 4L, 30L))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(hasText("13:00")).onFirst().performClick()
        awaitShown("Confirm new flight")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(hasText("Confirm new flight")).onFirst().performClick()
        val checkin = awaitValue({ "not moved: ${shown()}" }, {
            compose.mainClock.advanceTimeByFrame()
            shadowOf(rebookingScreen.get()).peekNextStartedActivity()
        }) { it != null }
        assertTrue("${checkin.component}", checkin.component?.className in setOf(CheckinConfirmationActivity::class.java.name, CheckinActivity::class.java.name))
        rebookingScreen.pause().stop().destroy()

        // back on his home, he pulls his trip down to refresh it: it leaves at 13:00 now
        val before = compose.onAllNodes(hasText("13:00")).fetchSemanticsNodes().size
        compose.onAllNodes(hasText("DSR482")).onFirst().performTouchInput { swipeDown(startY = top, endY = top + 800f) }
        await({ "trip not on KL1013: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodes(hasText("13:00")).fetchSemanticsNodes().size > before
        }
    }

    /** Luc Martin is an adult on his own booking DSR482 (disrupted): his trip tab's header is his trip to Paris, not a child's. */
    @Test
    @Config(shadows = [HostAccountManager::class])
    fun anAdultsDisruptedTripIsHeadedAsHisOwnTrip() {
        runBlocking { GlobalContext.get().get<ISessionRepository>().performLogon(stubAuthorizationCode(server, "luc.martin@example.com")) }
        launch()
        val myTrip = hasContentDescription("my trip") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
        await({ "no trip tab: ${shown()}" }) { compose.mainClock.advanceTimeByFrame(); compose.onAllNodes(myTrip).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(myTrip).performSemanticsAction(SemanticsActions.OnClick)
        awaitShown("Your trip to", "PAR", "DSR482")
        assertFalse(shown().toString(), app.getString(R.string.homepage_traveltimeline_card_kids_header) in shown())
    }

    /**
     * Signed out, a best deal's price button ("From EUR ..."), at the foot of the tall deals card, brought into view
     * as a user swipes the home list, opens that deal's detail from the market's origin, Amsterdam.
     */
    @Test
    fun aBestDealsPriceOpensTheDealsDetail() {
        val home = launch()
        val price = hasText(app.getString(R.string.bestdeals_from_price_text) + " EUR", substring = true) and hasClickAction()
        await({ "no deal price: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            scrollTo(TopDealsHomeCard.title)
            compose.onAllNodes(price).fetchSemanticsNodes().isNotEmpty()
        }
        val list = compose.onNode(hasScrollToKeyAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // a swipe at a time, its scrolling run out before the next
        await({ "the price button never came into view: " + compose.onAllNodes(price).fetchSemanticsNodes().first().let { "${it.boundsInRoot} ${it.positionInRoot} ${it.size}" } }) {
            repeat(30) { compose.mainClock.advanceTimeByFrame() }
            val button = compose.onAllNodes(price).fetchSemanticsNodes().first()
            (button.boundsInRoot.height >= button.size.height).also { inView ->
                if (!inView) list.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 200f) }
            }
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        compose.onAllNodes(price).onFirst().performClick()
        var detail: Intent? = null
        await({ "no deal detail opened: ${shown()}" }) {
            compose.mainClock.advanceTimeByFrame()
            detail = detail ?: generateSequence { shadowOf(home).nextStartedActivity }
                .firstOrNull { it.component?.className == DealDetailActivity::class.java.name }
            detail != null
        }
        assertEquals("AMS", checkNotNull(detail).getParcelableExtra<SelectedDealDetail>("ARGS_SELECTED_DEAL")?.originCode)
    }
}
