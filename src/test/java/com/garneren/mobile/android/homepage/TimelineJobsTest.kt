/*
 * Runs the homepage path from choosing the next connection to HomepageRepository's output flows.
 * The first test calls NextBookingConnectionFinder directly on three bookings. The second builds
 * OneTripSources over the test's StubServer, sets the NBA flags in the Remote Config defaults,
 * calls the CRS and NBA repositories once, and then waits on timelineDataFlow and homeCardsFlow
 * for the expected content. Each test has its own server, closed after it.
 */
package com.garneren.mobile.android.homepage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingResultStep
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.homepage.model.CheckInTimelineCard
import com.garneren.mobile.android.homepage.model.HPGetInspiredHeaderCard
import com.garneren.mobile.android.homepage.model.HPTimeLineHeaderCard
import com.garneren.mobile.android.homepage.model.HeaderTitleBeforeFlightTimelineCard
import com.garneren.mobile.android.homepage.model.NBAHomeCard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.RecommendedDestinationHomeCard
import com.garneren.mobile.android.homepage.model.TopDealsHomeCard
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The homepage of a user with one trip ahead, as HomepageRepository builds it: the home cards and
 * the timeline of the trip's next connection. The banners of the market and the trip's next best
 * actions come from the stand-in server through the CRS and NBA repositories; the other sources
 * the repository reads answer as for a trip with nothing checked in, tracked or stored yet.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun theNextTripIsTheHeldBookingLeavingSoonestPassingOverAFlownOne() = runBlocking {
        // Builds a one-connection booking whose return segment arrives and departs at the same
        // instant, departsInHours from now. There are 3_600_000 ms in an hour, so -5 lies five
        // hours in the past.
        fun booking(code: String, departsInHours: Long) = Reservation().apply {
            reservationId = code
            connections = listOf(ResConnection().apply {
                this.code = code
                returnSegments = listOf(ResSegment().apply {
                    utcArrivalTime = System.currentTimeMillis() + departsInHours * 3_600_000L
                    utcDepartureTime = utcArrivalTime
                })
            })
        }
        // LATER1 is 72 h ahead, FLOWN1 5 h ago and SOONER 24 h ahead. The finder must skip the
        // past booking and take the smallest future time.
        val bookings = listOf(booking("LATER1", 72), booking("FLOWN1", -5), booking("SOONER", 24))
        // The finder is invoked as a function on an idle manage-booking step and on the
        // reservations state. It returns a nullable connection.
        val next = NextBookingConnectionFinder()(ManageMyBookingResultStep.Idle, ReservationsUserState(reservations = bookings))
        assertEquals("SOONER", next?.reservation?.reservationId)
    }

    @Test
    fun timelineOfTheNextTripAndTheHomeCards() = runBlocking {
        val sources = OneTripSources(app, server)
        val trip = sources.trip()
        val on = """{"enabled":true,"exception":[]}"""
        // The same flag defaults as in HomeCardsJobsTest. The loop blocks until they are stored,
        // before any repository reads them.
        val defaults = Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>("FEATURE_NBA" to on, "FEATURE_NBA_SEAT" to on))
        while (!defaults.isComplete) Thread.sleep(10)
        // Fetches the market banners and the trip's next best actions once, through the same
        // repository instances the HomepageRepository is given.
        sources.crs.getEmergencyAndDisruptionBanner(true)
        sources.nba.getNba(listOf(trip), null)
        // unread = 2 becomes the inbox's unread count, which shows up as the header's
        // notificationsCount.
        val repository = sources.repository(trip, unread = 2)

        // Earlier emissions can come before the trip is known, so the wait is for the first
        // timeline of NBA123. It fails after 20 s.
        val timeline = withTimeout(20_000) { repository.timelineDataFlow.first { it.bookingCode == "NBA123" } }.timeLineList
        // The header card must come first in the timeline.
        val header = timeline.first() as HPTimeLineHeaderCard
        assertEquals("NBA123", header.bookingCode)
        assertEquals(2, header.notificationsCount)
        // the banners of the market follow the trip header, then the part before the flight
        assertEquals(listOf(NotificationBannerHomeCard::class, NotificationBannerHomeCard::class, HeaderTitleBeforeFlightTimelineCard::class),
            timeline.subList(1, 4).map { it::class })
        // A check-in card is present, since the trip leaves in a day and nothing is checked in.
        assertTrue(timeline.any { it is CheckInTimelineCard })
        // Exactly one NBA card, and it belongs to the trip.
        val nbaCard = timeline.filterIsInstance<NBAHomeCard>().single()
        assertEquals("NBA123", nbaCard.primaryNBACard!!.bookingCode)

        // Home cards are emitted more than once. The wait is for the first emission that already
        // includes a notification banner.
        val homeCards = withTimeout(20_000) { repository.homeCardsFlow.first { cards -> cards.any { it is NotificationBannerHomeCard } } }
        assertTrue(homeCards.first() is HPGetInspiredHeaderCard)
        assertTrue(homeCards.any { it is TopDealsHomeCard } && homeCards.any { it is RecommendedDestinationHomeCard })
    }
}
