/*
 * Drives HPYourTripScreen with a HomepageViewModel whose HomepageRepository comes from
 * OneTripSources on a StubServer. Each test first blocks on timeLineData until the wanted timeline
 * has been emitted, then composes the screen. The first checks the check-in card and that the
 * screen scrolled to the timeline's active card. The second gives the trip a disruption notice and
 * checks that displaying the tab calls onSscopRebookingClicked exactly once with the notice's
 * fields.
 */
package com.tornetec.android.totoro.homepage

import android.app.Application
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.HomepageRepository
import com.garneren.mobile.android.homepage.OneTripSources
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.homepage.composable.component.HPYourTripScreen
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import com.tornetec.android.totoro.test.hostingComposeIn

/**
 * The home page's trip tab (HPYourTripScreen) for a user with one trip ahead: the timeline comes
 * from HomepageRepository as it builds it for the trip's next connection (banners and next best
 * actions from the stand-in server), and the tab draws the trip's check-in card from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class HomepageTripTabJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance per test, so each test gets its own started server, closed in
     * stop().
     */
    private val server = StubServer().start()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = hostingComposeIn(app, compose)

    @After
    fun stop() = server.close()

    /**
     * Built on first use inside a test, after the rules have set up the application.
     */
    private val sources by lazy { OneTripSources(app, server) }

    private fun viewModel(trip: Reservation) = homepageViewModel(Dispatchers.Unconfined, trip = trip, repository = sources.repository(trip))

    @Test
    fun tripTabDrawsTheCheckInCardOfTheNextTripAndScrollsToTheActiveCard() {
        // withTimeout throws after 20 s if no check-in card is ever emitted, failing the test
        // instead of blocking it.
        val viewModel = viewModel(sources.trip())
        val timeline = runBlocking {
            withTimeout(20_000) { viewModel.timeLineData.first { data -> data.timeLineList.any { it is CheckInTimelineCard } } }
        }

        compose.setContent {
            val listState = rememberLazyListState()
            AppTheme(darkTheme = false) {
                HPYourTripScreen(lazyListState = { listState }, homepageViewModel = viewModel)
            }
        }

        // the trip has no check-in groups, so its check-in card says online check-in is not available
        compose.onNodeWithText(app.getString(R.string.homepage_traveltimeline_card_CKI_online_not_available)).assertExists()
        // Lets the screen's scrolling effect run, so lastScrolledCard holds the card it scrolled
        // to before it is compared.
        compose.waitForIdle()
        assertEquals(timeline.currentActiveCard, viewModel.lastScrolledCard)
    }

    @Test
    fun aHandledDisruptionNoticeOpensTheRebookingOnceWithTheNoticeDetails() {
        val notice = ResConnectionNotification().apply {
            isUrgent = true
            subject = "DISRUPTION"
            airlineCode = "CANCELLATION"
            note = "Your flight is cancelled"
            category = "SMITH"
            detail = "KL"
            link = "0641"
        }
        // The timeline is ready once it carries the trip's booking code "NBA123".
        val viewModel = viewModel(sources.trip(notice))
        runBlocking { withTimeout(20_000) { viewModel.timeLineData.first { it.bookingCode == "NBA123" } } }
        // A list, not a flag, so a second opening would show up as a second entry.
        val opened = mutableListOf<List<Any?>>()
        // Only onSscopRebookingClicked records its arguments. equals, hashCode and toString answer
        // by identity so the proxy behaves as a plain object, and every other method returns null.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMainActivityCallback::class.java)) { proxy, method, args ->
            when (method.name) {
                "onSscopRebookingClicked" -> { opened += args.toList(); null }
                "equals" -> proxy === args?.firstOrNull()
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "callback"
                else -> null
            }
        } as IMainActivityCallback

        compose.setContent {
            val listState = rememberLazyListState()
            AppTheme(darkTheme = false) {
                HPYourTripScreen(lazyListState = { listState }, homepageViewModel = viewModel, callback = callback)
            }
        }
        // Run once the first composition is idle, so the screen is in place when the view model
        // hears the timeline tab was shown.
        compose.runOnIdle { viewModel.onPageDisplayed(HomeTabType.HP_TIMELINE_SCREEN) }
        compose.waitForIdle()
        compose.waitUntil(10_000) { opened.isNotEmpty() }
        // A second idle wait after the first call lets any repeated call arrive before the check
        // for exactly one.
        compose.waitForIdle()

        // Traced from the notice: booking code "NBA123", its note, null, its detail "KL", its link
        // "0641", then its category. isUrgent, subject and airlineCode are not among the
        // arguments.
        assertEquals(listOf(listOf<Any?>("NBA123", "Your flight is cancelled", null, "KL", "0641", "SMITH")), opened)
    }
}
