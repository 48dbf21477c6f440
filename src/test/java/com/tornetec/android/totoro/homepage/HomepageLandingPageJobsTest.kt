/*
 * Tests the home page view model built by homepageViewModel, with an UnconfinedTestDispatcher
 * installed as Main and a plain map as its preference storage. getDefaultLandingPage is given
 * single-trip card lists and returns the index of the first tab: 1 for the timeline, 0 otherwise.
 * The timeout event is read as a flow with short timeouts, so waiting for an emission that never
 * comes ends in null instead of hanging.
 */
package com.tornetec.android.totoro.homepage

import com.garneren.mobile.android.homepage.model.BookingInformationTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.HomeCardFlightInformation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home page's first tab and its SSCOP timeout dialog: the timeline opens first only when the
 * next trip departs within the 30-day window, and one timeout request shows the dialog once.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class HomepageLandingPageJobsTest {

    /**
     * The same dispatcher goes to the view model and to Main, so their coroutines run eagerly on
     * the test thread.
     */
    private val dispatcher = UnconfinedTestDispatcher()
    private val prefs = mutableMapOf<String, Any?>()

    /**
     * Each call builds a new view model, but every instance shares the same prefs map.
     */
    private fun viewModel() = homepageViewModel(dispatcher, prefs = prefs)

    @Before
    fun setUp() = Dispatchers.setMain(dispatcher)

    /**
     * Restores Main, so the test dispatcher does not leak into other tests.
     */
    @After
    fun tearDown() = Dispatchers.resetMain()

    private fun tripDepartingIn(days: Long): HomeCard {
        // The extra hour keeps the departure clear of the day boundary. For example, 20 gives now
        // plus 20 days and 1 hour, inside 30 days, and 45 gives a departure outside.
        val departure = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days) + TimeUnit.HOURS.toMillis(1)
        // The same step is passed as both step arguments of the flight information.
        val step = HomeCardFlightInformation.HomeCardFlightStepOverInformation(
            HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightLocation("AMS", "Amsterdam", "AMS", null),
            HomeCardFlightInformation.HomeCardFlightStepOverInformation.HomeCardFlightTime(departure, departure, null),
        )
        val general = HomeCardFlightInformation.HomeCardFlightGeneralInformation(
            null, null, "KL1001", "KL", null, "KL1001", false, false, true, true, null,
        )
        return BookingInformationTimelineCard(
            "ABC123", "AMS", "AMS", false, null, null, HomeCardFlightInformation(general, step, step), null,
        )
    }

    @Test
    fun timelineOpensFirstOnlyWithinTheWindow() {
        val viewModel = viewModel()
        // 2 and 20 days fall inside the window. 45 days is beyond it, −3 gives a departure about
        // three days ago, and an empty list has no trip, so these three give 0.
        assertEquals(listOf(1, 1, 0, 0, 0), listOf(
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(2))),
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(20))),
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(45))),
            viewModel.getDefaultLandingPage(listOf(tripDepartingIn(-3))),
            viewModel.getDefaultLandingPage(emptyList()),
        ))
    }

    @Test
    fun oneTimeoutRequestShowsTheDialogOnce() = runBlocking {
        val viewModel = viewModel()
        // Before any request, first() gets nothing within 100 ms, so the result is null.
        assertNull(withTimeoutOrNull(100) { viewModel.sscopTimeoutEvent.first() })
        viewModel.showBookingTimeoutDialog()
        assertEquals(true, withTimeoutOrNull(1000) { viewModel.sscopTimeoutEvent.first() })
        // A second collector gets nothing, which shows the event is not delivered again once it
        // has been collected.
        assertNull(withTimeoutOrNull(100) { viewModel.sscopTimeoutEvent.first() })
    }
}
