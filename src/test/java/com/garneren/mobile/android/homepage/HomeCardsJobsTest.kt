/*
 * Checks the homepage card mappers against data fetched from the StubServer. Banners from
 * CRSRepository become notification cards, next best actions fetched through
 * NextBestActionRepository become the NBA card of a BookingConnection, and a connection becomes
 * the timeline header. Each test builds its own repositories over the server of the current test
 * instance. The trip helper gives every reservation a single connection whose return segment
 * leaves one day from now.
 */
package com.garneren.mobile.android.homepage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.cul.feature.FeatureRepository
import com.garneren.mobile.android.cul.nba.NextBestActionRepository
import com.garneren.mobile.android.cul.nba.source.NextBestActionComponentAPI
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.NotificationBannerHomeCard.BannerSeverityHomeCard
import com.garneren.mobile.android.homepage.model.extension.toNBAHomeCard
import com.garneren.mobile.android.homepage.model.extension.toNotificationBannerHomeCard
import com.garneren.mobile.android.homepage.model.extension.toTimelineHeaderCard
import com.garneren.mobile.android.homepage.model.internal.BookingConnection
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.crs.CRSPreferencesHelper
import com.garneren.mobile.android.travelapi.crs.CRSRepository
import com.garneren.mobile.android.travelapi.nba.NBAComponent
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResStopover
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationLinks
import com.garneren.mobile.android.travelapi.stubAuthorization
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.remoteConfig
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The home cards of a trip as the homepage data side builds them from what the app fetches from
 * the stand-in server: the emergency and disruption banners of the market, the next best actions
 * of booking NBA123, and the timeline header of the booking's connection.
 */
@RunWith(RobolectricTestRunner::class)
class HomeCardsJobsTest {

    /**
     * The Robolectric application context, used by the repositories and by Firebase.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates a new instance for each test method, so every test gets a freshly started
     * server, and stop closes it after that test.
     */
    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /**
     * Builds a reservation with one AMS to JFK connection that reuses the booking code as its own
     * code. A null link leaves the seatmap link null.
     */
    private fun trip(code: String, link: String?) = Reservation().apply {
        reservationId = code
        links = ReservationLinks().apply { seatmap = link }
        connections = listOf(ResConnection().apply {
            this.code = code
            destinationCode = "JFK"
            departureStopover = ResStopover().apply { this.code = "AMS"; name = "Amsterdam" }
            arrivalStopover = ResStopover().apply { this.code = "JFK"; name = "New York" }
            // 86_400_000 ms is 24 hours, so the return segment lies one day after the moment the
            // test runs, whatever the date.
            returnSegments = listOf(ResSegment().apply { utcDepartureTime = System.currentTimeMillis() + 86_400_000L })
        })
    }

    @Test
    fun bannersOfTheMarketBecomeNotificationCardsWithTheirSeverity() = runBlocking {
        // The repository uses the nl-NL locale as its market and is authorised against the same
        // server it calls.
        val crs = CRSRepository(app, StubTravelConfig(server.baseUrl, Locale("nl", "NL")), stubAuthorization(app, server),
            CRSPreferencesHelper(PreferenceRepository(app)), inMemory = true)
        // Each banner is mapped on its own, so the cards keep the order in which the repository
        // returns the banners: the emergency one first, then the disruption one.
        val cards = crs.getEmergencyAndDisruptionBanner(true).map { it.toNotificationBannerHomeCard() }
        // The emergency banner is always an error; the disruption banner keeps the severity the API gives.
        assertEquals(listOf(BannerSeverityHomeCard.Error, BannerSeverityHomeCard.Warning), cards.map { it.severity })
        // The first card's url comes from the emergency banner the server returns.
        assertEquals("https://status.example/snow", cards.first().url)
        // The two cards must carry different banner ids, so a list keyed by id would keep both.
        assertEquals(2, cards.map { it.bannerId }.distinct().size)
    }

    @Test
    fun nextBestActionsOfTheTripMakeTheNbaCard() = runBlocking {
        // Firebase has to exist before Remote Config is touched. The guard skips the setup when an
        // earlier test in the same process already initialised the default app.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        // The flag value as JSON, enabled with an empty exception list. It is used for both NBA
        // features.
        val on = """{"enabled":true,"exception":[]}"""
        val defaults = Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>("FEATURE_NBA" to on, "FEATURE_NBA_SEAT" to on))
        // setDefaultsAsync returns a task, and this loop blocks the test thread until it
        // completes. Without it, FeatureRepository could read the flags before the defaults are in
        // place.
        while (!defaults.isComplete) Thread.sleep(10)
        // nbaDelay always yields 0, so the component is given no delay.
        val component = NBAComponent(StubTravelConfig(server.baseUrl), stubAuthorization(app, server), "app-1.0", dynatraceRepository = DynatraceRepository(), nbaDelay = { 0L })
        // A dynamic proxy whose every method throws "not used". The test fails at once if building
        // the NBA list reaches the check-in repository.
        val checkin = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICheckinFeatureRepository::class.java)) { _, _, _ -> error("not used") } as ICheckinFeatureRepository
        val nba = NextBestActionRepository(NextBestActionComponentAPI(component), FeatureRepository("NL"), checkin)
        // The seatmap link points at the server's next-best-actions path for NBA123.
        val trip = trip("NBA123", server.baseUrl + "mobile/nba/v1/reservations/NBA123/next-best-actions")
        // The !! makes the test fail here if getNba returns null for this one-trip list.
        val actions = nba.getNba(listOf(trip), null)!!
        // toNBAHomeCard reads the actions the connection carries, so they are attached here.
        val connection = BookingConnection(trip, trip.connections.single(), nextBestAction = actions)

        val card = connection.toNBAHomeCard(hideNba = false)!!
        // The seat action becomes the primary card and the baggage action becomes the upsell card.
        assertEquals(NBACard.NBAHomeCardType.NBA_SEAT, card.primaryNBACard!!.cardType)
        assertEquals(NBACard.NBAHomeCardType.NBA_BAGGAGE, card.upsellNBACard!!.cardType)
        // Every fetched action appears in nbaList, and each of them belongs to NBA123.
        assertEquals(actions.size, card.nbaList.size)
        assertEquals(setOf("NBA123"), card.nbaList.map { it.bookingCode }.toSet())
        // hideNba = true gives no card. An empty action list also gives no card, even with hideNba
        // = false.
        assertNull(connection.toNBAHomeCard(hideNba = true))
        assertNull(connection.copy(nextBestAction = emptyList()).toNBAHomeCard(hideNba = false))
    }

    @Test
    fun timelineHeaderShowsTheTripOfTheConnection() {
        val trip = trip("ABC123", null)
        // isKidsSolo and notificationsCount are passed in directly. The header's other fields come
        // from the reservation and its connection.
        val header = BookingConnection(trip, trip.connections.single()).toTimelineHeaderCard(isKidsSolo = false, notificationsCount = 2)
        assertEquals("ABC123", header.bookingCode)
        // The image code is the connection's destinationCode, JFK.
        assertEquals("JFK", header.travelImageIataCode)
        assertEquals(2, header.notificationsCount)
        // The title is the fixed prefix followed by the booking code.
        assertEquals("HP_TIMELINE_CARD_ABC123", header.title)
    }
}
